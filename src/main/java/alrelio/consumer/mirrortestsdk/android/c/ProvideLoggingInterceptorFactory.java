/*
 * Supplies an HttpLoggingInterceptor by resolving the level provider and passing the level to
 * NetworkModule.provideLoggingInterceptor. get goes through the static provideLoggingInterceptor,
 * which resolves the level, and then through proxyProvideLoggingInterceptor, which builds the
 * interceptor and rejects a null result.
 */
package alrelio.consumer.mirrortestsdk.android.c;

import okhttp3.logging.HttpLoggingInterceptor;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ProvideLoggingInterceptorFactory implements javax.inject.Provider<HttpLoggingInterceptor> {
  private final NetworkModule module;

  private final javax.inject.Provider<HttpLoggingInterceptor.Level> levelProvider;

  public ProvideLoggingInterceptorFactory(NetworkModule module,
      javax.inject.Provider<HttpLoggingInterceptor.Level> levelProvider) {
    this.module = module;
    this.levelProvider = levelProvider;
  }

  @Override
  public HttpLoggingInterceptor get() {
    return provideLoggingInterceptor(module, levelProvider);
  }

  public static ProvideLoggingInterceptorFactory create(NetworkModule module,
      javax.inject.Provider<HttpLoggingInterceptor.Level> levelProvider) {
    return new ProvideLoggingInterceptorFactory(module, levelProvider);
  }

  public static HttpLoggingInterceptor provideLoggingInterceptor(NetworkModule instance,
      javax.inject.Provider<HttpLoggingInterceptor.Level> levelProvider) {
    // The level is read when the interceptor is built, so in the component the cached NONE level
    // is fixed into the single cached interceptor.
    return proxyProvideLoggingInterceptor(instance, levelProvider.get());
  }

  public static HttpLoggingInterceptor proxyProvideLoggingInterceptor(NetworkModule instance,
      HttpLoggingInterceptor.Level logLevel) {
    HttpLoggingInterceptor interceptor = instance.provideLoggingInterceptor(logLevel);
    dagger.internal.Preconditions.checkNotNull(interceptor, "Cannot return null from a non-@Nullable @Provides method");
    return interceptor;
  }
}
