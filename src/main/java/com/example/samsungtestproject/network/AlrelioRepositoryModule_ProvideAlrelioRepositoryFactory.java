package com.example.samsungtestproject.network;

/**
 * Provider for the repository the app presenters call.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AlrelioRepositoryModule_ProvideAlrelioRepositoryFactory implements javax.inject.Provider<ApiServiceWrapper> {
  private final NetworkModule module;

  private final javax.inject.Provider<ApiService> apiServiceProvider;

  public AlrelioRepositoryModule_ProvideAlrelioRepositoryFactory(NetworkModule module, javax.inject.Provider<ApiService> apiServiceProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public ApiServiceWrapper get() {
    return provideProvideAlrelioRepository(module, apiServiceProvider);
  }

  public static AlrelioRepositoryModule_ProvideAlrelioRepositoryFactory create(NetworkModule module, javax.inject.Provider<ApiService> apiServiceProvider) {
    return new AlrelioRepositoryModule_ProvideAlrelioRepositoryFactory(module, apiServiceProvider);
  }

  public static ApiServiceWrapper provideProvideAlrelioRepository(NetworkModule module, javax.inject.Provider<ApiService> apiServiceProvider) {
    // Each call asks apiServiceProvider for an ApiService; whether that is new or shared is up to
    // the provider passed in.
    return proxyProvideAlrelioRepository(module, apiServiceProvider.get());
  }

  public static ApiServiceWrapper proxyProvideAlrelioRepository(NetworkModule instance, ApiService apiService) {
    ApiServiceWrapper value = instance.provideAlrelioRepository(apiService);
    // If the module returns null, this throws NullPointerException with this message instead of
    // handing null to a presenter.
    dagger.internal.Preconditions.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
    return value;
  }
}
