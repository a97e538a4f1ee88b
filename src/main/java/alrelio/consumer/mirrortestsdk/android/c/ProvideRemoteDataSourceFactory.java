/*
 * Supplies the ConsumerApi by resolving the ApiService provider and passing the service to
 * NetworkModule.provideRemoteDataSource, which wraps it in an ApiServiceDelegate. get goes through
 * the static provideRemoteDataSource and proxyProvideRemoteDataSource pair, and the second one
 * rejects a null result.
 */
package alrelio.consumer.mirrortestsdk.android.c;

import alrelio.consumer.mirrortestsdk.data.remote.ConsumerApi;
import alrelio.consumer.mirrortestsdk.webservice.consumer.ApiService;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ProvideRemoteDataSourceFactory implements javax.inject.Provider<ConsumerApi> {
  private final NetworkModule module;

  private final javax.inject.Provider<ApiService> apiServiceProvider;

  public ProvideRemoteDataSourceFactory(NetworkModule module,
      javax.inject.Provider<ApiService> apiServiceProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public ConsumerApi get() {
    return provideRemoteDataSource(module, apiServiceProvider);
  }

  public static ProvideRemoteDataSourceFactory create(NetworkModule module,
      javax.inject.Provider<ApiService> apiServiceProvider) {
    return new ProvideRemoteDataSourceFactory(module, apiServiceProvider);
  }

  public static ConsumerApi provideRemoteDataSource(NetworkModule instance,
      javax.inject.Provider<ApiService> apiServiceProvider) {
    // Resolving the service here starts the whole network chain on first use in the component:
    // Retrofit client, OkHttpClient, interceptors, context and preferences.
    return proxyProvideRemoteDataSource(instance, apiServiceProvider.get());
  }

  public static ConsumerApi proxyProvideRemoteDataSource(NetworkModule instance,
      ApiService apiService) {
    ConsumerApi remoteDataSource = instance.provideRemoteDataSource(apiService);
    dagger.internal.Preconditions.checkNotNull(remoteDataSource, "Cannot return null from a non-@Nullable @Provides method");
    return remoteDataSource;
  }
}
