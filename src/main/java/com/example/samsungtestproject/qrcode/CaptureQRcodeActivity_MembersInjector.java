/*
 * Assigns injected objects directly to the activity's package-private presenter, analyticsHelper
 * and deviceUtils fields, so it must stay in the activity's package. Each method overwrites its
 * field with the value it is given.
 */
package com.example.samsungtestproject.qrcode;

import com.example.samsungtestproject.base.AnalyticsTracker;

import alrelio.consumer.mirrortestsdk.util.ReadDeviceUtils;

public final class CaptureQRcodeActivity_MembersInjector {
  public static void injectAnalyticsHelper(CaptureQRcodeActivity instance, AnalyticsTracker analyticsHelper) {
    instance.analyticsHelper = analyticsHelper;
  }

  public static void injectPresenter(CaptureQRcodeActivity instance, QrPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectDeviceUtils(CaptureQRcodeActivity instance, ReadDeviceUtils deviceUtils) {
    instance.deviceUtils = deviceUtils;
  }
}
