/*
 * Runs the multi-touch test as a series of rounds: one round of 2 circles, plus rounds of 3 and 4
 * on tablets. startNextCircle picks the first round not yet done, has CircleView place that many
 * circles and starts an 11-second timer. CircleView calls completeCurrentCircle when every circle
 * is covered, which marks the round done and moves on; when no round is left the activity finishes
 * with status 1. A timeout or a back press shows a sheet whose buttons either end the test or
 * restart the current round. remainingSeconds is static so CircleView can draw it.
 */
package alrelio.consumer.diagnosissdk.diagnosis.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import app.common.logging.AppLog;
import alrelio.consumer.diagnosissdk.R;
import alrelio.consumer.diagnosissdk.diagnosis.bottomSheet.StickyBottomSheetDialog;
import alrelio.consumer.diagnosissdk.diagnosis.bottomSheet.models.BottomSheetInfo;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter;
import alrelio.consumer.diagnosissdk.support.BottomSheetFactory;
import alrelio.consumer.mirrortestsdk.util.ActivityUtils;

public class MultiTouchCheckActivity extends AppCompatActivity {

    /**
     * Set to 12 at the start of each round, then updated by each timer tick.
     */
    static long remainingSeconds;
    private CircleInfo currentCircle;

    private Dialog dialog;
    private CircleView circleView;
    private ArrayList<CircleInfo> circles;
    private CountDownTimer timer;
    private boolean firstResume;
    private DiagnosisFeatureParameter parameter;


    public static Intent createIntent(Context context, DiagnosisFeatureParameter parameter) {
        Intent intent = new Intent(context, MultiTouchCheckActivity.class);
        intent.putExtra("diagnosis_feature_parameter", parameter);
        return intent;
    }

    /**
     * The result is always RESULT_OK; the outcome is in the status extra: 1 when all rounds are
     * done, 2 when the user gives up after a timeout, 0 when the user exits from the back sheet.
     */
    private void finishWithStatus(final int status) {
        Intent intent = new Intent();
        intent.putExtra("status", status);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showTimeoutSheet() {
        // The null check keeps a second sheet from opening over the first; each button clears
        // dialog so a later timeout or back press can show one again.
        if (dialog == null) {
            StickyBottomSheetDialog.StickyBottomSheetCallback callback = new StickyBottomSheetDialog.StickyBottomSheetCallback() {
                @Override
                public void onClickLeft(Object o) {
                    finishWithStatus(2);
                    dialog = null;
                }

                @Override
                public void onClickRight(Object o) {
                    startNextCircle();
                    dialog = null;
                }
            };
            showBottomSheet(BottomSheetFactory.createMultitouchSheet(getBaseContext(), 22), callback);
        }
    }

    private void showBottomSheet(BottomSheetInfo info, StickyBottomSheetDialog.StickyBottomSheetCallback callback) {
        dialog = BottomSheetFactory.createStickyDialog(this, null, info, false, callback, parameter);
        dialog.show();
        // The sheet is not cancelable, so only its two buttons close it.
        dialog.setCancelable(false);
    }

    private void showExitSheet(BottomSheetInfo info, StickyBottomSheetDialog.StickyBottomSheetCallback callback) {
        dialog = BottomSheetFactory.createStickyDialog(this, null, info, false, callback, parameter);
        dialog.show();
        dialog.setCancelable(false);
    }


    /**
     * Picks the first round whose done flag is still false, so a retry replays the same round with
     * new centers and a full timer.
     */
    private void startNextCircle() {
        currentCircle = null;
        for (CircleInfo circle : circles) {
            if (circle != null && !circle.getDone()) {
                currentCircle = circle;
                break;
            }
        }
        if (currentCircle == null) {
            finishWithStatus(1);
        } else {
            circleView.setCircleCount(currentCircle.getCount());
            circleView.invalidate();
            timer.start();
            // 12 is shown until the first tick replaces it.
            remainingSeconds = 12l;
        }
    }


    /**
     * Called on the UI thread from CircleView. The timer is cancelled first so the timeout cannot
     * fire while the next round is set up; with no current round nothing else happens.
     */
    public void completeCurrentCircle() {
        AppLog.debug("MultiTouchCheckActivity", "onCompleteTest: ");
        timer.cancel();
        if (currentCircle != null) {
            currentCircle.setDone(true);
            startNextCircle();
        }
    }


    @Override
    public void onBackPressed() {
        // A back press while a sheet is showing does nothing; otherwise the timer stops and the
        // skip sheet is shown.
        if (dialog == null) {
            if (timer != null) {
                timer.cancel();
            }
            StickyBottomSheetDialog.StickyBottomSheetCallback callback = new StickyBottomSheetDialog.StickyBottomSheetCallback() {
                @Override
                public void onClickLeft(Object o) {
                    dialog = null;
                    finishWithStatus(0);
                }

                @Override
                public void onClickRight(Object o) {
                    dialog = null;
                    // The right button restarts the current round with new centers and a full
                    // timer.
                    startNextCircle();
                }
            };
            showExitSheet(BottomSheetFactory.createMultitouchSkipSheet(getApplicationContext(), 22), callback);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.debug("MultiTouchCheckActivity", "onCreate: ");
        setContentView(R.layout.serv_activity_multi_touch_check);
        if (getIntent() != null) {
            parameter = getIntent().getParcelableExtra("diagnosis_feature_parameter");
        }


        firstResume = true;

        remainingSeconds = 12l;
        currentCircle = null;
        circles = new ArrayList<>();

        // Rounds run in list order: 2 fingers on every device, then 3 and 4 on tablets.
        circles.add(new CircleInfo(2, false));
        if (ActivityUtils.isOnTablet(this)) {
            circles.add(new CircleInfo(3, false));
            circles.add(new CircleInfo(4, false));
        }


        // The activity is passed as the callback target so CircleView can call
        // completeCurrentCircle.
        circleView = new CircleView(this, this);
        setContentView(circleView);

        // Runs 11000 ms with 1-second ticks; each tick stores the whole seconds left and redraws
        // the counter.
        timer = new CountDownTimer(11000, 1000) { // adjust the milli seconds here
            public void onTick(long millisUntilFinished) {
                remainingSeconds = millisUntilFinished / 1000;
                AppLog.debug("MultiTouchCheckActivity", "onTick: " + remainingSeconds);
                circleView.invalidate();
            }

            // When time runs out, the counter reads 0 and the timeout sheet opens.
            public void onFinish() {
                remainingSeconds = 0l;
                circleView.invalidate();
                timer.cancel();
                showTimeoutSheet();
                AppLog.debug("MultiTouchCheckActivity", "onFinish: show BottomSheet");
            }
        };


        // The first round starts here, which is why firstResume makes the onResume right after
        // creation skip its restart.
        startNextCircle();
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // An open sheet is dismissed before the activity goes away.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }

        AppLog.debug("MultiTouchCheckActivity", "onDestroy: Test done for both");
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppLog.debug("MultiTouchCheckActivity", "onPause: ");
        // Pausing stops the timer; onResume later restarts the round.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLog.debug("MultiTouchCheckActivity", "onResume: ");
        // The first resume after creation is skipped because onCreate already started a round.
        // Later resumes restart the current round with new circles and a full timer, unless a
        // sheet is open and waiting for a choice.
        if (firstResume) {
            firstResume = false;
        } else {
            if (dialog == null) {
                startNextCircle();
            }
        }
    }


}
