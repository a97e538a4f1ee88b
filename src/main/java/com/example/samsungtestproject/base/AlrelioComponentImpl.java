/*
 * Builds the app's networking object graph from an AlrelioAppComponent and a NetworkModule, and
 * exposes it through AlrelioComponent. Builder.build checks its inputs, and the constructor then
 * calls initialize. initialize chains providers in this order: context and prefs, auth header
 * interceptor, logging interceptor, OkHttpClient, RetrofitServiceFactory, ApiService,
 * ApiServiceWrapper. Wiring a provider creates nothing. The chain is built only when
 * getAlrelioRepository first calls get. Context, Glide, scheduler and pref getters pass straight
 * through to the app component and add a null check.
 */
package com.example.samsungtestproject.base;

import android.content.Context;

import com.example.samsungtestproject.network.ApiService;
import com.example.samsungtestproject.network.ApiServiceModule_ProvideApiServiceFactory;
import com.example.samsungtestproject.network.ApiServiceWrapper;
import com.example.samsungtestproject.network.NetworkLogLevelModule_ProvideLogLevelFactory;
import com.example.samsungtestproject.network.NetworkLoggingInterceptorModule_ProvideLoggingInterceptorFactory;
import com.example.samsungtestproject.network.NetworkModule;
import com.example.samsungtestproject.network.NetworkOkHttpModule_ProvideOkHttpClientFactory;
import com.example.samsungtestproject.network.RetrofitServiceFactory;
import com.example.samsungtestproject.network.RetrofitServiceFactoryModule_ProvideRetrofitServiceFactoryFactory;
import com.example.samsungtestproject.network.AlrelioRepositoryModule_ProvideAlrelioRepositoryFactory;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import alrelio.consumer.mirrortestsdk.android.AlrelioAppComponent;
import alrelio.consumer.mirrortestsdk.base.schedulers.SchedulerProvider;
import alrelio.consumer.mirrortestsdk.data.AlrelioPref;
import alrelio.consumer.mirrortestsdk.webservice.consumer.AuthHeaderInterceptor;
import alrelio.consumer.mirrortestsdk.webservice.consumer.AuthHeaderInterceptorFactory;

/**
 * The type Alrelio component impl.
 */
public final class AlrelioComponentImpl implements AlrelioComponent {
  /**
   * Never null once built, because Builder.build throws when no app component was set.
   */
  private AlrelioAppComponent appComponent;

  /**
   * Not cached: each get goes back to the app component, so the value returned depends on what the
   * app component returns at that moment.
   */
  private ContextProvider contextProvider;

  private AlrelioPrefProvider alrelioPrefProvider;

  /**
   * Auth header interceptor, built from the context and pref providers above; it is added to the
   * OkHttpClient below.
   */
  private javax.inject.Provider<AuthHeaderInterceptor> networkProvider;

  private javax.inject.Provider<HttpLoggingInterceptor.Level> logLevelProvider;

  private javax.inject.Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  private javax.inject.Provider<OkHttpClient> okHttpClientProvider;

  private GsonConverterFactoryProvider gsonConverterFactoryProvider;

  private RxJava2CallAdapterFactoryProvider rxJava2CallAdapterFactoryProvider;

  private BaseUrlProvider baseUrlProvider;

  private javax.inject.Provider<RetrofitServiceFactory> networkServiceProvider;

  private javax.inject.Provider<ApiService> apiServiceProvider;

  private javax.inject.Provider<ApiServiceWrapper> alrelioRepositoryProvider;

  /**
   * Private so that only Builder.build, after its checks, can create an instance.
   */
  private AlrelioComponentImpl(Builder builder) {
    initialize(builder);
  }

  /**
   * New builder builder.
   *
   * @return the builder
   */
  public static Builder newBuilder() {
    return new Builder();
  }

