package com.example.samsungtestproject.network;

import android.content.Context;

import alrelio.consumer.mirrortestsdk.webservice.consumer.AuthHeaderInterceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Provider for the app OkHttpClient, built from the Context, the header interceptor and the logging interceptor.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkOkHttpModule_ProvideOkHttpClientFactory implements javax.inject.Provider<OkHttpClient> {
  private final NetworkModule module;

  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<AuthHeaderInterceptor> authInterceptorProvider;

  private final javax.inject.Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  public NetworkOkHttpModule_ProvideOkHttpClientFactory(NetworkModule module, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<AuthHeaderInterceptor> authInterceptorProvider, javax.inject.Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.authInterceptorProvider = authInterceptorProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideProvideOkHttpClient(module, contextProvider, authInterceptorProvider, loggingInterceptorProvider);
  }

  public static NetworkOkHttpModule_ProvideOkHttpClientFactory create(NetworkModule module, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<AuthHeaderInterceptor> authInterceptorProvider, javax.inject.Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    return new NetworkOkHttpModule_ProvideOkHttpClientFactory(module, contextProvider, authInterceptorProvider, loggingInterceptorProvider);
  }

  public static OkHttpClient provideProvideOkHttpClient(NetworkModule module, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<AuthHeaderInterceptor> authInterceptorProvider, javax.inject.Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    // The three providers are resolved in argument order: context, header interceptor, logging
    // interceptor. This class keeps nothing, so every get() yields a fresh OkHttpClient.
    return proxyProvideOkHttpClient(module, contextProvider.get(), authInterceptorProvider.get(), loggingInterceptorProvider.get());
  }

  public static OkHttpClient proxyProvideOkHttpClient(NetworkModule instance, Context context, AuthHeaderInterceptor authInterceptor, HttpLoggingInterceptor loggingInterceptor) {
    // A null client from the module throws NullPointerException with this message before Retrofit
    // can be built on it.
    OkHttpClient value = instance.provideOkHttpClient(context, authInterceptor, loggingInterceptor);
    dagger.internal.Preconditions.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
    return value;
  }
}
