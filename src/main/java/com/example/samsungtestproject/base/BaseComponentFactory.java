/*
 * Supplies a new AnalyticsTracker on each get(), built from an Activity, an AlrelioPref and a
 * Context. The three providers are stored at construction and are only asked for values when get()
 * runs. create() is a static alternative to the constructor, and newInstance() does the building,
 * so get() just passes its stored providers along.
 */
package com.example.samsungtestproject.base;

import android.app.Activity;
import android.content.Context;

import alrelio.consumer.mirrortestsdk.data.AlrelioPref;

public final class BaseComponentFactory
        implements javax.inject.Provider {
    private final javax.inject.Provider<Activity> activityProvider;

    private final javax.inject.Provider<AlrelioPref> alrelioPrefProvider;

    private final javax.inject.Provider<Context> contextProvider;

    public BaseComponentFactory(javax.inject.Provider<Activity> activityProvider, javax.inject.Provider<AlrelioPref> alrelioPrefProvider, javax.inject.Provider<Context> contextProvider) {
        this.activityProvider = activityProvider;
        this.alrelioPrefProvider = alrelioPrefProvider;
        this.contextProvider = contextProvider;
    }

    public static BaseComponentFactory create(javax.inject.Provider<Activity> activityProvider, javax.inject.Provider<AlrelioPref> alrelioPrefProvider, javax.inject.Provider<Context> contextProvider) {
        return new BaseComponentFactory(activityProvider, alrelioPrefProvider, contextProvider);
    }

    public static AnalyticsTracker newInstance(javax.inject.Provider<Activity> activityProvider, javax.inject.Provider<AlrelioPref> alrelioPrefProvider, javax.inject.Provider<Context> contextProvider) {
        // Calls get() on each provider once per tracker, and nothing is cached here between calls.
        return new AnalyticsTracker(activityProvider.get(), alrelioPrefProvider.get(), contextProvider.get());
    }

    @Override
    public AnalyticsTracker get() {
        return newInstance(this.activityProvider, this.alrelioPrefProvider, this.contextProvider);
    }
}
