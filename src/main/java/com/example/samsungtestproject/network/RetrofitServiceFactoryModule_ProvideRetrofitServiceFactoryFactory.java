package com.example.samsungtestproject.network;

import okhttp3.OkHttpClient;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Provider for the Retrofit service factory on the stored base URL.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RetrofitServiceFactoryModule_ProvideRetrofitServiceFactoryFactory implements javax.inject.Provider<RetrofitServiceFactory> {
  private final javax.inject.Provider<OkHttpClient> okHttpClientProvider;

  private final javax.inject.Provider<GsonConverterFactory> gsonConverterFactoryProvider;

  private final javax.inject.Provider<RxJava2CallAdapterFactory> callAdapterFactoryProvider;

  private final javax.inject.Provider<String> baseUrlProvider;

  // Only the four providers are stored. Nothing is resolved until get(), so the client, converters
  // and base URL are read at that moment, not when the factory is made.
  public RetrofitServiceFactoryModule_ProvideRetrofitServiceFactoryFactory(javax.inject.Provider<OkHttpClient> okHttpClientProvider, javax.inject.Provider<GsonConverterFactory> gsonConverterFactoryProvider, javax.inject.Provider<RxJava2CallAdapterFactory> callAdapterFactoryProvider, javax.inject.Provider<String> baseUrlProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonConverterFactoryProvider = gsonConverterFactoryProvider;
    this.callAdapterFactoryProvider = callAdapterFactoryProvider;
    this.baseUrlProvider = baseUrlProvider;
  }

  @Override
  public RetrofitServiceFactory get() {
    // No caching here: two get() calls give two RetrofitServiceFactory objects, each on the client
    // the OkHttpClient provider returns at that time.
    return provideProvideRetrofitServiceFactory(okHttpClientProvider, gsonConverterFactoryProvider, callAdapterFactoryProvider, baseUrlProvider);
  }

  public static RetrofitServiceFactoryModule_ProvideRetrofitServiceFactoryFactory create(javax.inject.Provider<OkHttpClient> okHttpClientProvider, javax.inject.Provider<GsonConverterFactory> gsonConverterFactoryProvider, javax.inject.Provider<RxJava2CallAdapterFactory> callAdapterFactoryProvider, javax.inject.Provider<String> baseUrlProvider) {
    return new RetrofitServiceFactoryModule_ProvideRetrofitServiceFactoryFactory(okHttpClientProvider, gsonConverterFactoryProvider, callAdapterFactoryProvider, baseUrlProvider);
  }

  public static RetrofitServiceFactory provideProvideRetrofitServiceFactory(javax.inject.Provider<OkHttpClient> okHttpClientProvider, javax.inject.Provider<GsonConverterFactory> gsonConverterFactoryProvider, javax.inject.Provider<RxJava2CallAdapterFactory> callAdapterFactoryProvider, javax.inject.Provider<String> baseUrlProvider) {
    // All four providers are asked once per call, in constructor order. The base URL is the String
    // that baseUrlProvider gives right now.
    return proxyProvideRetrofitServiceFactory(okHttpClientProvider.get(), gsonConverterFactoryProvider.get(), callAdapterFactoryProvider.get(), baseUrlProvider.get());
  }

  public static RetrofitServiceFactory proxyProvideRetrofitServiceFactory(OkHttpClient okHttpClient, GsonConverterFactory gsonConverterFactory, RxJava2CallAdapterFactory callAdapterFactory, String baseUrl) {
    RetrofitServiceFactory value = new RetrofitServiceFactory(okHttpClient, gsonConverterFactory, callAdapterFactory, baseUrl);
    dagger.internal.Preconditions.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
    return value;
  }
}
