package com.example.samsungtestproject.base;

import alrelio.consumer.mirrortestsdk.data.AlrelioPref;

/**
 * The type Alrelio injector.
 */
public final class AlrelioInjector {
  /**
   * Inject alrelio pref.
   *
   * @param instance    the instance
   * @param alrelioPref the alrelio pref
   */
  public static void injectAlrelioPref(Alrelio instance, AlrelioPref alrelioPref) {
    // Injection goes through updatePref rather than a field write.
    instance.updatePref(alrelioPref);
  }
}
