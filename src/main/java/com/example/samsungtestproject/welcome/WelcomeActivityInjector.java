package com.example.samsungtestproject.welcome;

import alrelio.consumer.mirrortestsdk.util.ReadDeviceUtils;

/**
 * Writes the device reader straight into WelcomeActivity's public field.
 */
public final class WelcomeActivityInjector {
    /**
     * Plain field write: null is stored as given, and a later call overwrites the earlier reader.
     */
    public static void injectDeviceUtils(WelcomeActivity instance, ReadDeviceUtils deviceUtils) {
        instance.readDeviceUtils = deviceUtils;
    }
}
