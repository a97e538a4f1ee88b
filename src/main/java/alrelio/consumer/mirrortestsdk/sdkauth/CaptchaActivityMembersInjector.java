package alrelio.consumer.mirrortestsdk.sdkauth;

import alrelio.consumer.mirrortestsdk.util.ReadDeviceUtils;

/**
 * Writes the presenter and the device reader straight into CaptchaValidationActivity's fields.
 */
public final class CaptchaActivityMembersInjector {
  public static void injectPresenter(CaptchaValidationActivity instance, CaptchaPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectDeviceUtils(CaptchaValidationActivity instance, ReadDeviceUtils deviceUtils) {
    instance.deviceUtils = deviceUtils;
  }
}
