/*
 * Supplies the RxJava2 call adapter factory from NetworkModule.provideRxAdapterFactory through the
 * static provideRxAdapterFactory and proxyProvideRxAdapterFactory pair, and throws a
 * NullPointerException if the module returns null.
 */
package alrelio.consumer.mirrortestsdk.android.c;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ProvideRxAdapterFactoryFactory implements javax.inject.Provider<RxJava2CallAdapterFactory> {
  private final NetworkModule module;

  public ProvideRxAdapterFactoryFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public RxJava2CallAdapterFactory get() {
    return provideRxAdapterFactory(module);
  }

  public static ProvideRxAdapterFactoryFactory create(NetworkModule module) {
    return new ProvideRxAdapterFactoryFactory(module);
  }

  public static RxJava2CallAdapterFactory provideRxAdapterFactory(NetworkModule instance) {
    return proxyProvideRxAdapterFactory(instance);
  }

  public static RxJava2CallAdapterFactory proxyProvideRxAdapterFactory(
      NetworkModule instance) {
    // Each call creates a new adapter factory; in the component the cached wrapper shares one
    // between the Retrofit client and rxJava2CallAdapterFactory().
    RxJava2CallAdapterFactory factory = instance.provideRxAdapterFactory();
    dagger.internal.Preconditions.checkNotNull(factory, "Cannot return null from a non-@Nullable @Provides method");
    return factory;
  }
}
