package alrelio.consumer.mirrortestsdk.base.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import alrelio.consumer.mirrortestsdk.R;
import alrelio.consumer.mirrortestsdk.data.AlrelioPref;
import alrelio.consumer.mirrortestsdk.util.ReadDeviceUtils;

/**
 * Activity-level bindings: the activity itself (also as Context), its dialogs and the device
 * reader. BaseActivity makes one per activity.
 */
public class BaseActivityModule {
    private final Activity activity;

    public BaseActivityModule(Activity activity) {
        // The module holds the activity, so it must not outlive that activity's component.
        this.activity = activity;
    }

    public Activity activity() {
        return activity;
    }

    public Context activityContext() {
        return activity;
    }

    public Dialog getDialog() {
        // Makes a new Dialog on each call; BaseActivityComponentImpl caches one per component.
        return new Dialog(activity);
    }

    /**
     * A new untitled, non-cancelable dialog showing serv_dialog_loading (progress and
     * tvLoadingText) on a transparent window.
     */
    public Dialog loadingDialog(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.serv_dialog_loading);
        dialog.setCancelable(false);
        // getWindow() can return null, so it is checked before setting the background.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    public ReadDeviceUtils getReadDeviceUtils(AlrelioPref alrelioPref) {
        return ReadDeviceUtils.getInstance(activity, alrelioPref);
    }
}
