/*
 * Supplies the OkHttp logging level from NetworkModule.provideLogLevel through the static
 * provideLogLevel and proxyProvideLogLevel pair. A null level throws a NullPointerException, so
 * the logging interceptor never receives a null level from this path.
 */
package alrelio.consumer.mirrortestsdk.android.c;

import okhttp3.logging.HttpLoggingInterceptor;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ProvideLogLevelFactory implements javax.inject.Provider<HttpLoggingInterceptor.Level> {
  private final NetworkModule module;

  public ProvideLogLevelFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public HttpLoggingInterceptor.Level get() {
    return provideLogLevel(module);
  }

  public static ProvideLogLevelFactory create(NetworkModule module) {
    return new ProvideLogLevelFactory(module);
  }

  public static HttpLoggingInterceptor.Level provideLogLevel(NetworkModule instance) {
    return proxyProvideLogLevel(instance);
  }

  public static HttpLoggingInterceptor.Level proxyProvideLogLevel(NetworkModule instance) {
    HttpLoggingInterceptor.Level level = instance.provideLogLevel();
    dagger.internal.Preconditions.checkNotNull(level, "Cannot return null from a non-@Nullable @Provides method");
    return level;
  }
}
