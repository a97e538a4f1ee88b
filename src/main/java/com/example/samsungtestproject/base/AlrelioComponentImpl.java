package com.example.samsungtestproject.base;

import android.content.Context;

import com.example.samsungtestproject.network.ApiService;
import com.example.samsungtestproject.network.ApiServiceModule_ProvideApiServiceFactory;
import com.example.samsungtestproject.network.ApiServiceWrapper;
import com.example.samsungtestproject.network.Network;
import com.example.samsungtestproject.network.NetworkFactory;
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

/**
 * The type Alrelio component impl.
 */
public final class AlrelioComponentImpl implements AlrelioComponent {
  /**
   * Every component-level getter delegates here, so it must be set before any provider is asked
   * for a value; the builder enforces that.
   */
  private AlrelioAppComponent appComponent;

  private ContextProvider contextProvider;

  private AlrelioPrefProvider alrelioPrefProvider;

  private l.a.a<Network> networkProvider;

  private l.a.a<HttpLoggingInterceptor.Level> logLevelProvider;

  private l.a.a<HttpLoggingInterceptor> loggingInterceptorProvider;

  private l.a.a<OkHttpClient> okHttpClientProvider;

  private GsonConverterFactoryProvider gsonConverterFactoryProvider;

  private RxJava2CallAdapterFactoryProvider rxJava2CallAdapterFactoryProvider;

  private BaseUrlProvider baseUrlProvider;

  private l.a.a<RetrofitServiceFactory> networkServiceProvider;

  private l.a.a<ApiService> apiServiceProvider;

  private l.a.a<ApiServiceWrapper> alrelioRepositoryProvider;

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
   * Providers are built in dependency order: each factory receives the providers created above it,
   * so moving a line above its inputs passes a null provider.
   */
  private void initialize(final Builder builder) {
    this.appComponent = builder.appComponent;
    this.contextProvider = new ContextProvider(builder.appComponent);
    this.alrelioPrefProvider = new AlrelioPrefProvider(builder.appComponent);
    // Wrapping in h.b.a.a makes each binding create its value once and reuse it for the life of
    // this component.
    this.networkProvider =
        h.b.a.a(NetworkFactory.provideNetwork(contextProvider, alrelioPrefProvider));
    this.logLevelProvider = h.b.a.a(NetworkLogLevelModule_ProvideLogLevelFactory.create(builder.networkModule));
    this.loggingInterceptorProvider =
        h.b.a.a(
                NetworkLoggingInterceptorModule_ProvideLoggingInterceptorFactory.create(
                    builder.networkModule, logLevelProvider));
    // The client depends on the network and logging interceptor providers, so those must be
    // initialised first.
    this.okHttpClientProvider =
        h.b.a.a(
                NetworkOkHttpModule_ProvideOkHttpClientFactory.create(
                    builder.networkModule, contextProvider, networkProvider, loggingInterceptorProvider));
    // These three providers ask the app component on every get, with no caching, unlike the
    // wrapped bindings.
    this.gsonConverterFactoryProvider = new GsonConverterFactoryProvider(builder.appComponent);
    this.rxJava2CallAdapterFactoryProvider = new RxJava2CallAdapterFactoryProvider(builder.appComponent);
    this.baseUrlProvider = new BaseUrlProvider(builder.appComponent);
    // Combines the client, Gson converter, RxJava2 adapter and base URL; the base URL is read when
    // this binding first resolves, not when the component is built.
    this.networkServiceProvider =
        h.b.a.a(
                RetrofitServiceFactoryModule_ProvideRetrofitServiceFactoryFactory.create(
                    okHttpClientProvider,
                    gsonConverterFactoryProvider,
                    rxJava2CallAdapterFactoryProvider,
                    baseUrlProvider));
    this.apiServiceProvider =
        h.b.a.a(
                ApiServiceModule_ProvideApiServiceFactory.create(
                    builder.networkModule, networkServiceProvider));
    this.alrelioRepositoryProvider =
        h.b.a.a(
                AlrelioRepositoryModule_ProvideAlrelioRepositoryFactory.create(
                    builder.networkModule, apiServiceProvider));
  }

  /**
   * The preference is looked up at injection time, so each inject call passes whatever the app
   * component returns then; a null result throws rather than being injected.
   */
  private Alrelio injectAlrelioPref(Alrelio instance) {
    AlrelioInjector.injectAlrelioPref(
        instance,
        h.b.b.b(appComponent.getAlrelioPref(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  @Override
  public void inject(Alrelio alrelio) {
    injectAlrelioPref(alrelio);
  }

  @Override
  public Context getContext() {
    return h.b.b.b(appComponent.getContext(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public com.bumptech.glide.i_2 getGlide() {
    return h.b.b.b(appComponent.getGlide(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public SchedulerProvider getSchedulerProvider() {
    return h.b.b.b(
        appComponent.getSchedulerProvider(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public AlrelioPref getAlrelioPref() {
    return h.b.b.b(appComponent.getAlrelioPref(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public ApiServiceWrapper getAlrelioRepository() {
    // Returns the same wrapper instance on every call because the provider is wrapped in h.b.a.a.
    return alrelioRepositoryProvider.get();
  }

  /**
   * The type Builder.
   */
  public static final class Builder {
    private AlrelioAppComponent appComponent;

    private NetworkModule networkModule;

    private Builder() {
    }

    /**
     * Build alrelio component.
     *
     * @return the alrelio component
     */
    public AlrelioComponent build() {
      // A missing network module is defaulted, but a missing app component is an error because
      // every provider reads from it.
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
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
      // Applied to the argument, so setting a null component is refused here rather than later in
      // build.
      this.appComponent = h.b.b.a(appComponent);
      return this;
    }
  }

  /**
   * Each provider below checks the app component's result on every get and throws with the given
   * message if it is null.
   */
  private static class BaseUrlProvider implements l.a.a<String> {
    private final AlrelioAppComponent component;

    BaseUrlProvider(AlrelioAppComponent component) {
      this.component = component;
    }

    @Override
    public String get() {
      return h.b.b.b(component.getBaseUrl(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class RxJava2CallAdapterFactoryProvider implements l.a.a<RxJava2CallAdapterFactory> {
    private final AlrelioAppComponent component;

    RxJava2CallAdapterFactoryProvider(AlrelioAppComponent component) {
      this.component = component;
    }

    @Override
    public RxJava2CallAdapterFactory get() {
      return h.b.b.b(
          component.rxJava2CallAdapterFactory(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class GsonConverterFactoryProvider implements l.a.a<GsonConverterFactory> {
    private final AlrelioAppComponent component;

    GsonConverterFactoryProvider(AlrelioAppComponent component) {
      this.component = component;
    }

    @Override
    public GsonConverterFactory get() {
      return h.b.b.b(
          component.gsonConverterFactory(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AlrelioPrefProvider implements l.a.a<AlrelioPref> {
    private final AlrelioAppComponent component;

    AlrelioPrefProvider(AlrelioAppComponent component) {
      this.component = component;
    }

    @Override
    public AlrelioPref get() {
      return h.b.b.b(
          component.getAlrelioPref(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ContextProvider implements l.a.a<Context> {
    private final AlrelioAppComponent component;

    ContextProvider(AlrelioAppComponent component) {
      this.component = component;
    }

    @Override
    public Context get() {
      return h.b.b.b(component.getContext(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
