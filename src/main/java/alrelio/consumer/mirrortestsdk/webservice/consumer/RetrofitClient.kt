/*
 * Builds one Retrofit instance from the injected OkHttp client, Gson converter and RxJava2
 * adapter, then creates ApiService proxies from it.
 */
package alrelio.consumer.mirrortestsdk.webservice.consumer

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitClient(client: OkHttpClient, gsonConverterFactory: GsonConverterFactory, callAdapterFactory: RxJava2CallAdapterFactory) {
    /**
     * baseUrl is read once here, so it must be set before construction. Retrofit throws on an
     * empty or malformed URL and requires a path to end in '/'.
     */
    private val retrofit: Retrofit = Retrofit.Builder().client(client)
            .baseUrl(baseUrl)
            .addConverterFactory(gsonConverterFactory)
            .addCallAdapterFactory(callAdapterFactory)
            .build()

    fun createApiService(): ApiService {
        return retrofit.create(ApiService::class.java)
    }

    companion object {
        @JvmField
        var baseUrl = ""
        var crackdBaseUrl = ""
        var crackDConfigBaseUrl = ""
        val isEnabled: Boolean
            get() = false
    }

}
