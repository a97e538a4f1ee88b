package com.example.samsungtestproject.network;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import alrelio.consumer.mirrortestsdk.webservice.consumer.AuthHeaderInterceptor;
import alrelio.diagnostics.android.R;
import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * The app's networking objects, as the mirror SDK's android/c/NetworkModule makes them: same
 * timeouts, pins and interceptor order; the Gson and Rx adapters and the base URL come from the
 * SDK component.
 */
public class NetworkModule {

    /**
     * Pins the certificates of both API domains; other hosts are not pinned.
     */
    OkHttpClient provideOkHttpClient(Context context, AuthHeaderInterceptor authInterceptor,
                                     HttpLoggingInterceptor loggingInterceptor) {
        // All three timeouts are 90 seconds. Interceptors run in the order added, so the logging
        // interceptor sees the request after the header interceptor has changed it. Each pin
        // string must start with a hash prefix such as "sha256/", or CertificatePinner.Builder.add
        // throws. Every call builds a new client with its own connection pool.
        return new OkHttpClient.Builder()
                .connectTimeout(90, TimeUnit.SECONDS)
                .readTimeout(90, TimeUnit.SECONDS)
                .writeTimeout(90, TimeUnit.SECONDS)
                .certificatePinner(new CertificatePinner.Builder()
                        .add(context.getString(R.string.alrelio_in_domain_name),
                                context.getString(R.string.alrelio_in_ssl_key))
                        .add(context.getString(R.string.alrelio_tech_domain_name),
                                context.getString(R.string.alrelio_tech_ssl_key)).build())
                .addInterceptor(authInterceptor)
                .addInterceptor(loggingInterceptor)
                .build();
    }

    /**
     * NONE turns request logging off; raise this level to log traffic.
     */
    HttpLoggingInterceptor.Level provideLogLevel() {
        return HttpLoggingInterceptor.Level.NONE;
    }

    HttpLoggingInterceptor provideLoggingInterceptor(HttpLoggingInterceptor.Level logLevel) {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // The level is set once here; later changes to the provided level do not reach an
        // interceptor already built.
        loggingInterceptor.setLevel(logLevel);
        return loggingInterceptor;
    }

    ApiService provideApiService(RetrofitServiceFactory serviceFactory) {
        return serviceFactory.createApiService();
    }

    ApiServiceWrapper provideAlrelioRepository(ApiService apiService) {
        return new ApiServiceWrapper(apiService);
    }
}
