/*
 * Checks that the device charges: after onStop, a 12-second CountDownTimer polls isCharging every
 * 200 ms. The first tick that sees charging cancels the timer, marks the feature passed with
 * status 1, stores a StatusEvent and enables item 14. If no tick sees charging, onFinish shows the
 * USB sheet for item 14. The shared chargingEvent collects the plug state and type from isCharging
 * and the status from fetchChargingEvent.
 */
package alrelio.consumer.diagnosissdk.features;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;

import alrelio.consumer.diagnosissdk.R;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeature;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter;
import alrelio.consumer.diagnosissdk.diagnosis.model.event.ChargingEvent;
import alrelio.consumer.diagnosissdk.diagnosis.model.event.StatusEvent;
import alrelio.consumer.diagnosissdk.diagnosis.presenter.BatteryPresenter;
import alrelio.consumer.diagnosissdk.diagnosis.presenter.DiagnosisView;
import alrelio.consumer.diagnosissdk.support.BottomSheetFactory;
import alrelio.consumer.mirrortestsdk.data.AlrelioPref;

public class ChargingFeature extends BatteryPresenter {

    private DiagnosisFeature feature;
    private final Context context;
    private final DiagnosisView callback;
    private final ChargingEvent chargingEvent;
    private CountDownTimer timer;

    public ChargingFeature(DiagnosisView callback, DiagnosisFeature data, Context context,
                           DiagnosisFeatureParameter parameter,
                           AlrelioPref pref) {
        super(callback, data, parameter, pref, context);
        this.context = context;
        this.callback = callback;
        // The timer is only built here; onStop starts it.
        createTimer();
        chargingEvent = new ChargingEvent();
        feature = data;
    }

    private void createTimer() {
        timer = new CountDownTimer(12000, 200) {
            @Override
            public void onTick(long l) {
                if (isCharging()) {

                    // The cancel is posted to the current thread's looper, so it runs after this
                    // tick returns rather than inside it.
                    new Handler().post(this::stopTimer);
                    feature.setStatus(1);
                    feature.setEvent(new StatusEvent(fetchChargingEvent().getStatus()));
                    callback.setItemEnabled(14, true);
                }
            }

            private void stopTimer()    {
                timer.cancel();
            }

            @Override
            public void onFinish() {
                callback.showBottomSheet(14, BottomSheetFactory.createUsbSheet(context, 14));
            }
        };
    }

    @Override
    public void onStop() {
        // If no timer exists, one is only built, not started, so polling needs another onStop.
        if (timer != null) {
            timer.start();
        } else
            createTimer();
    }

    @Override
    public ChargingEvent fetchChargingEvent() {
        // Returns the same instance on every call, refreshed with the feature's current status.
        chargingEvent.setStatus(feature.getStatus());
        return chargingEvent;
    }

    @Override
    public boolean isCharging() {
        boolean isCharging;
        // A null receiver returns the last sticky broadcast without registering anything; this
        // intent is read only for its connected extra.
        Intent status = context.registerReceiver(null, new IntentFilter("android.hardware.usb.action.USB_STATE"));
        String source = "";
        Intent intent = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (intent != null) {

            // A missing extra gives -1, which falls to the default branch: not charging.
            int chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            switch (chargePlug) {
                case BatteryManager.BATTERY_PLUGGED_USB:
                    source = context.getString(R.string.serv_usb_charging);
                    isCharging = true;
                    break;
                case BatteryManager.BATTERY_PLUGGED_AC:
                    source = context.getString(R.string.serv_ac_charging);
                    isCharging = true;
                    break;
                // Wireless charging only sets the type label and does not count as charging here.
                case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2)
                        source = context.getString(R.string.serv_wireless_charging);
                    isCharging = false;
                    break;
                default:
                    isCharging = false;
                    break;
            }

            // The type is set only when there is a new label, so an earlier label stays after
            // unplugging.
            if (!TextUtils.isEmpty(source))
                chargingEvent.setChargingType(source);

        } else {
            isCharging = false;
        }


        chargingEvent.setCharging(isCharging);
        // Also true when USB reports connected without charging, while chargingEvent keeps only
        // the plug-based value.
        if ((status != null && status.getExtras() != null && status.getExtras().getBoolean("connected")) || isCharging == true) {
            return true;
        }
        return false;
    }


    @Override
    public void onChargingChanged() {
        if (timer != null)
            timer.cancel();
    }
}
