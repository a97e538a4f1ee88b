/*
 * Provider that builds an AuthHeaderInterceptor from a Context provider and an AlrelioPref
 * provider, querying both only when an interceptor is made.
 */
package alrelio.consumer.mirrortestsdk.webservice.consumer;

import android.content.Context;

import alrelio.consumer.mirrortestsdk.data.AlrelioPref;

public final class AuthHeaderInterceptorFactory implements javax.inject.Provider<AuthHeaderInterceptor> {
  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<AlrelioPref> prefProvider;

  public AuthHeaderInterceptorFactory(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<AlrelioPref> prefProvider) {
    this.contextProvider = contextProvider;
    this.prefProvider = prefProvider;
  }

  @Override
  public AuthHeaderInterceptor get() {
    // Every get returns a new interceptor; nothing is cached.
    return newInstance(contextProvider, prefProvider);
  }

  public static AuthHeaderInterceptorFactory create(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<AlrelioPref> prefProvider) {
    return new AuthHeaderInterceptorFactory(contextProvider, prefProvider);
  }

  public static AuthHeaderInterceptor newInstance(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<AlrelioPref> prefProvider) {
    // The context provider is queried before the pref provider, once each per call.
    return new AuthHeaderInterceptor(contextProvider.get(), prefProvider.get());
  }
}
