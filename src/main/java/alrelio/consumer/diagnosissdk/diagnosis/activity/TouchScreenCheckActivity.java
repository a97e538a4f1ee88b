/*
 * Runs a timed touch-screen test on an 11 by 15 GridDrawView. A 5-second touch timer and a
 * 30-second overall timer write their remaining seconds into static fields and redraw the grid on
 * every tick. When either runs out, a bottom sheet asks whether the gray boxes could be swiped;
 * back presses raise a skip sheet instead. All sheets share one callback: the left button finishes
 * with a status extra, and the right button restarts both timers. While the activity is resumed, a
 * transparent window the height of the status bar is laid over the top of the screen.
 */
package alrelio.consumer.diagnosissdk.diagnosis.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import app.common.logging.AppLog;
import alrelio.consumer.diagnosissdk.DiagnosisInjector;
import alrelio.consumer.diagnosissdk.R;
import alrelio.consumer.diagnosissdk.base.BaseDiagnosisActivity;
import alrelio.consumer.diagnosissdk.binding.TouchScreenCheckBinding;
import alrelio.consumer.diagnosissdk.support.BottomSheetFactory;
import alrelio.consumer.diagnosissdk.diagnosis.bottomSheet.StickyBottomSheetDialog;
import alrelio.consumer.diagnosissdk.diagnosis.bottomSheet.models.BottomSheetInfo;
import alrelio.consumer.diagnosissdk.diagnosis.custom.GridDrawView;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter;
import alrelio.consumer.mirrortestsdk.base.contract.BaseView;
import alrelio.consumer.mirrortestsdk.common.customViews.CustomViewGroup;

/**
 *
 * TouchScreenCheckActivity used to check the touch screen diagnosis with a grid of blocks on the screen
 *
 */

public class TouchScreenCheckActivity extends BaseDiagnosisActivity<TouchScreenCheckBinding> {

    /**
     * Static, so it is shared by every instance. restartTimers and restartTouchTimer set it to 6,
     * one above the 5 that a 5000 ms timer can report, and the first tick overwrites it.
     */
    static long touchSecondsLeft;
    /**
     * Overall countdown in seconds, reset to 31 against a 30000 ms timer; TouchTimer.onFinish
     * compares against it to decide whether to show the swipe sheet.
     */
    public static long overallSecondsLeft;
    private GridDrawView touchView;
    private TouchTimer touchTimer;
    private OverallTimer overallTimer;

    /**
     * Status bar height in pixels, measured in onCreate; 0 means the lookup failed, and addOverlay
     * then falls back to a fixed height.
     */
    private int statusBarHeight;

    /**
     * Window added in onResume and removed in onPause, so it exists only while the activity is in
     * the foreground.
     */
    private CustomViewGroup overlayView;
    private StickyBottomSheetDialog.StickyBottomSheetCallback sheetCallback;

    /**
     * Read from the launching intent; chooses the swipe sheet's right label and is passed to
     * BottomSheetFactory.
     */
    private DiagnosisFeatureParameter featureParameter;


    /**
     * Return intent of this activity
     * @param context context
     * @param featureParameter feature params
     * @return new intent
     */
    public static Intent createIntent(Context context, DiagnosisFeatureParameter featureParameter) {
        // The extra key must match the one readFeatureParameter reads back.
        Intent touchIntent = new Intent(context, TouchScreenCheckActivity.class);
        touchIntent.putExtra("diagnosis_feature_parameter", featureParameter);
        return touchIntent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.serv_activity_touch_screen_check;
    }

    @Override
    protected void callDependencyInjector(DiagnosisInjector diagnosisInjector) {
        diagnosisInjector.injectTouchScreenCheck(this);
    }

    @Override
    protected BaseView getBaseView() {
        return null;
    }

    /**
     * Read the feature parameters
     */
    public void readFeatureParameter() {
        Intent intent = getIntent();

        if (null != intent) {
            // Stays null when getIntent returns null.
            featureParameter = intent.getParcelableExtra("diagnosis_feature_parameter");
        }
    }


