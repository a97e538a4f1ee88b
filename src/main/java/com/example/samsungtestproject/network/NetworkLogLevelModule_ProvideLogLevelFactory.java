package com.example.samsungtestproject.network;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Provider for the HTTP log level of the app client.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkLogLevelModule_ProvideLogLevelFactory implements javax.inject.Provider<HttpLoggingInterceptor.Level> {
  private final NetworkModule module;

  public NetworkLogLevelModule_ProvideLogLevelFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public HttpLoggingInterceptor.Level get() {
    return provideProvideLogLevel(module);
  }

  public static NetworkLogLevelModule_ProvideLogLevelFactory create(NetworkModule module) {
    return new NetworkLogLevelModule_ProvideLogLevelFactory(module);
  }

  public static HttpLoggingInterceptor.Level provideProvideLogLevel(NetworkModule module) {
    // The level takes no inputs, so every call gives whatever the module currently returns.
    return proxyProvideLogLevel(module);
  }

  public static HttpLoggingInterceptor.Level proxyProvideLogLevel(NetworkModule instance) {
    HttpLoggingInterceptor.Level value = instance.provideLogLevel();
    // A null level fails here with NullPointerException instead of inside the logging interceptor.
    dagger.internal.Preconditions.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
    return value;
  }
}
