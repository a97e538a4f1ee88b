/*
 * Assembles the OkHttpClient by resolving a Context, a HeaderInterceptor and an
 * HttpLoggingInterceptor and handing them to DiagnosisModule.provideOkHttpClient. That method sets
 * 90 second connect, read and write timeouts, pins certificates for two domains read from string
 * resources, and adds the header interceptor before the logging one. Because of that order, the
 * logging interceptor sees each request with the added headers already on it.
 */
package alrelio.consumer.diagnosissdk.network;

import android.content.Context;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class OkHttpClientFactory implements Provider {
  private final DiagnosisModule module;

  private final Provider<Context> contextProvider;

  private final Provider<HeaderInterceptor> interceptorProvider;

  private final Provider<HttpLoggingInterceptor> loggingProvider;

  public OkHttpClientFactory(DiagnosisModule module, Provider<Context> contextProvider,
      Provider<HeaderInterceptor> interceptorProvider,
      Provider<HttpLoggingInterceptor> loggingProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.interceptorProvider = interceptorProvider;
    this.loggingProvider = loggingProvider;
  }

  @Override
  public OkHttpClient get() {
    return getOkHttpClient(module, contextProvider, interceptorProvider, loggingProvider);
  }

  public static OkHttpClientFactory create(DiagnosisModule module,
      Provider<Context> contextProvider, Provider<HeaderInterceptor> interceptorProvider,
      Provider<HttpLoggingInterceptor> loggingProvider) {
    return new OkHttpClientFactory(module, contextProvider, interceptorProvider, loggingProvider);
  }

  public static OkHttpClient getOkHttpClient(DiagnosisModule module,
      Provider<Context> contextProvider, Provider<HeaderInterceptor> interceptorProvider,
      Provider<HttpLoggingInterceptor> loggingProvider) {
    // All three providers are resolved on each get(), and the module starts from a new
    // OkHttpClient.Builder every time, so every call produces a separate client.
    return provideOkHttpClient(module, contextProvider.get(), interceptorProvider.get(), loggingProvider.get());
  }

  public static OkHttpClient provideOkHttpClient(DiagnosisModule module, Context context,
      HeaderInterceptor headerInterceptor, HttpLoggingInterceptor loggingInterceptor) {
    // A null client from the module is rejected with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(module.provideOkHttpClient(context, headerInterceptor, loggingInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
