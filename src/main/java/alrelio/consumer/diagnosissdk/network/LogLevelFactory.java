/*
 * Supplies the HTTP logging level by calling DiagnosisModule.provideLogLevel, which returns NONE
 * as written, so the logging interceptor records nothing. get() and the static getLogLevel and
 * provideLogLevel helpers all reach that one module call. A null level is rejected with a
 * NullPointerException before it is returned.
 */
package alrelio.consumer.diagnosissdk.network;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.logging.HttpLoggingInterceptor;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LogLevelFactory implements Provider {
  private final DiagnosisModule module;

  public LogLevelFactory(DiagnosisModule module) {
    this.module = module;
  }

  @Override
  public HttpLoggingInterceptor.Level get() {
    return getLogLevel(module);
  }

  public static LogLevelFactory create(DiagnosisModule module) {
    return new LogLevelFactory(module);
  }

  public static HttpLoggingInterceptor.Level getLogLevel(DiagnosisModule module) {
    return provideLogLevel(module);
  }

  public static HttpLoggingInterceptor.Level provideLogLevel(DiagnosisModule module) {
    return Preconditions.checkNotNull(module.provideLogLevel(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
