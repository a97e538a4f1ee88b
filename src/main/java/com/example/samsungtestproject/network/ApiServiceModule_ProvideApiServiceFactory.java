package com.example.samsungtestproject.network;

/**
 * Provider for the app ApiService.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApiServiceModule_ProvideApiServiceFactory implements javax.inject.Provider<ApiService> {
  private final NetworkModule module;

  private final javax.inject.Provider<RetrofitServiceFactory> serviceFactoryProvider;

  public ApiServiceModule_ProvideApiServiceFactory(NetworkModule module, javax.inject.Provider<RetrofitServiceFactory> serviceFactoryProvider) {
    this.module = module;
    this.serviceFactoryProvider = serviceFactoryProvider;
  }

  @Override
  public ApiService get() {
    return provideProvideApiService(module, serviceFactoryProvider);
  }

  public static ApiServiceModule_ProvideApiServiceFactory create(NetworkModule module, javax.inject.Provider<RetrofitServiceFactory> serviceFactoryProvider) {
    return new ApiServiceModule_ProvideApiServiceFactory(module, serviceFactoryProvider);
  }

  public static ApiService provideProvideApiService(NetworkModule module, javax.inject.Provider<RetrofitServiceFactory> serviceFactoryProvider) {
    // serviceFactoryProvider is resolved on every get(), and nothing here caches the result, so
    // each call makes another ApiService.
    return proxyProvideApiService(module, serviceFactoryProvider.get());
  }

  public static ApiService proxyProvideApiService(NetworkModule instance, RetrofitServiceFactory serviceFactory) {
    ApiService value = instance.provideApiService(serviceFactory);
    // A null ApiService from the module fails here with NullPointerException rather than at the
    // first request.
    dagger.internal.Preconditions.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
    return value;
  }
}
