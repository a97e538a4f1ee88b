/*
 * Builds one Retrofit instance from the injected OkHttp client, Gson converter and RxJava2 call
 * adapter, and creates ApiService implementations from it.
 */
package com.example.samsungtestproject.network

import android.text.TextUtils
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitServiceFactory(
    client: OkHttpClient,
    gsonConverterFactory: GsonConverterFactory,
    callAdapterFactory: RxJava2CallAdapterFactory,
    baseUrl: String
) {

    private val retrofit: Retrofit

    init {
        // An empty baseUrl falls back to the fixed default, and Retrofit's baseUrl rejects a URL
        // without a trailing slash, so a supplied URL must end in "/".
        val builder = Retrofit.Builder()
            .client(client)
            .baseUrl(if (TextUtils.isEmpty(baseUrl)) "https://backend.example/coreapiv5/v5/" else baseUrl)
            .addConverterFactory(gsonConverterFactory)
            .addCallAdapterFactory(callAdapterFactory)
        retrofit = builder.build()
    }

    fun createApiService(): ApiService {
        // Each call returns a new proxy, but every proxy shares this single Retrofit instance and
        // its client.
        return retrofit.create(ApiService::class.java)
    }

}
