/*
 * Builds the app's object graph once: the Builder gathers the modules, the private constructor
 * runs initialize, and initialize wires each binding's factory to the providers it reads. Each
 * binding sits in a DoubleCheck wrapper, which runs its factory on the first get and returns that
 * cached object afterwards, so all getters and injectDependencies share one instance per binding.
 * Objects are created lazily, on first request, not in initialize. Networking flows from context
 * and preferences into the auth interceptor, then into OkHttpClient, the Retrofit client,
 * ApiService and finally ConsumerApi. An AppModule must be supplied; the other two modules get
 * default instances.
 */
package alrelio.consumer.mirrortestsdk.android;

import android.content.Context;

import com.bumptech.glide.RequestManager;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import alrelio.consumer.mirrortestsdk.android.c.AppModule;
import alrelio.consumer.mirrortestsdk.android.c.GlideProvider;
import alrelio.consumer.mirrortestsdk.android.c.NetworkModule;
import alrelio.consumer.mirrortestsdk.android.c.ProvideApiServiceFactory;
import alrelio.consumer.mirrortestsdk.android.c.ProvideBaseUrlFactory;
import alrelio.consumer.mirrortestsdk.android.c.ProvideContextFactory;
import alrelio.consumer.mirrortestsdk.android.c.ProvideGlideFactory;
import alrelio.consumer.mirrortestsdk.android.c.ProvideGsonFactory;
import alrelio.consumer.mirrortestsdk.android.c.ProvideLogLevelFactory;
import alrelio.consumer.mirrortestsdk.android.c.ProvideLoggingInterceptorFactory;
import alrelio.consumer.mirrortestsdk.android.c.ProvideOkHttpClientFactory;
import alrelio.consumer.mirrortestsdk.android.c.ProvideRemoteDataSourceFactory;
import alrelio.consumer.mirrortestsdk.android.c.ProvideRxAdapterFactoryFactory;
import alrelio.consumer.mirrortestsdk.base.activity.Alrelio;
import alrelio.consumer.mirrortestsdk.base.activity.Alrelio_MembersInjector;
import alrelio.consumer.mirrortestsdk.base.schedulers.SchedulerProvider;
import alrelio.consumer.mirrortestsdk.base.schedulers.SchedulerProvider_Factory;
import alrelio.consumer.mirrortestsdk.data.AlrelioPref;
import alrelio.consumer.mirrortestsdk.data.AlrelioPrefFactory;
import alrelio.consumer.mirrortestsdk.data.remote.ConsumerApi;
import alrelio.consumer.mirrortestsdk.webservice.consumer.ApiService;
import alrelio.consumer.mirrortestsdk.webservice.consumer.ApiServiceFactory;
import alrelio.consumer.mirrortestsdk.webservice.consumer.AuthHeaderInterceptor;
import alrelio.consumer.mirrortestsdk.webservice.consumer.AuthHeaderInterceptorFactory;
import alrelio.consumer.mirrortestsdk.webservice.consumer.RetrofitClient;

/**
 * Builds the app graph once: every binding is wrapped by DoubleCheck.provider, and each getter reads from these
 * wrapped providers.
 */
public final class AlrelioAppComponentImpl implements AlrelioAppComponent {
  private javax.inject.Provider<AuthHeaderInterceptor> authInterceptor;

  private javax.inject.Provider<Context> context;

  private javax.inject.Provider<GsonConverterFactory> gsonConverterFactory;

  private javax.inject.Provider<RequestManager> glide;

  private javax.inject.Provider<HttpLoggingInterceptor> loggingInterceptor;

  private javax.inject.Provider<HttpLoggingInterceptor.Level> logLevel;

  private javax.inject.Provider<OkHttpClient> okHttpClient;

  /**
   * Holds the RetrofitClient that ApiServiceFactory builds from the HTTP client, the Gson
   * converter and the Rx adapter; apiService is produced from it, and remoteDataSource from
   * apiService.
   */
  private javax.inject.Provider<RetrofitClient> serviceFactory;

  private javax.inject.Provider<RxJava2CallAdapterFactory> rxAdapterFactory;

  private javax.inject.Provider<ApiService> apiService;

  private javax.inject.Provider<ConsumerApi> remoteDataSource;

  private javax.inject.Provider<SchedulerProvider> schedulerProvider;

  private javax.inject.Provider<AlrelioPref> alrelioPref;

  /**
   * Because DoubleCheck caches the String, getBaseUrl keeps returning the value read from
   * preferences on its first call, even if the stored base URL changes later.
   */
  private javax.inject.Provider<String> baseUrl;

