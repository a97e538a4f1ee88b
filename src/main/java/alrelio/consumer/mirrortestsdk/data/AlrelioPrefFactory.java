package alrelio.consumer.mirrortestsdk.data;

import android.content.Context;

import javax.inject.Provider;

/**
 * Provider for AlrelioPref, built from the app Context (AlrelioAppComponentImpl wraps it once per
 * component, so all dependents share one instance).
 */
public final class AlrelioPrefFactory implements Provider<AlrelioPref> {
  private final Provider<Context> contextProvider;

  public AlrelioPrefFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AlrelioPref get() {
    return new AlrelioPref(contextProvider.get());
  }

  public static AlrelioPrefFactory create(Provider<Context> contextProvider) {
    return new AlrelioPrefFactory(contextProvider);
  }
}
