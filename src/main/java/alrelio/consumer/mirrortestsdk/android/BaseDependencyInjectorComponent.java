/*
 * Declares what a screen-level graph hands out: the plain and loading dialogs, the base view with
 * its module, the activity and its context, a device reader, and the Glide, context, preferences
 * and scheduler objects that the app-wide graph also offers.
 */
package alrelio.consumer.mirrortestsdk.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.bumptech.glide.RequestManager;

import alrelio.consumer.mirrortestsdk.base.activity.BaseViewModule;
import alrelio.consumer.mirrortestsdk.base.contract.BaseView;
import alrelio.consumer.mirrortestsdk.base.schedulers.SchedulerProvider;
import alrelio.consumer.mirrortestsdk.data.AlrelioPref;
import alrelio.consumer.mirrortestsdk.util.ReadDeviceUtils;

public interface BaseDependencyInjectorComponent {
    Dialog dialog();

    Dialog loadindDialog();

    BaseViewModule baseViewModule();

    RequestManager getGlide();

    Context getContext();

    AlrelioPref getAlrelioPref();

    BaseView baseView();

    SchedulerProvider getSchedulerProvider();

    Activity getActivity();

    ReadDeviceUtils getReadDeviceUtils();

    Context getActivityContext();
}
