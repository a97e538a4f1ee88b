/*
 * Tests the fingerprint sensor by showing a biometric prompt, where any read, matching or not,
 * counts as a pass. onTouchTest checks for fingerprint hardware, then checkEnrollmentAndStart
 * either shows a sheet asking the user to enroll or starts the prompt together with a five-second
 * timer. The cancelled flag is shared by finishCheck and the timer, so after either one reports,
 * later attempts are silent. The report is either completion of feature 27 with status 1 or, on
 * timeout, the not-detected sheet. onDone cancels the prompt and timer and raises the flag.
 */
package alrelio.consumer.diagnosissdk.features;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import androidx.biometric.BiometricPrompt;
import androidx.biometric.BiometricManager;

import com.orhanobut.logger.Logger;

import java.util.concurrent.Executor;

import alrelio.consumer.diagnosissdk.R;
import alrelio.consumer.diagnosissdk.diagnosis.bottomSheet.models.BottomSheetInfo;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeature;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter;
import alrelio.consumer.diagnosissdk.diagnosis.presenter.DiagnosisView;
import alrelio.consumer.diagnosissdk.diagnosis.presenter.TouchPresenter;
import alrelio.consumer.mirrortestsdk.base.activity.BaseActivity;
import alrelio.consumer.mirrortestsdk.data.AlrelioPref;

public class FingerprintCheck extends TouchPresenter {

  private final Context context;

  private PackageManager packageManager;

  private BiometricPrompt biometricPrompt;

  /**
   * Set by onDone or the timeout and cleared when a check starts. While true, finishCheck and
   * the timeout stay silent, so a stopped check cannot report completion afterwards.
   */
  private volatile boolean cancelled;

  private CountDownTimer timeoutTimer;

  private final DiagnosisView view;
  private final DiagnosisFeature feature;

  public FingerprintCheck(DiagnosisView view, DiagnosisFeature feature, Context context,
      DiagnosisFeatureParameter parameter, AlrelioPref alrelioPref) {
    super(view, feature, parameter, alrelioPref, context);
    this.context = context;
    this.view = view;
    this.feature = feature;
  }

