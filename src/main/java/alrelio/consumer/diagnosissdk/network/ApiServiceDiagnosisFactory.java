/*
 * Supplies an ApiServiceDiagnosis for dependency injection by taking a DiagnosisApiClient from the
 * held provider and passing it to DiagnosisModule.provideApiService, which asks the client to
 * create the service. The instance get() path and the static getApiService and provideApiService
 * helpers all reach the same module call. A null result from the module is rejected at once rather
 * than injected.
 */
package alrelio.consumer.diagnosissdk.network;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApiServiceDiagnosisFactory implements Provider {
  private final DiagnosisModule module;

  private final Provider<DiagnosisApiClient> provider;

  public ApiServiceDiagnosisFactory(DiagnosisModule module,
      Provider<DiagnosisApiClient> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public ApiServiceDiagnosis get() {
    return getApiService(module, provider);
  }

  public static ApiServiceDiagnosisFactory create(DiagnosisModule module,
      Provider<DiagnosisApiClient> provider) {
    return new ApiServiceDiagnosisFactory(module, provider);
  }

  public static ApiServiceDiagnosis getApiService(DiagnosisModule module,
      Provider<DiagnosisApiClient> provider) {
    return provideApiService(module, provider.get());
  }

  public static ApiServiceDiagnosis provideApiService(DiagnosisModule module,
      DiagnosisApiClient service) {
    // checkNotNull throws a NullPointerException with this message when the module returns null.
    return Preconditions.checkNotNull(module.provideApiService(service), "Cannot return null from a non-@Nullable @Provides method");
  }
}