  /**
   * Each create call receives the current field values, so a provider must be assigned before any
   * provider that takes it. Moving a line up would pass null into the factory.
   */
  private void initialize(final Builder builder) {
    this.appComponent = builder.appComponent;
    // Only stores the app component; nothing is read from it until get is called.
    this.contextProvider = new ContextProvider(builder.appComponent);
    this.alrelioPrefProvider = new AlrelioPrefProvider(builder.appComponent);
    // Wrapping in DoubleCheck.provider makes each binding create its value once and reuse it for the life of
    // this component.
    this.networkProvider =
        dagger.internal.DoubleCheck.provider(AuthHeaderInterceptorFactory.create(contextProvider, alrelioPrefProvider));
    // Log level comes from the network module, not the app component, and is shared only through
    // loggingInterceptorProvider.
    this.logLevelProvider = dagger.internal.DoubleCheck.provider(NetworkLogLevelModule_ProvideLogLevelFactory.create(builder.networkModule));
    this.loggingInterceptorProvider =
        dagger.internal.DoubleCheck.provider(
                NetworkLoggingInterceptorModule_ProvideLoggingInterceptorFactory.create(
                    builder.networkModule, logLevelProvider));
    // Must come after networkProvider and loggingInterceptorProvider, because the client combines
    // the context, the auth interceptor and the logging interceptor.
    this.okHttpClientProvider =
        dagger.internal.DoubleCheck.provider(
                NetworkOkHttpModule_ProvideOkHttpClientFactory.create(
                    builder.networkModule, contextProvider, networkProvider, loggingInterceptorProvider));
    // These three are not wrapped in DoubleCheck, so every get asks the app component again.
    // Values are fixed only where a cached provider downstream keeps its result.
    this.gsonConverterFactoryProvider = new GsonConverterFactoryProvider(builder.appComponent);
    this.rxJava2CallAdapterFactoryProvider = new RxJava2CallAdapterFactoryProvider(builder.appComponent);
    this.baseUrlProvider = new BaseUrlProvider(builder.appComponent);
    // Combines the cached client with the Gson converter, the RxJava2 call adapter and the base
    // URL into the factory used to create Retrofit services.
    this.networkServiceProvider =
        dagger.internal.DoubleCheck.provider(
                RetrofitServiceFactoryModule_ProvideRetrofitServiceFactoryFactory.create(
                    okHttpClientProvider,
                    gsonConverterFactoryProvider,
                    rxJava2CallAdapterFactoryProvider,
                    baseUrlProvider));
    // The API service is created from the network module and the cached Retrofit factory.
    this.apiServiceProvider =
        dagger.internal.DoubleCheck.provider(
                ApiServiceModule_ProvideApiServiceFactory.create(
                    builder.networkModule, networkServiceProvider));
    // The final link: the wrapper returned by getAlrelioRepository.
    this.alrelioRepositoryProvider =
        dagger.internal.DoubleCheck.provider(
                AlrelioRepositoryModule_ProvideAlrelioRepositoryFactory.create(
                    builder.networkModule, apiServiceProvider));
  }

