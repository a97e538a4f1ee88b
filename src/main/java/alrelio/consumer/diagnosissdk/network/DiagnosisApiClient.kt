/*
 * Builds one Retrofit instance from an injected OkHttp client, Gson converter and RxJava2 adapter,
 * and makes ApiServiceDiagnosis implementations from it.
 */
package alrelio.consumer.diagnosissdk.network

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class DiagnosisApiClient(
    client: OkHttpClient,
    gsonConverterFactory: GsonConverterFactory,
    callAdapterFactory: RxJava2CallAdapterFactory
) {
    private val retrofit: Retrofit

    /**
     * baseUrl is read only here, so setBaseUrl must run before construction. Later calls affect
     * only clients built afterwards.
     */
    init {
        retrofit = Retrofit.Builder()
            .client(client)
            .baseUrl(baseUrl)
            .addConverterFactory(gsonConverterFactory)
            .addCallAdapterFactory(callAdapterFactory)
            .build()
    }

    fun createApiService(): ApiServiceDiagnosis {
        return retrofit.create(ApiServiceDiagnosis::class.java)
    }

    companion object {
        /**
         * The value is shared by every DiagnosisApiClient built after it is set.
         */
        private var baseUrl: String = ""
        fun setBaseUrl(baseUrl: String) {
            this.baseUrl = baseUrl
        }
    }

}
