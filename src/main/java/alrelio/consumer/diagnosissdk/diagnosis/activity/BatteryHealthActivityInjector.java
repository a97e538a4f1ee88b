/*
 * Static helpers that assign dependencies straight into a BatteryHealthActivity's fields: a
 * PerformancePresenter goes to presenter and a ReadDeviceUtils to readDeviceUtils, one field per
 * call, in any order.
 */
package alrelio.consumer.diagnosissdk.diagnosis.activity;

import alrelio.consumer.diagnosissdk.performance.PerformancePresenter;
import alrelio.consumer.mirrortestsdk.util.ReadDeviceUtils;

public final class BatteryHealthActivityInjector {
  public static void injectBatteryInfo(BatteryHealthActivity instance,
      PerformancePresenter batteryInfo) {
    instance.presenter = batteryInfo;
  }

  public static void injectDeviceUtils(BatteryHealthActivity instance,
      ReadDeviceUtils deviceUtils) {
    instance.readDeviceUtils = deviceUtils;
  }
}
