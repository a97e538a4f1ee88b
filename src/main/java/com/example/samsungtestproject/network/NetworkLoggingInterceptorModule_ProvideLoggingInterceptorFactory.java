package com.example.samsungtestproject.network;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Provider for the logging interceptor at the given level.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkLoggingInterceptorModule_ProvideLoggingInterceptorFactory implements javax.inject.Provider<HttpLoggingInterceptor> {
  private final NetworkModule module;

  private final javax.inject.Provider<HttpLoggingInterceptor.Level> logLevelProvider;

  public NetworkLoggingInterceptorModule_ProvideLoggingInterceptorFactory(NetworkModule module, javax.inject.Provider<HttpLoggingInterceptor.Level> logLevelProvider) {
    this.module = module;
    this.logLevelProvider = logLevelProvider;
  }

  @Override
  public HttpLoggingInterceptor get() {
    return provideProvideLoggingInterceptor(module, logLevelProvider);
  }

  public static NetworkLoggingInterceptorModule_ProvideLoggingInterceptorFactory create(NetworkModule module, javax.inject.Provider<HttpLoggingInterceptor.Level> logLevelProvider) {
    return new NetworkLoggingInterceptorModule_ProvideLoggingInterceptorFactory(module, logLevelProvider);
  }

  public static HttpLoggingInterceptor provideProvideLoggingInterceptor(NetworkModule module, javax.inject.Provider<HttpLoggingInterceptor.Level> logLevelProvider) {
    // The level provider is read on every call, so each interceptor gets the level current at its
    // creation.
    return proxyProvideLoggingInterceptor(module, logLevelProvider.get());
  }

  public static HttpLoggingInterceptor proxyProvideLoggingInterceptor(NetworkModule instance, HttpLoggingInterceptor.Level logLevel) {
    // Each call returns a separate interceptor; a null from the module throws NullPointerException
    // with this message.
    HttpLoggingInterceptor value = instance.provideLoggingInterceptor(logLevel);
    dagger.internal.Preconditions.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
    return value;
  }
}
