package alrelio.consumer.mirrortestsdk.crackdetection.camerax;

import com.bumptech.glide.i_2;

import alrelio.consumer.mirrortestsdk.crackdetection.CrackDetectionPresenter;

/**
 * Assigns dependencies straight into the activity's fields, so those fields must stay non-private.
 */
public final class CrackDetectionCameraXMembersInjector implements h.a<CrackDetectionCameraXActivity> {
  public static void injectRequestManager(CrackDetectionCameraXActivity instance, i_2 requestManager) {
    instance.glide = requestManager;
  }

  public static void injectDetector(
      CrackDetectionCameraXActivity instance, CrackDetectionPresenter detector) {
    instance.presenter = detector;
  }
}
