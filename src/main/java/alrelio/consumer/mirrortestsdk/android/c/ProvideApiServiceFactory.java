/*
 * Supplies an ApiService by taking a RetrofitClient from its provider and passing it to
 * NetworkModule.provideApiService. get goes through the static provideApiService, which resolves
 * the provider, and then through proxyProvideApiService, which makes the call and rejects a null
 * result. The static forms let a caller that already holds a RetrofitClient skip the provider.
 */
package alrelio.consumer.mirrortestsdk.android.c;

import alrelio.consumer.mirrortestsdk.webservice.consumer.ApiService;
import alrelio.consumer.mirrortestsdk.webservice.consumer.RetrofitClient;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ProvideApiServiceFactory implements javax.inject.Provider<ApiService> {
  private final NetworkModule module;

  private final javax.inject.Provider<RetrofitClient> serviceProvider;

  public ProvideApiServiceFactory(NetworkModule module,
      javax.inject.Provider<RetrofitClient> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public ApiService get() {
    return provideApiService(module, serviceProvider);
  }

  public static ProvideApiServiceFactory create(NetworkModule module,
      javax.inject.Provider<RetrofitClient> serviceProvider) {
    return new ProvideApiServiceFactory(module, serviceProvider);
  }

  public static ApiService provideApiService(NetworkModule instance,
      javax.inject.Provider<RetrofitClient> serviceProvider) {
    // Each call resolves the client provider again; in the component that provider is cached, so
    // the same RetrofitClient is used every time.
    return proxyProvideApiService(instance, serviceProvider.get());
  }

  public static ApiService proxyProvideApiService(NetworkModule instance,
      RetrofitClient client) {
    ApiService service = instance.provideApiService(client);
    dagger.internal.Preconditions.checkNotNull(service, "Cannot return null from a non-@Nullable @Provides method");
    return service;
  }
}
