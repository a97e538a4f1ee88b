/*
 * Static helpers that assign dependencies straight into a CaptchaValidationActivity's fields: a
 * TempConsumerPresenter goes to presenter and a ReadDeviceUtils to deviceUtils, one field per
 * call, in any order.
 */
package alrelio.consumer.diagnosissdk.diagnosis.activity;

import alrelio.consumer.diagnosissdk.features.TempConsumerPresenter;
import alrelio.consumer.mirrortestsdk.util.ReadDeviceUtils;

public final class CaptchaValidationActivityInjector {
  public static void injectValidator(CaptchaValidationActivity instance,
      TempConsumerPresenter validator) {
    instance.presenter = validator;
  }

  public static void injectDeviceUtils(CaptchaValidationActivity instance,
      ReadDeviceUtils deviceUtils) {
    instance.deviceUtils = deviceUtils;
  }
}