  /**
   * Reads the pref from the app component at injection time and throws NullPointerException with
   * the given message if it is null. It then hands the pref to AlrelioInjector, which calls
   * updatePref on the instance. Returns the same instance; inject ignores it.
   */
  private Alrelio injectAlrelioPref(Alrelio instance) {
    AlrelioInjector.injectAlrelioPref(
        instance,
        dagger.internal.Preconditions.checkNotNull(appComponent.getAlrelioPref(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  @Override
  public void inject(Alrelio alrelio) {
    injectAlrelioPref(alrelio);
  }

  /**
   * Each pass-through getter throws NullPointerException instead of returning null when the app
   * component yields null.
   */
  @Override
  public Context getContext() {
    return dagger.internal.Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public com.bumptech.glide.RequestManager getGlide() {
    return dagger.internal.Preconditions.checkNotNull(appComponent.getGlide(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public SchedulerProvider getSchedulerProvider() {
    return dagger.internal.Preconditions.checkNotNull(
        appComponent.getSchedulerProvider(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public AlrelioPref getAlrelioPref() {
    return dagger.internal.Preconditions.checkNotNull(appComponent.getAlrelioPref(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * The first call builds every cached link in the chain from OkHttpClient onward, so any failure
   * in network setup surfaces here and not at build time.
   */
  @Override
  public ApiServiceWrapper getAlrelioRepository() {
    // Returns the same wrapper instance on every call because the provider is wrapped in DoubleCheck.provider.
    return alrelioRepositoryProvider.get();
  }

  /**
   * The type Builder.
   */
  public static final class Builder {
    private AlrelioAppComponent appComponent;

    /**
     * The Builder has no setter for this, so it is always null until build replaces it with a new
     * default NetworkModule.
     */
    private NetworkModule networkModule;

    private Builder() {
    }

    /**
     * Build alrelio component.
     *
     * @return the alrelio component
     */
    public AlrelioComponent build() {
      // Because nothing can set networkModule, this branch is always taken.
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      // The app component is the only required input; a missing one fails here with
      // IllegalStateException naming the type.
      if (appComponent == null) {
        throw new IllegalStateException(AlrelioAppComponent.class.getCanonicalName() + " must be set");
      }
      return new AlrelioComponentImpl(this);
    }

    /**
     * Sets app component.
     *
     * @param appComponent the app component
     * @return the builder
     */
    public Builder setAppComponent(AlrelioAppComponent appComponent) {
      // Rejects null at once, so a bad argument fails at this call and not later in build.
      this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Supplies the base URL for the Retrofit factory; a null URL from the app component throws
   * NullPointerException when get is called.
   */
  private static class BaseUrlProvider implements javax.inject.Provider<String> {
    private final AlrelioAppComponent component;

    BaseUrlProvider(AlrelioAppComponent component) {
      this.component = component;
    }

    @Override
    public String get() {
      return dagger.internal.Preconditions.checkNotNull(component.getBaseUrl(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the RxJava2 call adapter factory from the app component, with the same null check on
   * each get.
   */
  private static class RxJava2CallAdapterFactoryProvider implements javax.inject.Provider<RxJava2CallAdapterFactory> {
    private final AlrelioAppComponent component;

    RxJava2CallAdapterFactoryProvider(AlrelioAppComponent component) {
      this.component = component;
    }

    @Override
    public RxJava2CallAdapterFactory get() {
      return dagger.internal.Preconditions.checkNotNull(
          component.rxJava2CallAdapterFactory(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the Gson converter factory from the app component, with the same null check on each
   * get.
   */
  private static class GsonConverterFactoryProvider implements javax.inject.Provider<GsonConverterFactory> {
    private final AlrelioAppComponent component;

    GsonConverterFactoryProvider(AlrelioAppComponent component) {
      this.component = component;
    }

    @Override
    public GsonConverterFactory get() {
      return dagger.internal.Preconditions.checkNotNull(
          component.gsonConverterFactory(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Feeds the auth header interceptor; unlike injectAlrelioPref, it defers reading the pref until
   * the interceptor is first built.
   */
  private static class AlrelioPrefProvider implements javax.inject.Provider<AlrelioPref> {
    private final AlrelioAppComponent component;

    AlrelioPrefProvider(AlrelioAppComponent component) {
      this.component = component;
    }

    @Override
    public AlrelioPref get() {
      return dagger.internal.Preconditions.checkNotNull(
          component.getAlrelioPref(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Used by both the auth interceptor and the OkHttpClient factory; each get asks the app
   * component again.
   */
  private static class ContextProvider implements javax.inject.Provider<Context> {
    private final AlrelioAppComponent component;

    ContextProvider(AlrelioAppComponent component) {
      this.component = component;
    }

    @Override
    public Context get() {
      return dagger.internal.Preconditions.checkNotNull(component.getContext(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
