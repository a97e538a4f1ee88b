package alrelio.consumer.mirrortestsdk.webservice.consumer;

import android.content.Context;

import alrelio.consumer.mirrortestsdk.data.AlrelioPref;

/**
 * Providers are read on each get(), so every call builds a new interceptor with the current
 * Context and pref.
 */
public final class AuthHeaderInterceptorFactory implements l.a.a<AuthHeaderInterceptor> {
  private final l.a.a<Context> contextProvider;

  private final l.a.a<AlrelioPref> prefProvider;

  public AuthHeaderInterceptorFactory(l.a.a<Context> contextProvider,
      l.a.a<AlrelioPref> prefProvider) {
    this.contextProvider = contextProvider;
    this.prefProvider = prefProvider;
  }

  @Override
  public AuthHeaderInterceptor get() {
    return newInstance(contextProvider, prefProvider);
  }

  public static AuthHeaderInterceptorFactory create(l.a.a<Context> contextProvider,
      l.a.a<AlrelioPref> prefProvider) {
    return new AuthHeaderInterceptorFactory(contextProvider, prefProvider);
  }

  /**
   * Resolves both providers immediately; the instance holds the values, not the providers.
   */
  public static AuthHeaderInterceptor newInstance(l.a.a<Context> contextProvider,
      l.a.a<AlrelioPref> prefProvider) {
    return new AuthHeaderInterceptor(contextProvider.get(), prefProvider.get());
  }
}
