package alrelio.consumer.diagnosissdk.network;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import alrelio.consumer.diagnosissdk.R;

/**
 * Builds the network objects; each generated factory below calls one of these methods.
 */
public class DiagnosisModule {

    /**
     * Provides the okhttp3 client with headers added and logging for every request
     */
    OkHttpClient provideOkHttpClient(Context context, HeaderInterceptor headerInterceptor, HttpLoggingInterceptor loggingInterceptor) {

        //Create okhttp3 client builder
        final OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();


        // 90 second connect, read and write timeouts.
        okBuilder.connectTimeout(90L, TimeUnit.SECONDS)
                .readTimeout(90L, TimeUnit.SECONDS)
                .writeTimeout(90L, TimeUnit.SECONDS);

        // Requests to the two configured domains fail unless the server certificate matches the
        // pinned key.
        CertificatePinner certificatePinner = new CertificatePinner.Builder()
                .add(context.getString(R.string.alrelio_in_domain_name), context.getString(R.string.alrelio_in_ssl_key))
                .add(context.getString(R.string.alrelio_tech_domain_name), context.getString(R.string.alrelio_tech_ssl_key))
                .build();
        // Header interceptor runs first, so the logging interceptor sees the finished headers.
        okBuilder.certificatePinner(certificatePinner);
        //Add logging and token handling interceptors to the client
        okBuilder
                .addInterceptor(headerInterceptor)
                .addInterceptor(loggingInterceptor);
        return okBuilder.build();
    }

    /**
     * Provides Logging interceptor to the client
     */
    HttpLoggingInterceptor provideLoggingInterceptor(HttpLoggingInterceptor.Level logLevel) {
        //Create the logging interceptor
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        //Set the log level
        httpLoggingInterceptor.setLevel(logLevel);
        return httpLoggingInterceptor;
    }

    /**
     * Provides the log level of the HTTP logging interceptor
     */
    HttpLoggingInterceptor.Level provideLogLevel() {
        HttpLoggingInterceptor.Level logLevel;
        //No HTTP logging
        logLevel = HttpLoggingInterceptor.Level.NONE;
        return logLevel;
    }
    /**
     * Provides the api service created by the api client.
     */
    ApiServiceDiagnosis provideApiService(DiagnosisApiClient apiClient) {
        return apiClient.createApiService();
    }



    ApiServiceDiagnosisWrapper provideDiagnosisRepository(ApiServiceDiagnosis service) {
        return new ApiServiceDiagnosisWrapper(service);
    }

}
