/*
 * Supplies the Retrofit Gson converter factory through NetworkModule.provideGsonConverterFactory.
 * get goes through the static provideGsonConverterFactory and proxyProvideGsonConverterFactory,
 * and the second one rejects a null result.
 */
package alrelio.consumer.mirrortestsdk.android.c;

import retrofit2.converter.gson.GsonConverterFactory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ProvideGsonFactory implements javax.inject.Provider<GsonConverterFactory> {
  private final NetworkModule module;

  public ProvideGsonFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public GsonConverterFactory get() {
    return provideGsonConverterFactory(module);
  }

  public static ProvideGsonFactory create(NetworkModule module) {
    return new ProvideGsonFactory(module);
  }

  public static GsonConverterFactory provideGsonConverterFactory(NetworkModule instance) {
    return proxyProvideGsonConverterFactory(instance);
  }

  public static GsonConverterFactory proxyProvideGsonConverterFactory(NetworkModule instance) {
    // A new Gson and a new converter are built on each call; the component's cached wrapper keeps
    // this to one.
    GsonConverterFactory factory = instance.provideGsonConverterFactory();
    dagger.internal.Preconditions.checkNotNull(factory, "Cannot return null from a non-@Nullable @Provides method");
    return factory;
  }
}
