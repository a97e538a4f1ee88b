package alrelio.consumer.mirrortestsdk.base.activity;

import alrelio.consumer.mirrortestsdk.data.AlrelioPref;

/**
 * Sets the preferences of the SDK entry object; the app component calls it right after building.
 */
public final class Alrelio_MembersInjector {
  private Alrelio_MembersInjector() {
  }

  public static void injectSetAlrelioPref(Alrelio instance, AlrelioPref alrelioPref) {
    // Injection goes through setAlrelioPref, not a field write.
    instance.setAlrelioPref(alrelioPref);
  }
}
