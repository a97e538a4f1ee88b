package com.example.samsungtestproject.imei;

import com.example.samsungtestproject.base.AnalyticsTracker;

import alrelio.consumer.mirrortestsdk.util.ReadDeviceUtils;

/**
 * Writes injected dependencies straight into IMEIActivity's public fields.
 */
public final class IMEIActivityInjector {
    /**
     * Plain field write with no check: null is stored as given, and a second call replaces the
     * earlier value. The same holds for injectAnalytics.
     */
    public static void injectDeviceUtils(IMEIActivity instance, ReadDeviceUtils deviceUtils) {
        instance.readDeviceUtils = deviceUtils;
    }

    public static void injectAnalytics(IMEIActivity instance, AnalyticsTracker analytics) {
        instance.analyticsManager = analytics;
    }
}
