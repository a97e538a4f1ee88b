package alrelio.consumer.mirrortestsdk.base.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.bumptech.glide.RequestManager;

import alrelio.consumer.mirrortestsdk.base.schedulers.SchedulerProvider;
import alrelio.consumer.mirrortestsdk.data.AlrelioPref;
import alrelio.consumer.mirrortestsdk.data.remote.ConsumerApi;
import alrelio.consumer.mirrortestsdk.util.ReadDeviceUtils;

/**
 * The bindings the mirror SDK's activity graph exposes to its screen injector
 * (ActivityComponentImpl).
 */
public interface BaseActivityComponent {
    /**
     * This is the activity itself; getContext comes from the app component.
     */
    Context getActivityContext();

    Context getContext();

    Activity getActivity();

    /**
     * The same Dialog for the whole life of the component.
     */
    Dialog dialog();

    /**
     * Unlike dialog(), the implementation builds a fresh loading dialog on every call.
     */
    Dialog loadindDialog();

    AlrelioPref getAlrelioPref();

    RequestManager getGlide();

    ConsumerApi getRemoteDataSource();

    SchedulerProvider getSchedulerProvider();

    /**
     * One reader per component, made on first use.
     */
    ReadDeviceUtils getReadDeviceUtils();
}
