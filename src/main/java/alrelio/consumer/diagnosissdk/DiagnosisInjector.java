package alrelio.consumer.diagnosissdk;

import alrelio.consumer.diagnosissdk.diagnosis.activity.BatteryHealthActivity;
import alrelio.consumer.diagnosissdk.diagnosis.activity.CameraActivity;
import alrelio.consumer.diagnosissdk.diagnosis.activity.CameraTestActivity;
import alrelio.consumer.diagnosissdk.diagnosis.activity.CaptchaValidationActivity;
import alrelio.consumer.diagnosissdk.diagnosis.activity.DiagnosisActivity;
import alrelio.consumer.diagnosissdk.diagnosis.activity.DiagnosisStartActivity;
import alrelio.consumer.diagnosissdk.diagnosis.activity.TouchScreenCheckActivity;
import alrelio.consumer.diagnosissdk.diagnosis.result.DiagnosisResultActivity;
import alrelio.consumer.diagnosissdk.diagnosis.selection.CameraXFragment;
import alrelio.consumer.diagnosissdk.diagnosis.selection.DiagnosisSelectionFragment;
import alrelio.consumer.diagnosissdk.diagnosis.selection.StartDiagnosisFragment;
import alrelio.consumer.mirrortestsdk.android.BaseDependencyInjectorComponent;

/**
 * One inject method per diagnosis screen or fragment (DiagnosisComponentImpl); the getters come
 * from BaseDependencyInjectorComponent.
 */
public interface DiagnosisInjector extends BaseDependencyInjectorComponent {
    /**
     * Each screen needs its own method here and in the implementing component, because each method
     * takes the concrete type.
     */
    void injectCameraTest(CameraTestActivity activity);

    void injectFeatureFragment(DiagnosisSelectionFragment fragment);

    void injectDiagnosis(DiagnosisActivity activity);

    void injectCamera(CameraActivity activity);

    void injectBatteryHealth(BatteryHealthActivity activity);

    void injectTouchScreenCheck(TouchScreenCheckActivity activity);

    void injectDiagnosisFragment(StartDiagnosisFragment fragment);

    /**
     * DiagnosisStartActivity's presenter is lateinit and is read in onCreate. Reading it before
     * this injection throws UninitializedPropertyAccessException.
     */
    void injectDiagnosisStart(DiagnosisStartActivity activity);

    void injectResultFragment(CameraXFragment fragment);

    /**
     * CaptchaValidationActivity's presenter and deviceUtils are lateinit. Reading them before this
     * injection throws UninitializedPropertyAccessException.
     */
    void injectCaptchaValidation(CaptchaValidationActivity activity);

    void injectDiagnosisResult(DiagnosisResultActivity activity);
}
