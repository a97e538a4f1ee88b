/*
 * Builds an ApiServiceDiagnosisWrapper by taking an ApiServiceDiagnosis from the held provider and
 * passing it to DiagnosisModule.provideDiagnosisRepository, which wraps it in a new
 * ApiServiceDiagnosisWrapper. get() and the static getRepository helper follow the same path, and
 * each call asks the provider again. A null from the module is rejected with a
 * NullPointerException before anything is returned.
 */
package alrelio.consumer.diagnosissdk.network;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DiagnosisRepositoryFactory implements Provider {
  private final DiagnosisModule module;

  private final Provider<ApiServiceDiagnosis> provider;

  public DiagnosisRepositoryFactory(DiagnosisModule module,
      Provider<ApiServiceDiagnosis> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public ApiServiceDiagnosisWrapper get() {
    return getRepository(module, provider);
  }

  public static DiagnosisRepositoryFactory create(DiagnosisModule module,
      Provider<ApiServiceDiagnosis> provider) {
    return new DiagnosisRepositoryFactory(module, provider);
  }

  public static ApiServiceDiagnosisWrapper getRepository(DiagnosisModule module,
      Provider<ApiServiceDiagnosis> provider) {
    return provideRepository(module, provider.get());
  }

  public static ApiServiceDiagnosisWrapper provideRepository(DiagnosisModule module,
      ApiServiceDiagnosis service) {
    return Preconditions.checkNotNull(module.provideDiagnosisRepository(service), "Cannot return null from a non-@Nullable @Provides method");
  }
}
