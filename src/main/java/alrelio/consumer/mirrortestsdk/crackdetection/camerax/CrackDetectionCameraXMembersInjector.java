/*
 * Static setters that write a Glide RequestManager and a CrackDetectionPresenter straight into a
 * CrackDetectionCameraXActivity's glide and presenter fields; neither value is checked or used in
 * any other way.
 */
package alrelio.consumer.mirrortestsdk.crackdetection.camerax;

import com.bumptech.glide.RequestManager;

import alrelio.consumer.mirrortestsdk.crackdetection.CrackDetectionPresenter;

public final class CrackDetectionCameraXMembersInjector {
  public static void injectRequestManager(CrackDetectionCameraXActivity instance, RequestManager requestManager) {
    instance.glide = requestManager;
  }

  public static void injectDetector(
      CrackDetectionCameraXActivity instance, CrackDetectionPresenter detector) {
    instance.presenter = detector;
  }
}
