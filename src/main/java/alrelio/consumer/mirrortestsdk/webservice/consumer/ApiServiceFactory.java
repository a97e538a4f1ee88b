/*
 * Provider that assembles a RetrofitClient from an OkHttpClient, a Gson converter factory and an
 * RxJava2 call adapter factory, each taken from its own javax.inject.Provider. The providers are
 * stored at construction and queried only when get or newInstance runs. So each get builds a fresh
 * RetrofitClient from whatever the providers return at that moment, and this class caches nothing.
 */
package alrelio.consumer.mirrortestsdk.webservice.consumer;

import okhttp3.OkHttpClient;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiServiceFactory implements javax.inject.Provider<RetrofitClient> {
  private final javax.inject.Provider<OkHttpClient> okHttpClientProvider;

  private final javax.inject.Provider<GsonConverterFactory> gsonConverterFactoryProvider;

  private final javax.inject.Provider<RxJava2CallAdapterFactory> rxJava2CallAdapterFactoryProvider;

  public ApiServiceFactory(javax.inject.Provider<OkHttpClient> okHttpClientProvider,
      javax.inject.Provider<GsonConverterFactory> gsonConverterFactoryProvider,
      javax.inject.Provider<RxJava2CallAdapterFactory> rxJava2CallAdapterFactoryProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonConverterFactoryProvider = gsonConverterFactoryProvider;
    this.rxJava2CallAdapterFactoryProvider = rxJava2CallAdapterFactoryProvider;
  }

  @Override
  public RetrofitClient get() {
    // Two calls give two separate RetrofitClient objects.
    return newInstance(okHttpClientProvider, gsonConverterFactoryProvider, rxJava2CallAdapterFactoryProvider);
  }

  public static ApiServiceFactory create(javax.inject.Provider<OkHttpClient> okHttpClientProvider,
      javax.inject.Provider<GsonConverterFactory> gsonConverterFactoryProvider,
      javax.inject.Provider<RxJava2CallAdapterFactory> rxJava2CallAdapterFactoryProvider) {
    return new ApiServiceFactory(okHttpClientProvider, gsonConverterFactoryProvider, rxJava2CallAdapterFactoryProvider);
  }

  public static RetrofitClient newInstance(javax.inject.Provider<OkHttpClient> okHttpClientProvider,
      javax.inject.Provider<GsonConverterFactory> gsonConverterFactoryProvider,
      javax.inject.Provider<RxJava2CallAdapterFactory> rxJava2CallAdapterFactoryProvider) {
    // Each provider's get is called once per call, left to right in argument order.
    return new RetrofitClient(okHttpClientProvider.get(), gsonConverterFactoryProvider.get(), rxJava2CallAdapterFactoryProvider.get());
  }
}