  /**
   * Reached only through Builder.build, which has already made sure all three modules are non-null
   * before initialize reads them.
   */
  private AlrelioAppComponentImpl(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each provider is created before the providers that take it as input, so this order must follow
   * the dependency chain. For example, alrelioPref needs context, and authInterceptor needs both.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Context comes first because alrelioPref, authInterceptor, okHttpClient and glide all take
    // this provider. Building the wrapper calls nothing on AppModule yet; the context is fetched
    // on the first get.
    this.context = dagger.internal.DoubleCheck.provider(ProvideContextFactory.create(builder.appModule));
    this.alrelioPref = dagger.internal.DoubleCheck.provider(AlrelioPrefFactory.create(context));
    // The auth interceptor reads from the same preferences instance that injectAlrelio hands to
    // Alrelio.
    this.authInterceptor = dagger.internal.DoubleCheck.provider(AuthHeaderInterceptorFactory.create(context, alrelioPref));
    // NetworkModule supplies level NONE here, so the logging interceptor built from this level
    // does not log requests.
    this.logLevel = dagger.internal.DoubleCheck.provider(ProvideLogLevelFactory.create(builder.networkModule));
    this.loggingInterceptor =
        dagger.internal.DoubleCheck.provider(ProvideLoggingInterceptorFactory.create(builder.networkModule, logLevel));
    // The client is built on the first okHttpClient() call or when the Retrofit client is first
    // built. At that moment it pulls the context and both interceptors, which may build the
    // preferences as well.
    this.okHttpClient =
        dagger.internal.DoubleCheck.provider(
            ProvideOkHttpClientFactory.create(
                builder.networkModule, context, authInterceptor, loggingInterceptor));
    this.gsonConverterFactory =
        dagger.internal.DoubleCheck.provider(ProvideGsonFactory.create(builder.networkModule));
    this.rxAdapterFactory =
        dagger.internal.DoubleCheck.provider(ProvideRxAdapterFactoryFactory.create(builder.networkModule));
    // Takes the three cached network providers, so the Retrofit client and okHttpClient() return
    // the same OkHttpClient instance.
    this.serviceFactory =
        dagger.internal.DoubleCheck.provider(
            ApiServiceFactory.create(okHttpClient, gsonConverterFactory, rxAdapterFactory));
    this.apiService =
        dagger.internal.DoubleCheck.provider(ProvideApiServiceFactory.create(builder.networkModule, serviceFactory));
    this.remoteDataSource =
        dagger.internal.DoubleCheck.provider(ProvideRemoteDataSourceFactory.create(builder.networkModule, apiService));
    // Has no module input, so it can sit anywhere in the order without breaking a dependency.
    this.schedulerProvider =
        dagger.internal.DoubleCheck.provider(SchedulerProvider_Factory.create());
    this.glide = dagger.internal.DoubleCheck.provider(ProvideGlideFactory.create(builder.glideModule, context));
    this.baseUrl =
        dagger.internal.DoubleCheck.provider(ProvideBaseUrlFactory.create(builder.networkModule, alrelioPref));
  }

  /**
   * Only the preferences member is set; other Alrelio fields are left untouched.
   */
  private Alrelio injectAlrelio(Alrelio alrelio) {
    // On first use this get builds the context and then the preferences, unless some getter or the
    // auth interceptor has built them already.
    Alrelio_MembersInjector.injectSetAlrelioPref(alrelio, alrelioPref.get());
    return alrelio;
  }

  @Override
  public String getBaseUrl() {
    return baseUrl.get();
  }

  @Override
  public Context getContext() {
    return context.get();
  }

  @Override
  public RequestManager getGlide() {
    return glide.get();
  }

  @Override
  public ConsumerApi getRemoteDataSource() {
    return remoteDataSource.get();
  }

  @Override
  public SchedulerProvider getSchedulerProvider() {
    return schedulerProvider.get();
  }

  @Override
  public AlrelioPref getAlrelioPref() {
    return alrelioPref.get();
  }

  @Override
  public GsonConverterFactory gsonConverterFactory() {
    return gsonConverterFactory.get();
  }

  @Override
  public void injectDependencies(Alrelio alrelio) {
    // Can be called more than once on the same Alrelio; each call sets the same cached preferences
    // instance again.
    injectAlrelio(alrelio);
  }

  @Override
  public OkHttpClient okHttpClient() {
    return okHttpClient.get();
  }

  @Override
  public RxJava2CallAdapterFactory rxJava2CallAdapterFactory() {
    return rxAdapterFactory.get();
  }

  public static final class Builder {
    private AppModule appModule;

    private NetworkModule networkModule;

    private GlideProvider glideModule;

    private Builder() {
    }

    public AlrelioAppComponent build() {
      // Fails fast with an IllegalStateException that names AppModule when setAppModule was never
      // called, because the context binding has no default.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      // This Builder has no setter for the network or Glide module, so build always fills both
      // with these new default instances.
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (glideModule == null) {
        this.glideModule = new GlideProvider();
      }
      return new AlrelioAppComponentImpl(this);
    }

    public Builder setAppModule(AppModule appModule) {
      // Runs the Preconditions.checkNotNull check on the argument before storing it.
      dagger.internal.Preconditions.checkNotNull(appModule);
      // A null argument throws a NullPointerException before this assignment, so a builder that
      // already had a module keeps it. A second call with a non-null module replaces the first.
      this.appModule = appModule;
      return this;
    }
  }
}
