/*
 * Builds the parts of the HTTP stack: a Gson converter, an RxJava2 call adapter, a logging
 * interceptor at the level this class also supplies, and an OkHttpClient with timeouts,
 * certificate pins and the auth and logging interceptors. It also turns a RetrofitClient into an
 * ApiService, wraps that in an ApiServiceDelegate to serve as ConsumerApi, and reads the base URL
 * from preferences. Each method is reached through its matching Provide factory, which throws on a
 * null result.
 */
package alrelio.consumer.mirrortestsdk.android.c;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import alrelio.consumer.mirrortestsdk.R;
import alrelio.consumer.mirrortestsdk.data.AlrelioPref;
import alrelio.consumer.mirrortestsdk.data.remote.ApiServiceDelegate;
import alrelio.consumer.mirrortestsdk.data.remote.ConsumerApi;
import alrelio.consumer.mirrortestsdk.webservice.consumer.ApiService;
import alrelio.consumer.mirrortestsdk.webservice.consumer.AuthHeaderInterceptor;
import alrelio.consumer.mirrortestsdk.webservice.consumer.RetrofitClient;

public class NetworkModule {

    GsonConverterFactory provideGsonConverterFactory() {
        // Uses default GsonBuilder settings, with no custom type adapters or naming policy.
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();

        return GsonConverterFactory.create(gson);
    }

    RxJava2CallAdapterFactory provideRxAdapterFactory() {
        return RxJava2CallAdapterFactory.create();
    }

    OkHttpClient provideOkHttpClient(Context context, AuthHeaderInterceptor authInterceptor,
                                     HttpLoggingInterceptor loggingInterceptor) {
        OkHttpClient.Builder builder =
                new OkHttpClient.Builder();

        // Each of the three timeouts is set to 90 seconds, so a stalled connect, read or write
        // fails only after a minute and a half.
        builder.connectTimeout(90, TimeUnit.SECONDS)
                .readTimeout(90, TimeUnit.SECONDS)
                .writeTimeout(90, TimeUnit.SECONDS);

        // pin the certificates of both API domains
        builder.certificatePinner(
                new CertificatePinner.Builder()
                        .add(context.getString(R.string.alrelio_in_domain_name),
                                context.getString(R.string.alrelio_in_ssl_key))
                        .add(context.getString(R.string.alrelio_tech_domain_name),
                                context.getString(R.string.alrelio_tech_ssl_key)).build());

        // OkHttp runs application interceptors in the order they are added, so the logging
        // interceptor sees the request after the auth interceptor has handled it.
        return builder
                .addInterceptor(authInterceptor)
                .addInterceptor(loggingInterceptor)
                .build();
    }

    HttpLoggingInterceptor.Level provideLogLevel() {
        // NONE turns off request and response logging; another level returned here flows through
        // ProvideLogLevelFactory into the interceptor.
        return HttpLoggingInterceptor.Level.NONE;
    }

    HttpLoggingInterceptor provideLoggingInterceptor(HttpLoggingInterceptor.Level logLevel) {

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(logLevel);

        return loggingInterceptor;
    }

    //get ApiService
    ApiService provideApiService(RetrofitClient client) {
        return client.createApiService();
    }

    //get remote data source
    public ConsumerApi provideRemoteDataSource(ApiService apiService) {
        // Each call wraps the given service in a new delegate; the component calls it once and
        // caches the delegate.
        return new ApiServiceDelegate(apiService);
    }

    public String provideBaseUrl(AlrelioPref pref) {
        // Whatever the preferences return is passed on; ProvideBaseUrlFactory throws if it is
        // null.
        return pref.getBaseUrl();
    }

}
