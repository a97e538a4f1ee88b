/*
 * Gives the user eight seconds to finish a step. onStop schedules onTimeout on a fresh Handler,
 * and onStart or onPassed set the finished flag. When the delay ends, onTimeout shows the volume
 * buttons sheet for item 30 unless finished is already set. onPassed also sets status 1 and
 * enables item 30.
 */
package alrelio.consumer.diagnosissdk.features;

import android.content.Context;
import android.os.Handler;

import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeature;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter;
import alrelio.consumer.diagnosissdk.diagnosis.presenter.DiagnosisView;
import alrelio.consumer.diagnosissdk.diagnosis.presenter.ProcessPresenter;
import alrelio.consumer.diagnosissdk.support.BottomSheetFactory;
import alrelio.consumer.mirrortestsdk.data.AlrelioPref;

public class TimeoutFeature extends ProcessPresenter {

    private final DiagnosisView callback;
    private final DiagnosisFeature feature;
    private Handler handler = null;
    private Runnable pendingTimeout;
    private Context context;
    private DiagnosisFeatureParameter parameter;

    /**
     * Never cleared in this class, so once onStart has run, every later timeout shows nothing.
     */
    private boolean finished = false;

    public TimeoutFeature(DiagnosisView callback,
                          DiagnosisFeature data,
                          Context context,
                          DiagnosisFeatureParameter parameter,
                          AlrelioPref pref) {
        super(callback, data, parameter, pref, context);
        this.callback = callback;
        this.feature = data;
        this.context = context;
        this.parameter = parameter;
    }

    private void onTimeout() {
        if (finished)
            handler.removeCallbacks(pendingTimeout);
        else {
            handler.removeCallbacks(pendingTimeout);
            callback.showBottomSheet(30,BottomSheetFactory.createVolumeButtonsSheet(context,30, parameter.isMedion()));
        }
    }

    @Override
    public void onStop() {
        // Cancels an earlier pending timeout, so repeated onStop calls leave only one scheduled;
        // new Handler() binds to the calling thread's looper.
        if (handler != null && pendingTimeout != null)
            handler.removeCallbacks(pendingTimeout);

        handler = new Handler();
        pendingTimeout = () -> onTimeout();
        handler.postDelayed(pendingTimeout, 8000);
    }

    @Override
    public void onStart() {
        finished = true;
    }

    @Override
    public void onPassed() {
        onStart();
        feature.setStatus(1);
        callback.setItemEnabled(30, true);
    }
}
