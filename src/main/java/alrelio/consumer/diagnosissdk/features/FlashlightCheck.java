/*
 * Tests the camera flash by blinking it a random number of times and asking the user to enter the
 * count. onStop shows a 3-2-1 countdown, then scheduleBlinks picks 1 to 5 blinks and starts them.
 * After the manager's computed duration, promptFlashlightInput asks for input and releases the
 * flash. setBrightness receives the entered number and either completes feature 33 with status 1
 * or shows a mismatch sheet. The stopped flag and the stored runnables let onRelease cancel the
 * countdown, the blinks and the prompt at any stage.
 */
package alrelio.consumer.diagnosissdk.features;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.CountDownTimer;
import android.os.Handler;

import com.orhanobut.logger.Logger;

import java.security.SecureRandom;

import alrelio.consumer.diagnosissdk.R;
import alrelio.consumer.diagnosissdk.diagnosis.bottomSheet.models.BottomSheetInfo;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeature;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter;
import alrelio.consumer.diagnosissdk.diagnosis.model.FlashLightManager;
import alrelio.consumer.diagnosissdk.diagnosis.presenter.DiagnosisView;
import alrelio.consumer.diagnosissdk.diagnosis.presenter.FlashPresenter;
import alrelio.consumer.mirrortestsdk.data.AlrelioPref;

public class FlashlightCheck extends FlashPresenter {

  private final Context context;

  private FlashLightManager flashLightManager;

  /**
   * Set by onRelease and cleared when onStop starts a countdown, so a prompt that fires after a
   * release is skipped.
   */
  private boolean stopped;

  /**
   * Number of blinks in the current round, 1 to 5, compared with the user's answer.
   */
  private int blinkCount;

  private Handler handler;

  private CountDownTimer timer;

  private Runnable blinkRunnable;
  private Runnable completionRunnable;

  private DiagnosisFeature feature;
  private final DiagnosisView view;

  public FlashlightCheck(DiagnosisView view, DiagnosisFeature feature, Context context,
      DiagnosisFeatureParameter parameter, AlrelioPref alrelioPref) {
    super(view, feature, parameter, alrelioPref, context);
    this.context = context;
    this.feature = feature;
    this.view = view;
    flashLightManager = new FlashLightManager(context);
    stopped = false;
    handler = new Handler();
  }

  /**
   * Mismatch sheet with id 422, Yes on the left and Try again on the right.
   */
  private BottomSheetInfo buildWrongNumberSheet() {
    BottomSheetInfo info = new BottomSheetInfo();
    info.setId(422);
    info.setTitle(context.getString(R.string.serv_number_does_not_match));
    info.setDescription(context.getString(R.string.serv_have_you_entered_the_number_prompted_by_the_speaker_correctly));
    info.setBtnLeftText(context.getString(R.string.serv_yes));
    info.setBtnRightText(context.getString(R.string.serv_try_again));
    return info;
  }

  private void blinkFlashlight() {
    flashLightManager.blinkNTimes(blinkCount);
  }

  private void promptFlashlightInput() {
    if (!stopped) {
      feature.setInstructionId(R.string.serv_input_flashlight);
      view.showProgress2(2);
      view.showToast(33);
      // Prompting ends the blink phase by cancelling the flash and the pending callbacks.
      onRelease();
    }
  }

  /**
   * Without a camera flash the feature is marked failed and completed, and no countdown starts.
   */
  @Override public void onStop() {
    if (!isEnabled()) {
      if (flashLightManager != null) {
        flashLightManager.cancel();
      }
      if (view != null) {
        feature.setStatus(-1);
        view.onFeatureCompleted(33, true);
      }
      return;
    }
    feature.setInstructionId(R.string.serv_flash_light_timer_3);
    view.showProgress2(2);
    stopped = false;
    // Runs 3000 ms with one-second ticks. A tick with under 2000 ms left shows the 2 label; one
    // under 1000 ms shows 2 and then 1, so the label ends on 1 before onFinish clears it.
    timer = new CountDownTimer(3000, 1000) {
      @Override public void onTick(long millisUntilFinished) {
        Logger.d("MILLIS: " + millisUntilFinished);
        if (millisUntilFinished < 2000) {
          feature.setInstructionId(R.string.serv_flash_light_timer_2);
          view.showProgress2(2);
        }
        if (millisUntilFinished < 1000) {
          feature.setInstructionId(R.string.serv_flash_light_timer_1);
          view.showProgress2(2);
        }
      }

      @Override public void onFinish() {
        feature.setInstructionId(0);
        view.showProgress2(2);
        scheduleBlinks();
      }
    };
    timer.start();
  }

  @Override public boolean isEnabled() {
    return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
  }

  @Override public void setBrightness(int brightness) {
    // With blinkCount 3, entering 3 passes; entering 4 shows the mismatch sheet and leaves the
    // feature incomplete.
    if (brightness == blinkCount) {
      feature.setStatus(1);
      view.onFeatureCompleted(33, true);
    } else {
      view.showBottomSheet(33, buildWrongNumberSheet());
    }
  }

  @Override public void onRelease() {
    Logger.d("stopFlashlightOnSkip");
    stopped = true;
    if (flashLightManager != null) {
      flashLightManager.cancel();
      // Callbacks are removed only once both runnables exist, after scheduleBlinks; during the
      // countdown only the timer needs cancelling.
      if (handler != null && blinkRunnable != null && completionRunnable != null) {
        handler.removeCallbacks(blinkRunnable);
        handler.removeCallbacks(completionRunnable);
      }
    }
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
  }

  void scheduleBlinks() {
    // nextInt(5) gives 0 to 4, so blinkCount is 1 to 5.
    blinkCount = new SecureRandom().nextInt(5) + 1;

    blinkRunnable = () -> blinkFlashlight();
    handler.post(blinkRunnable);

    int completionDurationForBlinks =
        flashLightManager.getCompletionDurationForBlinks(blinkCount);

    completionRunnable = () -> promptFlashlightInput();
    // The prompt waits for the manager's total blink time for this count, so input is asked for
    // only after the blinks end.
    handler.postDelayed(completionRunnable, completionDurationForBlinks);
  }
}
