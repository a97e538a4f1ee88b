/*
 * Static setters that fill SplashActivity's package-private presenter, device-utils and analytics
 * fields from outside the class. Each one only assigns the given instance to the matching field.
 */
package com.example.samsungtestproject.splash;

import com.example.samsungtestproject.base.AnalyticsTracker;

import alrelio.consumer.mirrortestsdk.util.ReadDeviceUtils;

public final class SplashActivityMembersInjector {
    public static void injectAnalytics(SplashActivity instance, AnalyticsTracker analytics) {
        instance.analytics = analytics;
    }

    public static void injectDeviceUtils(SplashActivity instance, ReadDeviceUtils deviceUtils) {
        instance.deviceUtils = deviceUtils;
    }

    public static void injectPresenter(SplashActivity instance, SplashPresenter presenter) {
        instance.presenter = presenter;
    }

}
