/*
 * Adds three member-injection entry points, one per SDK screen, to what
 * BaseDependencyInjectorComponent declares. Each fills the passed activity's fields in place and
 * returns nothing.
 */
package alrelio.consumer.mirrortestsdk;

import alrelio.consumer.mirrortestsdk.android.BaseDependencyInjectorComponent;
import alrelio.consumer.mirrortestsdk.crackdetection.camerax.CrackDetectionCameraXActivity;
import alrelio.consumer.mirrortestsdk.crackdetection.intro.CrackScreenIntroActivity;
import alrelio.consumer.mirrortestsdk.sdkauth.CaptchaValidationActivity;

public interface MirrorSdkComponent extends BaseDependencyInjectorComponent {
  void injectCrackScreenIntroActivity(CrackScreenIntroActivity activity);

  void injectCrackDetectionCameraXActivity(CrackDetectionCameraXActivity activity);

  void injectCaptchaValidationActivity(CaptchaValidationActivity activity);
}