    public int getStatusBarHeight() {
        int statusBarHeight = 0;
        // Looks up the platform's status_bar_height dimension by name; getIdentifier returns 0
        // when the resource is absent, so the method returns 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * Add the view for overlay
     */
    private void addOverlay() {
        WindowManager manager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams();
        // From Android O, application overlay windows must use TYPE_APPLICATION_OVERLAY; older
        // releases take TYPE_SYSTEM_ERROR.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            localLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            localLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }

        localLayoutParams.gravity = Gravity.TOP;
        // FLAG_NOT_FOCUSABLE keeps key events, including back, going to the activity window rather
        // than the overlay.
        localLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                // let touches outside the overlay pass through
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                // Draws over status bar
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

        localLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;

        AppLog.log("statusBarHeight " + statusBarHeight);
        // Falls back to 40 scaled units when statusBarHeight is 0; for example, a scaledDensity of
        // 2.75 gives (int) 110.0 = 110 px.
        localLayoutParams.height = (
                (statusBarHeight == 0) ?
                        (int) (40 * getResources().getDisplayMetrics().scaledDensity)
                        : statusBarHeight);

        localLayoutParams.format = PixelFormat.TRANSPARENT;

        if (manager != null) {
            try {
                // addView throws when the view is already attached or the window type is refused;
                // the exception is logged so the test carries on without the overlay.
                manager.addView(overlayView, localLayoutParams);
            } catch (Exception e) {
                AppLog.log("Exception in adding overlay");
            }
        }
    }

    /**
     * Remove the view for overlay
     */
    private void removeOverlay() {
        WindowManager manager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (manager != null) {
            try {
                // Both removals share one try, so a view that was never added, for example when
                // onResume lacked overlay permission, only produces a log line.
                manager.removeView(overlayView);
                manager.removeViewImmediate(overlayView);
            } catch (Exception e) {
                AppLog.log("Exception in Removing the View");
            }
        }
    }

    /**
     * creates the call back for StickyBottomSheetDialog
     */
    private void createSheetCallback() {
        // One callback serves every sheet shown through showBottomSheet; the left button's data
        // decides which status the activity returns.
        sheetCallback = new StickyBottomSheetDialog.StickyBottomSheetCallback() {
            @Override
            public void onClickLeft(Object btnLeftData) {
                // Unboxes the data as an Integer. 1031 is the id set in onBackPressed and 10311
                // the id set in showSwipeDialog.
                int id = (int) btnLeftData;

                AppLog.log("id " + id);

                // Example: "Yes" on the back-press sheet gives 1031 and status 0; "No" on the
                // swipe sheet gives 10311 and status 2. Both paths return RESULT_OK and finish.
                if (id == 1031) {
                    AppLog.log("STATUS_SKIPPED_VALUE");
                    Intent data = new Intent();
                    data.putExtra("status", 0);
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    AppLog.log("STATUS_FAULTY_VALUE");
                    Intent data = new Intent();
                    data.putExtra("status", 2);
                    setResult(RESULT_OK, data);
                    finish();
                }

            }

            // The right button on either sheet restarts both timers from their full lengths.
            @Override
            public void onClickRight(Object btnRightData) {
                // Button press for reset timer

               restartTimers();

            }
        };
    }

    @Override
    public void onBackPressed() {
        BottomSheetInfo info = new BottomSheetInfo();
        info.setId(1031);
        info.setTitle(getString(R.string.serv_skip_touchscreen_test));
        info.setBtnLeftText(getString(R.string.serv_yes));
        info.setBtnRightText(getString(R.string.serv_no));

        showBottomSheet(info);

        if (null != touchTimer) {
            touchTimer.cancel();
        }
    }

    /**
     * Initialise the onCreate
     * @param savedInstanceState bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        readFeatureParameter();
        statusBarHeight = 0;
        // Any exception leaves statusBarHeight at 0, which switches addOverlay to its fallback
        // height.
        try {
            statusBarHeight = getStatusBarHeight();
        } catch (Exception e) {
            AppLog.log("Exception while calculating status bar height");
        }
        isOfflineActive = true;

        overlayView = new CustomViewGroup(context);

        binding.rootLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.serv_white));

        // A Dialog that is not yet shown gives stickyDialog a non-null value, so
        // OverallTimer.onFinish can open the swipe sheet before any sheet has been created.
        stickyDialog = new Dialog(context);

        hideToolbar();
        sheetCallback = null;
        // The callback must exist before any sheet is built, because showBottomSheet hands
        // sheetCallback to the factory.
        createSheetCallback();
        // The grid must be in place before the timers start, since every tick invalidates
        // touchView.
        setupTouchView();

        overallSecondsLeft = 31;
        // Both timers must be built before restartTimers, which cancels them first. Each ticks
        // once per second, over 5 s for a touch window and 30 s overall.
        touchTimer = new TouchTimer(5000, 1000);
        overallTimer = new OverallTimer(30000, 1000);
        restartTimers();

    }

    @Override
    protected void onDestroy() {

        // Cancelling and clearing the timers stops later ticks from invalidating the view of a
        // destroyed activity.
        if (null != touchTimer) {
            touchTimer.cancel();
            touchTimer = null;
        }

        if (null != overallTimer) {
            overallTimer.cancel();
            overallTimer = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        removeOverlay();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // From Android M, the overlay needs the user-granted draw-over-apps permission and is
        // skipped without it; older releases always add it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(context)) {
                addOverlay();
            }
        } else {
            addOverlay();
        }
    }

    private void hideToolbar() {
        getToolbar().setVisibility(View.GONE);
    }

    private void showSwipeDialog() {
        BottomSheetInfo info = new BottomSheetInfo();
        // This id is not 1031, so its left "No" button reports status 2.
        info.setId(10311);
        info.setTitle(getString(R.string.serv_able_to_swipe_gray_boxes));
        info.setBtnLeftText(getString(R.string.serv_no));

        // The right label depends on two featureParameter flags, checked in order; whichever text
        // appears, onClickRight restarts the timers.
        if (featureParameter.isOnePlus()) {
            info.setBtnRightText(getString(R.string.serv_retry));
        } else if (featureParameter.isMedion()) {
            info.setBtnRightText(getString(R.string.serv_try_again));
        } else {
            info.setBtnRightText(getString(R.string.serv_yes));
        }
        showBottomSheet(info);
    }


    private void showBottomSheet(BottomSheetInfo sheetInfo) {
        // Each call replaces stickyDialog with a new sheet, and that sheet is the one
        // OverallTimer.onFinish checks. Making it non-cancelable forces the user to press a
        // button.
        stickyDialog = BottomSheetFactory.createStickyDialog(this, null,
                sheetInfo, false, sheetCallback, featureParameter);
        stickyDialog.setCancelable(false);
        stickyDialog.show();
    }

    private void setupTouchView() {
        // 11 columns by 15 rows gives 165 cells; the view also receives the launching intent.
        touchView = new GridDrawView(this, this.getIntent());
        touchView.setNumColumns(11);
        touchView.setNumRows(15);
        setContentView(touchView);
    }

    /**
     *  Restart the timers
     */

    public void restartTimers() {
        // Cancelling first clears any running countdown, so start begins each timer again from its
        // full length.
        touchTimer.cancel();
        overallTimer.cancel();
        touchTimer.start();
        overallTimer.start();
        touchSecondsLeft = 6;
        overallSecondsLeft = 31;
    }

    /**
     * Short timer for the touch steps; when it runs out while the overall time is not over,
     * the swipe dialog is shown.
     */

    public class TouchTimer extends CountDownTimer {

        /**
         * Touch window for one attempt; back presses and its own finish stop it, and restartTimers
         * or restartTouchTimer run it again.
         */
        TouchTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Integer division floors the value; for example, 3400 ms left gives 3.
         */
        public void onTick(long millisUntilFinished) {
            // Timer Tick
            touchSecondsLeft = millisUntilFinished / 1000;
            // invalidate to draw each step
            touchView.invalidate();
        }

        /**
         * With touchSecondsLeft at 0, the check below holds while any overall second remains; for
         * example, 0 < 24 opens the swipe sheet. Once the overall count reaches 0, OverallTimer
         * handles the sheet instead.
         */
        public void onFinish() {
            // Timer Finish
            touchSecondsLeft = 0;
            touchView.invalidate();
            touchTimer.cancel();

            if (touchSecondsLeft < overallSecondsLeft) {
                showSwipeDialog();
            }
        }
    }

    /**
     * Time limit for the whole test; touch-window restarts do not reset it, but restartTimers
     * does.
     */
    public class OverallTimer extends CountDownTimer {

        OverallTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public void onTick(long millisUntilFinished) {
            // Timer Tick
            overallSecondsLeft = millisUntilFinished / 1000;
            // invalidate to draw each step
            touchView.invalidate();
        }

        public void onFinish() {
            // Timer Finish
            try {
                overallSecondsLeft = 0;
                touchView.invalidate();
                overallTimer.cancel();

                // Opens the swipe sheet only when no sheet is visible, for example not over the
                // skip sheet raised by back. Exceptions here are printed rather than passed on.
                if (null != stickyDialog) {
                    if (!stickyDialog.isShowing()) {
                        showSwipeDialog();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Restarts only the touch window; the overall countdown keeps its current value.
     */
    public void restartTouchTimer() {
        touchTimer.cancel();
        touchTimer.start();
        touchSecondsLeft = 6;
    }
}
