package alrelio.consumer.diagnosissdk;

import android.content.Context;

import com.bumptech.glide.RequestManager;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import alrelio.consumer.diagnosissdk.diagnosis.activity.Alrelio;
import alrelio.consumer.diagnosissdk.diagnosis.activity.AlrelioInjector;
import alrelio.consumer.diagnosissdk.network.ApiServiceDiagnosis;
import alrelio.consumer.diagnosissdk.network.ApiServiceDiagnosisFactory;
import alrelio.consumer.diagnosissdk.network.ApiServiceDiagnosisWrapper;
import alrelio.consumer.diagnosissdk.network.DiagnosisApiClient;
import alrelio.consumer.diagnosissdk.network.DiagnosisModule;
import alrelio.consumer.diagnosissdk.network.DiagnosisRepositoryFactory;
import alrelio.consumer.diagnosissdk.network.DiagnosisRetrofitFactory;
import alrelio.consumer.diagnosissdk.network.HeaderInterceptor;
import alrelio.consumer.diagnosissdk.network.HeaderInterceptorFactory;
import alrelio.consumer.diagnosissdk.network.LogLevelFactory;
import alrelio.consumer.diagnosissdk.network.LoggingInterceptorFactory;
import alrelio.consumer.diagnosissdk.network.OkHttpClientFactory;
import alrelio.consumer.mirrortestsdk.base.schedulers.SchedulerProvider;
import alrelio.consumer.mirrortestsdk.data.AlrelioPref;

/**
 * The diagnosis SDK's app graph: preferences, schedulers, context and Glide come from the mirror
 * SDK's component; the diagnosis repository is built here once from DiagnosisModule.
 */
@SuppressWarnings("unchecked")
public final class DaggerAlrelioAppComponent implements AlrelioAppComponent {
  /**
   * The parent graph. Every getter except getAlrelioRepository reads through to it. Only the
   * Builder sets it, and the Builder rejects null.
   */
  private alrelio.consumer.mirrortestsdk.android.AlrelioAppComponent appComponent;

  /**
   * DoubleCheck makes the first get() build the repository, and every later get() returns that
   * same instance.
   */
  private javax.inject.Provider<ApiServiceDiagnosisWrapper> repositoryProvider;

  private DaggerAlrelioAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each provider is created before the providers that take it as input: header and logging
   * interceptors, client, Retrofit client, service, repository.
   */
  private void initialize(Builder builder) {
    this.appComponent = builder.appComponent;
    // Context and preferences go through this component's own getters. A null from the parent
    // graph therefore throws NullPointerException when a provider first asks for it.
    javax.inject.Provider<Context> contextProvider = this::getContext;
    javax.inject.Provider<AlrelioPref> prefProvider = this::getAlrelioPref;
    javax.inject.Provider<HeaderInterceptor> headerInterceptorProvider =
        dagger.internal.DoubleCheck.provider(HeaderInterceptorFactory.create(contextProvider, prefProvider));
    javax.inject.Provider<HttpLoggingInterceptor.Level> logLevelProvider =
        dagger.internal.DoubleCheck.provider(LogLevelFactory.create(builder.diagnosisModule));
    javax.inject.Provider<HttpLoggingInterceptor> loggingInterceptorProvider =
        dagger.internal.DoubleCheck.provider(LoggingInterceptorFactory.create(builder.diagnosisModule, logLevelProvider));
    javax.inject.Provider<OkHttpClient> okHttpClientProvider =
        dagger.internal.DoubleCheck.provider(OkHttpClientFactory.create(
            builder.diagnosisModule, contextProvider, headerInterceptorProvider, loggingInterceptorProvider));
    // The method references bind appComponent as soon as they are evaluated. They rely on the
    // assignment at the top of initialize and would throw NullPointerException if it came later.
    javax.inject.Provider<DiagnosisApiClient> apiClientProvider =
        dagger.internal.DoubleCheck.provider(DiagnosisRetrofitFactory.create(okHttpClientProvider,
            appComponent::gsonConverterFactory, appComponent::rxJava2CallAdapterFactory));
    javax.inject.Provider<ApiServiceDiagnosis> apiServiceProvider =
        dagger.internal.DoubleCheck.provider(ApiServiceDiagnosisFactory.create(builder.diagnosisModule, apiClientProvider));
    this.repositoryProvider =
        dagger.internal.DoubleCheck.provider(DiagnosisRepositoryFactory.create(builder.diagnosisModule, apiServiceProvider));
  }

  @Override
  public AlrelioPref getAlrelioPref() {
    // A null from the parent graph fails here with a NullPointerException instead of reaching a
    // caller.
    return dagger.internal.Preconditions.checkNotNull(appComponent.getAlrelioPref(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public SchedulerProvider getSchedulerProvider() {
    return dagger.internal.Preconditions.checkNotNull(appComponent.getSchedulerProvider(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public ApiServiceDiagnosisWrapper getAlrelioRepository() {
    // The first call builds the interceptors, OkHttp client, Retrofit client and service in that
    // order. Later calls return the same repository.
    return repositoryProvider.get();
  }

  @Override
  public Context getContext() {
    return dagger.internal.Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public RequestManager getGlide() {
    return dagger.internal.Preconditions.checkNotNull(appComponent.getGlide(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public void injectDependencies(Alrelio alrelio) {
    // Only the preferences are injected into Alrelio.
    AlrelioInjector.injectPref(alrelio, getAlrelioPref());
  }

  /**
   * The mirror SDK's component is required; the diagnosis module is made when not set.
   */
  public static final class Builder {
    private alrelio.consumer.mirrortestsdk.android.AlrelioAppComponent appComponent;
    private DiagnosisModule diagnosisModule;

    private Builder() {
    }

    public Builder setAppComponent(alrelio.consumer.mirrortestsdk.android.AlrelioAppComponent appComponent) {
      this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
      return this;
    }

    public AlrelioAppComponent build() {
      // Builder has no setter for the module, so build always uses a new DiagnosisModule.
      if (diagnosisModule == null) {
        this.diagnosisModule = new DiagnosisModule();
      }
      // A missing parent graph fails here at build time, not on the first getter call.
      if (appComponent == null) {
        throw new IllegalStateException(alrelio.consumer.mirrortestsdk.android.AlrelioAppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerAlrelioAppComponent(this);
    }
  }
}
