/*
 * Static helpers that assign dependencies straight into a DiagnosisStartActivity's fields: a
 * DiagnosisConfigPresenter goes to presenter and a ReadDeviceUtils to deviceUtils, one field per
 * call, in any order.
 */
package alrelio.consumer.diagnosissdk.diagnosis.activity;

import alrelio.consumer.diagnosissdk.features.DiagnosisConfigPresenter;
import alrelio.consumer.mirrortestsdk.util.ReadDeviceUtils;

public final class DiagnosisStartActivityInjector {
  public static void injectStarter(DiagnosisStartActivity instance,
      DiagnosisConfigPresenter starter) {
    instance.presenter = starter;
  }

  public static void injectDeviceUtils(DiagnosisStartActivity instance,
      ReadDeviceUtils deviceUtils) {
    instance.deviceUtils = deviceUtils;
  }
}
