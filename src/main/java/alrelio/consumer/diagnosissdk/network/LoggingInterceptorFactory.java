/*
 * Produces the HttpLoggingInterceptor by first resolving a level from the held provider and then
 * having DiagnosisModule build an interceptor set to that level. get(), getLoggingInterceptor and
 * provideLoggingInterceptor form a chain in which each step resolves one more input, and the last
 * step rejects a null interceptor.
 */
package alrelio.consumer.diagnosissdk.network;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.logging.HttpLoggingInterceptor;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LoggingInterceptorFactory implements Provider {
  private final DiagnosisModule module;

  private final Provider<HttpLoggingInterceptor.Level> provider;

  public LoggingInterceptorFactory(DiagnosisModule module,
      Provider<HttpLoggingInterceptor.Level> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public HttpLoggingInterceptor get() {
    return getLoggingInterceptor(module, provider);
  }

  public static LoggingInterceptorFactory create(DiagnosisModule module,
      Provider<HttpLoggingInterceptor.Level> provider) {
    return new LoggingInterceptorFactory(module, provider);
  }

  public static HttpLoggingInterceptor getLoggingInterceptor(DiagnosisModule module,
      Provider<HttpLoggingInterceptor.Level> provider) {
    // The level provider is asked on every call; through LogLevelFactory and the module that level
    // is NONE.
    return provideLoggingInterceptor(module, provider.get());
  }

  public static HttpLoggingInterceptor provideLoggingInterceptor(DiagnosisModule module,
      HttpLoggingInterceptor.Level logLevel) {
    return Preconditions.checkNotNull(module.provideLoggingInterceptor(logLevel), "Cannot return null from a non-@Nullable @Provides method");
  }
}
