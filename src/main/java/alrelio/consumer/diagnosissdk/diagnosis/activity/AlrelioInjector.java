/*
 * Passes an AlrelioPref to an Alrelio instance by calling its setter from a static helper.
 */
package alrelio.consumer.diagnosissdk.diagnosis.activity;

import alrelio.consumer.mirrortestsdk.data.AlrelioPref;

public final class AlrelioInjector {
  public static void injectPref(Alrelio instance, AlrelioPref alrelioPref) {
    instance.setAlrelioPref(alrelioPref);
  }
}
