/*
 * Supplies the OkHttpClient by resolving the context, the auth interceptor and the logging
 * interceptor, then passing all three to NetworkModule.provideOkHttpClient. get goes through the
 * static provideOkHttpClient, which does the resolving, and then through proxyProvideOkHttpClient,
 * which builds the client and throws if it is null. The static forms let a caller that already
 * holds the three objects build a client without providers.
 */
package alrelio.consumer.mirrortestsdk.android.c;

import android.content.Context;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import alrelio.consumer.mirrortestsdk.webservice.consumer.AuthHeaderInterceptor;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ProvideOkHttpClientFactory implements javax.inject.Provider<OkHttpClient> {
  private final NetworkModule module;

  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<AuthHeaderInterceptor> authInterceptorProvider;

  private final javax.inject.Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  // The three providers must already be built; AlrelioAppComponentImpl.initialize creates them
  // before this factory.
  public ProvideOkHttpClientFactory(NetworkModule module, javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<AuthHeaderInterceptor> authInterceptorProvider,
      javax.inject.Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.authInterceptorProvider = authInterceptorProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(module, contextProvider, authInterceptorProvider, loggingInterceptorProvider);
  }

  public static ProvideOkHttpClientFactory create(NetworkModule module,
      javax.inject.Provider<Context> contextProvider, javax.inject.Provider<AuthHeaderInterceptor> authInterceptorProvider,
      javax.inject.Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    return new ProvideOkHttpClientFactory(module, contextProvider, authInterceptorProvider, loggingInterceptorProvider);
  }

  public static OkHttpClient provideOkHttpClient(NetworkModule instance,
      javax.inject.Provider<Context> contextProvider, javax.inject.Provider<AuthHeaderInterceptor> authInterceptorProvider,
      javax.inject.Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    // The arguments are evaluated left to right, so the context is resolved first, then the auth
    // interceptor and then the logging interceptor. In the component, resolving the auth
    // interceptor can build the preferences, and resolving the logging interceptor builds the log
    // level.
    return proxyProvideOkHttpClient(instance, contextProvider.get(), authInterceptorProvider.get(), loggingInterceptorProvider.get());
  }

  public static OkHttpClient proxyProvideOkHttpClient(NetworkModule instance, Context context,
      AuthHeaderInterceptor authInterceptor, HttpLoggingInterceptor loggingInterceptor) {
    // The module reads the pinning domains and keys from string resources on this context, so the
    // context must be able to load the app's resources.
    OkHttpClient client = instance.provideOkHttpClient(context, authInterceptor, loggingInterceptor);
    dagger.internal.Preconditions.checkNotNull(client, "Cannot return null from a non-@Nullable @Provides method");
    return client;
  }
}