  private void showBiometricPrompt() {
    // The callbacks below are posted to the main thread, so they may touch the view.
    Executor newExecutor = new Handler(Looper.getMainLooper())::post;
    // Only a BaseActivity can host the prompt. With any other view no prompt appears, but the
    // timer started by startFingerprintCheck still runs.
    if (!(view instanceof BaseActivity)) return;
    BaseActivity baseActivity = ((BaseActivity)view);
    biometricPrompt =
        new BiometricPrompt(baseActivity, newExecutor, new BiometricPrompt.AuthenticationCallback() {
          @Override public void onAuthenticationError(int errorCode, CharSequence errString) {
            super.onAuthenticationError(errorCode, errString);
            // Codes 10, 13 and 2 are only logged. Code 11, the value hasEnrolledFingerprints
            // treats as no enrollment, shows the enroll sheet with id 10011. Code 12 fails the
            // feature with status -1, 5 goes to finishCheck, and any other code is ignored.
            switch (errorCode) {
              case 10:
              case 13:
                Logger.d("Fingerprint: User canceled Fingerprint sensor check");
                break;
              case 11:
                view.showBottomSheet(27,
                    buildBottomSheet(context, 10011, R.string.serv_add_fingerprint,
                        R.string.serv_enable_fingerprint_message, R.string.serv_skip, R.string.serv_go_to_settings));
                break;
              case 12:
                feature.setStatus(-1);
                view.onFeatureCompleted(27, true);
                break;
              case 2:
                Logger.d("Fingerprint: An unrecoverable error occurred");
                break;
              case 5:
                finishCheck();
                break;
            }
          }

          @Override public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
            super.onAuthenticationSucceeded(result);
            finishCheck();
          }

          // A non-matching finger also finishes as a pass, so any read of the sensor counts.
          @Override public void onAuthenticationFailed() {
            super.onAuthenticationFailed();
            finishCheck();
          }
        });
    BiometricPrompt.PromptInfo.Builder builder =
        new BiometricPrompt.PromptInfo.Builder();
    builder.setTitle(context.getString(R.string.serv_fingerprint));
    builder.setSubtitle(context.getString(R.string.serv_diagnosing_fingerprint_sensor));
    builder.setDescription(context.getString(R.string.serv_please_place_your_fingertip_on_the_fingerprint_sensor));
    builder.setNegativeButtonText(context.getString(R.string.cancel));
    BiometricPrompt.PromptInfo promptInfo = builder.build();
    biometricPrompt.authenticate(promptInfo);
  }

  /**
   * Shared sheet builder. A description of 0 leaves the description unset, as the not-detected
   * sheet does.
   */
  public static BottomSheetInfo buildBottomSheet(Context context, int id, int title, int description,
      int btnLeft, int btnRight) {
    BottomSheetInfo bottomSheetInfo = new BottomSheetInfo();
    bottomSheetInfo.setId(id);
    bottomSheetInfo.setTitle(context.getString(title));
    if (description != 0) {
      bottomSheetInfo.setDescription(context.getString(description));
    }
    bottomSheetInfo.setBtnLeftText(context.getString(btnLeft));
    bottomSheetInfo.setBtnRightText(context.getString(btnRight));
    return bottomSheetInfo;
  }

  private static boolean hasEnrolledFingerprints(
      Context context) {
    // Only result 11 counts as not enrolled; success and every other error return true.
    int errorCode = BiometricManager.from(context).canAuthenticate();
    // 11: no biometrics enrolled
    return errorCode != 11;
  }

  /**
   * Cancels the prompt, then reports at most once: onDone raises cancelled before the status is
   * set, so any later call does nothing.
   */
  private void finishCheck() {
    if (biometricPrompt != null) {
      biometricPrompt.cancelAuthentication();
    }
    if (view != null && !cancelled) {
      onDone();
      feature.setStatus(1);
      view.onFeatureCompleted(27, true);
    }
  }

  /**
   * True unless the device reports no enrolled biometrics, so this can be true without fingerprint
   * hardware; onTouchTest checks the hardware separately.
   */
  @Override public boolean isEnabled() {
    return hasEnrolledFingerprints(context);
  }

  @Override public void onTouchTest() {
    this.packageManager = context.getPackageManager();
    // Without the fingerprint system feature, the check fails with status -1 and completes at
    // once.
    if (packageManager != null && packageManager.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)) {
      checkEnrollmentAndStart();
    } else {
      feature.setStatus(-1);
      view.onFeatureCompleted(27, true);
    }
  }

  /**
   * Raises cancelled, so the timer and finishCheck stay silent from here on.
   */
  @Override public void onDone() {
    if (biometricPrompt != null) {
      biometricPrompt.cancelAuthentication();
    }
    cancelled = true;
    if (timeoutTimer != null) {
      timeoutTimer.cancel();
    }
  }

  public void checkEnrollmentAndStart() {
    if (!hasEnrolledFingerprints(context)) {
      Logger.d("hasEnrolledFingerprints");
      view.showBottomSheet(27,
          buildBottomSheet(context, 10011, R.string.serv_add_fingerprint,
              R.string.serv_enable_fingerprint_message, R.string.serv_skip, R.string.serv_go_to_settings));
    } else {
      startFingerprintCheck();
    }
  }

  public void startFingerprintCheck() {
    Logger.d("startCheckingFingerPrint");
    showBiometricPrompt();
    cancelled = false;

    // A five-second limit whose one-second ticks are unused. On expiry with no outcome, the prompt
    // is cancelled and the not-detected sheet is shown (id 27, Yes/No, no description).
    timeoutTimer = new CountDownTimer(5000, 1000) {
      @Override
      public void onTick(long l) {

      }

      @Override public void onFinish() {
        if (!cancelled) {
          cancelled = true;
          if (biometricPrompt != null) {
            biometricPrompt.cancelAuthentication();
          }
          view.showBottomSheet(27, buildBottomSheet(context, 27,
              R.string.serv_fingerprint_not_detected, 0, R.string.serv_yes,
              R.string.serv_no));
          onDone();
        }
      }
    }.start();
  }
}
