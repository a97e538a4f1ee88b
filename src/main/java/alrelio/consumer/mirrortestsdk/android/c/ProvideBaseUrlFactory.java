/*
 * Supplies the base URL String by reading an AlrelioPref from its provider and passing it to
 * NetworkModule.provideBaseUrl. get calls the static provideBaseUrl, which resolves the provider
 * and hands the preferences to proxyProvideBaseUrl for the call and the null check.
 */
package alrelio.consumer.mirrortestsdk.android.c;

import alrelio.consumer.mirrortestsdk.data.AlrelioPref;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ProvideBaseUrlFactory implements javax.inject.Provider<String> {
  private final NetworkModule module;

  private final javax.inject.Provider<AlrelioPref> prefProvider;

  public ProvideBaseUrlFactory(NetworkModule module, javax.inject.Provider<AlrelioPref> prefProvider) {
    this.module = module;
    this.prefProvider = prefProvider;
  }

  @Override
  public String get() {
    return provideBaseUrl(module, prefProvider);
  }

  public static ProvideBaseUrlFactory create(NetworkModule module,
      javax.inject.Provider<AlrelioPref> prefProvider) {
    return new ProvideBaseUrlFactory(module, prefProvider);
  }

  public static String provideBaseUrl(NetworkModule instance,
      javax.inject.Provider<AlrelioPref> prefProvider) {
    return proxyProvideBaseUrl(instance, prefProvider.get());
  }

  public static String proxyProvideBaseUrl(NetworkModule instance, AlrelioPref pref) {
    // If the preferences return null, the check below throws a NullPointerException with the
    // message shown, instead of passing a null URL on.
    String baseUrl = instance.provideBaseUrl(pref);
    dagger.internal.Preconditions.checkNotNull(baseUrl, "Cannot return null from a non-@Nullable @Provides method");
    return baseUrl;
  }
}
