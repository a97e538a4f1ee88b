/*
 * Builds a HeaderInterceptor from an injected Context and AlrelioPref. Each get() resolves both
 * providers and constructs a new interceptor, with no module call and no null check, so whatever
 * the providers return goes straight to the constructor. The static provideHeaderInterceptor does
 * the same without a factory instance.
 */
package alrelio.consumer.diagnosissdk.network;

import android.content.Context;

import javax.inject.Provider;

import alrelio.consumer.mirrortestsdk.data.AlrelioPref;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class HeaderInterceptorFactory implements Provider {
  private final Provider<Context> contextProvider;

  private final Provider<AlrelioPref> prefProvider;

  public HeaderInterceptorFactory(Provider<Context> contextProvider,
      Provider<AlrelioPref> prefProvider) {
    this.contextProvider = contextProvider;
    this.prefProvider = prefProvider;
  }

  @Override
  public HeaderInterceptor get() {
    return provideHeaderInterceptor(contextProvider, prefProvider);
  }

  public static HeaderInterceptorFactory create(Provider<Context> contextProvider,
      Provider<AlrelioPref> prefProvider) {
    return new HeaderInterceptorFactory(contextProvider, prefProvider);
  }

  public static HeaderInterceptor provideHeaderInterceptor(Provider<Context> contextProvider,
      Provider<AlrelioPref> prefProvider) {
    return new HeaderInterceptor(contextProvider.get(), prefProvider.get());
  }
}
