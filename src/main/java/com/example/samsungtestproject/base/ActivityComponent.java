/*
 * Declares what an activity-level dependency graph hands out: contexts, the activity, two dialogs,
 * preferences, a Glide request manager, the API wrapper, schedulers and device-reading utilities.
 */
package com.example.samsungtestproject.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.example.samsungtestproject.network.ApiServiceWrapper;

import alrelio.consumer.mirrortestsdk.base.schedulers.SchedulerProvider;
import alrelio.consumer.mirrortestsdk.data.AlrelioPref;
import alrelio.consumer.mirrortestsdk.util.ReadDeviceUtils;

public interface ActivityComponent {
    Context getActivityContext();

    Context getContext();

    Activity getActivity();

    Dialog dialog();

    Dialog loadindDialog();

    AlrelioPref getAlrelioPref();

    com.bumptech.glide.RequestManager getGlide();

    ApiServiceWrapper getAlrelioRepository();

    SchedulerProvider getSchedulerProvider();

    ReadDeviceUtils getReadDeviceUtils();
}
