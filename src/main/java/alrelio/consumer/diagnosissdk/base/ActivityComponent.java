/*
 * Declares the per-activity dependencies a screen can ask for: the activity and its contexts, a
 * Glide request manager, device-reading utilities, schedulers, preferences, the diagnosis API
 * wrapper and two dialogs. ActivityComponentImpl builds the activity-tied ones from a module and
 * forwards the rest to the app-level component.
 */
package alrelio.consumer.diagnosissdk.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.bumptech.glide.RequestManager;

import alrelio.consumer.diagnosissdk.network.ApiServiceDiagnosisWrapper;
import alrelio.consumer.mirrortestsdk.base.schedulers.SchedulerProvider;
import alrelio.consumer.mirrortestsdk.data.AlrelioPref;
import alrelio.consumer.mirrortestsdk.util.ReadDeviceUtils;

public interface ActivityComponent {

    Activity getActivity();

    Context getActivityContext();

    Context getContext();

    RequestManager getGlide();

    ReadDeviceUtils getReadDeviceUtils();

    SchedulerProvider getSchedulerProvider();

    AlrelioPref getAlrelioPref();

    ApiServiceDiagnosisWrapper getAlrelioRepository();

    Dialog loadindDialog();

    Dialog dialog();

}
