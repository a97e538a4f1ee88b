/*
 * Runs a device diagnosis as a sequence of feature tests, shown as rows in a RecyclerView and run
 * one feature at a time, then hands the collected results on for a report. The feature list and
 * parameters arrive in the launch intent. advanceToNextFeature picks the next feature, asks
 * DiagnosisFeatureFactory for its presenter (currentTest) and starts it according to the feature
 * id. Results come back through presenter callbacks, bottom-sheet button clicks, volume-key events
 * and sub-activity results; these set the feature's status and call updateCurrentFeatureAndNotify
 * or scheduleFeatureCompletion, both of which end in advanceToNextFeature again. currentIndex,
 * currentFeature, currentTest and featureMap are the shared state these paths change, so they
 * assume one feature is in flight at a time. Once the index passes the end of the list,
 * submitResults merges and collects the results, and showDetails later opens
 * DiagnosisResultActivity and finishes this screen.
 */
package alrelio.consumer.diagnosissdk.diagnosis.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.libraries.places.api.Places;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import com.orhanobut.logger.Logger;
import io.reactivex.Flowable;

import alrelio.consumer.diagnosissdk.DiagnosisInjector;
import alrelio.consumer.diagnosissdk.DiagnosisFeatureData;
import alrelio.consumer.diagnosissdk.R;
import alrelio.consumer.diagnosissdk.g.AnalyticsTracker;
import alrelio.consumer.diagnosissdk.base.BaseDiagnosisActivity;
import alrelio.consumer.diagnosissdk.binding.DiagnosisAutomateBinding;
import alrelio.consumer.diagnosissdk.binding.BaseCompletionStepBinding;
import alrelio.consumer.diagnosissdk.binding.DiagnosisMicrophoneBinding;
import alrelio.consumer.diagnosissdk.binding.DiagnosisUserInputBinding;
import alrelio.consumer.diagnosissdk.binding.ProgressListBinding;
import alrelio.consumer.diagnosissdk.ui.callbacks.DetectorCallbacks;
import alrelio.consumer.diagnosissdk.diagnosis.factory.DiagnosisFeatureFactory;
import alrelio.consumer.diagnosissdk.features.DiagnosisResultPresenter;
import alrelio.consumer.diagnosissdk.diagnosis.presenter.BaseFeaturePresenter;
import alrelio.consumer.diagnosissdk.diagnosis.presenter.BatteryPresenter;
import alrelio.consumer.diagnosissdk.diagnosis.presenter.BluetoothFeaturePresenter;
import alrelio.consumer.diagnosissdk.diagnosis.presenter.BottomSheetPresenter;
import alrelio.consumer.diagnosissdk.diagnosis.presenter.DiagnosisView;
import alrelio.consumer.diagnosissdk.diagnosis.presenter.FlashPresenter;
import alrelio.consumer.diagnosissdk.diagnosis.presenter.FlashlightPresenter;
import alrelio.consumer.diagnosissdk.diagnosis.presenter.AudioPresenter;
import alrelio.consumer.diagnosissdk.diagnosis.presenter.CameraPresenter;
import alrelio.consumer.diagnosissdk.diagnosis.presenter.SensorPresenter;
import alrelio.consumer.diagnosissdk.diagnosis.presenter.SensorStatePresenter;
import alrelio.consumer.diagnosissdk.diagnosis.presenter.VibrationPresenter;
import alrelio.consumer.diagnosissdk.diagnosis.presenter.SpeakerPresenter;
import alrelio.consumer.diagnosissdk.diagnosis.presenter.SpeechPresenter;
import alrelio.consumer.diagnosissdk.diagnosis.presenter.StatusPresenter;
import alrelio.consumer.diagnosissdk.diagnosis.presenter.TouchPresenter;
import alrelio.consumer.diagnosissdk.diagnosis.presenter.ProcessPresenter;
import alrelio.consumer.diagnosissdk.diagnosis.presenter.MotorPresenter;
import alrelio.consumer.diagnosissdk.support.BottomSheetFactory;
import alrelio.consumer.diagnosissdk.support.DiagnosisUtilsKt;
import alrelio.consumer.diagnosissdk.diagnosis.viewholder.DiagnosisAutomateViewHolder;
import alrelio.consumer.diagnosissdk.diagnosis.viewholder.DiagnosisFeatureViewHolder;
import alrelio.consumer.diagnosissdk.diagnosis.viewholder.MicrophoneViewHolder;
import alrelio.consumer.diagnosissdk.diagnosis.viewholder.UserInputViewHolder;
import alrelio.consumer.diagnosissdk.diagnosis.bottomSheet.StickyBottomSheetDialog;
import alrelio.consumer.diagnosissdk.diagnosis.bottomSheet.models.BottomSheetInfo;
import alrelio.consumer.diagnosissdk.diagnosis.constants.DiagnosisConstantKt;
import alrelio.consumer.diagnosissdk.diagnosis.custom.DiagnoseBlankScreen;
import alrelio.consumer.diagnosissdk.diagnosis.custom.MultiTouchCheckActivity;
import alrelio.consumer.diagnosissdk.diagnosis.exception.TypeNotSupportedException;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeature;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter;
import alrelio.consumer.diagnosissdk.diagnosis.model.event.BaseEvent;
import alrelio.consumer.diagnosissdk.diagnosis.model.event.NetworkEvent;
import alrelio.consumer.diagnosissdk.diagnosis.model.event.StatusEvent;
import alrelio.consumer.diagnosissdk.diagnosis.model.event.WifiEvent;
import alrelio.consumer.diagnosissdk.diagnosis.result.DiagnosisResultActivity;
import alrelio.consumer.mirrortestsdk.base.OnCompletionCallbackImpl;
import alrelio.consumer.mirrortestsdk.base.adapter.AbstractBetterViewHolder;
import alrelio.consumer.mirrortestsdk.base.contract.BaseView;
import alrelio.consumer.mirrortestsdk.common.adapters.ItemEncapsulator;
import alrelio.consumer.mirrortestsdk.common.adapters.genericadapters.GenericAdapterBuilder;
import alrelio.consumer.mirrortestsdk.common.adapters.genericadapters.GenericRecyclerViewAdapter;
import alrelio.consumer.mirrortestsdk.common.constants.ConstantsKt;
import alrelio.consumer.mirrortestsdk.data.models.DiagnosisConfigEvent;
import alrelio.consumer.mirrortestsdk.util.ConfigUtilsKt;
import alrelio.consumer.mirrortestsdk.util.GeneralUtilsKt;
import alrelio.consumer.mirrortestsdk.util.Optional;
import alrelio.consumer.mirrortestsdk.util.PermissionUtils;

/**
 * Serves as the view for the feature presenters, the adapter's factory for bindings and view
 * holders, the listener for sticky bottom-sheet buttons and the TextToSpeech init listener. Most
 * callbacks switch on the integer they receive, which is either a feature id or a bottom-sheet id
 * such as 421–450 or 10011–10014, so a new id has to be handled in every switch that can receive
 * it.
 */
public class DiagnosisActivity extends BaseDiagnosisActivity<ProgressListBinding>
        implements
        DiagnosisView,
        GenericAdapterBuilder.GetViewHolder,
        StickyBottomSheetDialog.StickyBottomSheetCallback,
        DetectorCallbacks,
        TextToSpeech.OnInitListener {

    /**
     * Extra keys shared by newIntent and readIntentExtras; renaming one side alone leaves the
     * fields null after launch.
     */
    private static final String INTENT_FEATURE = "diagnosis_feature_list";
    private static final String INTENT_TYPE = "diagnosis_type";
    private static final String INTENT_FEATURE_PARAMETER = "diagnosis_feature_parameter";
    /**
     * Request codes routed in onActivityResult. onRetry and launchCameraTest also use the literals
     * 23, 31 and 32 as request codes, and onActivityResult handles 5, so a new constant must not
     * take any of those values.
     */
    private static final int REQUEST_BATTERY_HEALTH_ACTIVITY = 34;
    private static final int REQUEST_MULTI_TOUCH_ACTIVITY = 22;
    private static final int REQUEST_TOUCH_SCREEN_ACTIVITY = 21;
    /**
     * Same value as the Wi-Fi sheet id in checkWifiAndRun: that sheet's right button opens Wi-Fi
     * settings with this code, and onActivityResult re-runs checkWifiAndRun on return.
     */
    private static final int REQUEST_WIFI_ENABLE = 423;
    /**
     * Read only by the 421 branch of onClickRight, where true selects vibration pattern 2 and
     * false pattern 3; being static, it is shared by every instance of this activity.
     */
    public static boolean isReversed;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.SmoothScroller smoothScroller;
    DiagnosisResultPresenter presenter;
    GenericRecyclerViewAdapter adapter;
    ArrayList<ItemEncapsulator> itemList;
    /**
     * Volume-key progress for the ProcessPresenter test in dispatchKeyEvent. volumeUpDone turns
     * true after the second counted up-press and unlocks the down-presses. volumeDownDone blocks
     * further up-presses once the down sequence is finished. resetState clears both.
     */
    private boolean volumeUpDone;
    private boolean volumeDownDone;
    private Vibrator vibrator = null;
    /**
     * Set in onCreate and cleared by the first onResume, so the restart switch in onResume runs
     * only when the user returns from another screen, not on first launch.
     */
    private Boolean justCreated = false;
    /**
     * Number of hidden features in featureList at the time resetState runs. It sizes the progress
     * bar and is compared with hiddenCount to dismiss the hidden-feature loading dialog.
     */
    private int totalCount;
    /**
     * Incremented by advanceToNextFeature for each hidden feature it starts; subtracted from
     * currentIndex for the toolbar call.
     */
    private int hiddenCount;
    /**
     * Position in featureList of the feature in progress. It is -1 before the first advance and
     * equals featureList.size() once the run has ended.
     */
    private int currentIndex;
    private DiagnosisFeature currentFeature;
    /**
     * Ordered features to run. initView extends it with speaker and microphone features, and
     * insertExtraFeature appends extraFeatures, so its size can change mid-run.
     */
    private ArrayList<DiagnosisFeature> featureList;
    /**
     * Features taken from the initial list by filterCameraFeatures. They replace feature 16 in
     * insertExtraFeature, or take feature 16's status in submitResults if that replacement never
     * happened.
     */
    private ArrayList<DiagnosisFeature> extraFeatures;
    private int diagnosisType;
    private DiagnosisFeatureParameter featureParameter;
    /**
     * Presenter for the feature in progress, built by testFactory. It is null between features
     * after clearCurrentTest, which is why callbacks that can arrive late guard with null or
     * instanceof checks.
     */
    private BaseFeaturePresenter currentTest;
    /**
     * Result list handed to the presenter and to DiagnosisResultActivity. submitResults and
     * showFeatures fill it, and resetState replaces it with an empty list.
     */
    private ArrayList<DiagnosisFeature> completedFeatures;
    private DiagnosisFeatureFactory testFactory;
    /**
     * Keyed by feature id in insertion order, so submitResults reports features in list order; a
     * repeated id keeps only the last feature stored under it.
     */
    private LinkedHashMap<Integer, DiagnosisFeature> featureMap;
    private LocationManager locationManager;
    private AudioManager audioManager;
    /**
     * Result-only features created when the charging (14), light (25) and network (12/13) tests
     * start. They never run themselves; submitResults appends them to the results.
     */
    private DiagnosisFeature chargingFeature;
    private DiagnosisFeature lightFeature;
    private DiagnosisFeature networkFeature;
    private TextToSpeech tts;
    /**
     * testStartTime is set in initView and reset at the start of each feature. featureStartTime is
     * reset at the same point and again by onRetry. Both feed the second-resolution durations in
     * advanceToNextFeature.
     */
    private Date testStartTime;
    private Date featureStartTime;
    /**
     * When true, the first skip request shows a confirmation sheet instead of skipping. Either
     * answer on that sheet sets it to false, and nothing in this class sets it back.
     */
    private Boolean showSkipConfirm = true;

    /**
     * Builds the launch intent; the three keys must match those read back in readIntentExtras.
     */
    public static Intent newIntent(Context context, ArrayList<DiagnosisFeature> features,
                                   int diagnosisType, DiagnosisFeatureParameter featureParameter) {
        Intent intent = new Intent(context, DiagnosisActivity.class);
        intent.putExtra(INTENT_FEATURE, features);
        intent.putExtra(INTENT_TYPE, diagnosisType);
        intent.putExtra(INTENT_FEATURE_PARAMETER, featureParameter);
        return intent;
    }

    /**
     * Copies feature 16's status and event onto one extra feature. It needs featureMap to still
     * hold id 16, which submitResults checks before calling it. The throws clause lets it serve as
     * an RxJava consumer.
     */
    private void restoreFeature16Status(DiagnosisFeature feature) throws Exception {
        feature.setStatus(featureMap.get(16).getStatus());
        feature.setEvent(featureMap.get(16).getEvent());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.serv_activity_diagnosis;
    }

    @Override
    protected BaseView getBaseView() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void callDependencyInjector(DiagnosisInjector injector) {
        injector.injectDiagnosis(this);
    }

    /**
     * justCreated must be set before initView so that the onResume following onCreate skips the
     * restart switch.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        justCreated = Boolean.TRUE;
        initView();
    }

    /**
     * If the exact default locale is among the engine's voices, every available locale with the
     * same language is applied in turn and the last one applied stays set; otherwise
     * setDefaultTtsLanguage looks for English. Flowable.fromIterable delivers synchronously on
     * subscribe, so isSet is settled when it is read and dispose has nothing left to stop.
     * Example: default fr_FR, with fr_FR and fr_CA available, sets both in turn and ends on
     * whichever the set yields last.
     */
    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            Set<Locale> availableLanguages = tts.getAvailableLanguages();
            AtomicBoolean isSet = new AtomicBoolean(false);
            if (availableLanguages != null && availableLanguages.contains(Locale.getDefault())) {
                Flowable.fromIterable(availableLanguages)
                        .subscribe(locale -> setLocaleIfDefault(isSet, locale))
                        .dispose();
                if (!isSet.get())
                    setDefaultTtsLanguage();
            } else
                setDefaultTtsLanguage();

            // Pitch 1.0 is the engine's normal pitch; a rate of 0.3 is under a third of normal
            // speed.
            tts.setPitch(1.0f);
            tts.setSpeechRate(0.3f);
        }
    }

    private void setLocaleIfDefault(AtomicBoolean isSet, Locale locale) throws Exception {
        if (locale.getLanguage().equals(Locale.getDefault().getLanguage())) {
            isSet.set(true);
            tts.setLanguage(locale);
        }
    }

    /**
     * Locale.US and Locale.UK both have language "en", so any English voice matches and the last
     * one iterated stays set. With no English voice, the first available locale is used, or the
     * default locale if the set is empty. A missing-data or unsupported result is only logged.
     */
    private void setDefaultTtsLanguage() {
        AtomicBoolean isSet = new AtomicBoolean(false);
        Flowable.fromIterable(tts.getAvailableLanguages())
                .subscribe(locale -> setLocaleIfEnglish(isSet, locale))
                .dispose();

        if (!isSet.get()) {
            int result = tts.setLanguage(
                    (Locale) Flowable.fromIterable(tts.getAvailableLanguages())
                            .blockingFirst(Locale.getDefault()));
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED)
                Logger.e("TextToSpeechThis Language is not supported");
        }
    }

    private void setLocaleIfEnglish(AtomicBoolean isSet, Locale locale) throws Exception {
        if (locale.getLanguage().equals(Locale.US.getLanguage()) ||
                locale.getLanguage().equals(Locale.UK.getLanguage())) {
            isSet.set(true);
            tts.setLanguage(locale);
        }
    }

    /**
     * The status argument is not read; the outcome depends on currentFeature's id and status.
     * currentTest is cleared at once, before the delayed completion that
     * handleFeatureResultCallback schedules, so presenter callbacks arriving in that window see
     * null.
     */
    @Override
    public void setItemEnabled(int status, boolean resultSet) {
        handleFeatureResultCallback(resultSet);
        clearCurrentTest();
    }

    /**
     * Passes the id into setItemEnabled's status slot, where it is ignored; passed becomes
     * resultSet.
     */
    @Override
    public void onFeatureCompleted(int id, boolean passed) {
        setItemEnabled(id, passed);
    }

    /**
     * Restarts the current feature after a retry request, choosing the restart by feature id. Each
     * handled id first resets featureStartTime, so the reported feature duration counts from the
     * retry. Several branches cast currentTest without a null check, so they expect the factory to
     * have built the matching presenter type for that id. Ids with no case do nothing.
     */
    @Override
    public void onRetry() {
        switch (currentFeature.getId()) {
            case 1: // mirror check
                featureStartTime = Calendar.getInstance().getTime();
                checkMirrorPermissionAndRun();
                break;
            case 16:
                featureStartTime = Calendar.getInstance().getTime();
                if (isDoNotDisturbOn()) {
                    runTestById(16);
                } else {
                    setFeatureDiagnosisState(2, currentFeature);
                    currentTest.onStop();
                }
                break;
            case 17:
            case 19: {
                featureStartTime = Calendar.getInstance().getTime();
                if (currentFeature.getId() == 19)
                    currentFeature.setInstructionId(R.string.serv_close_to_your_ear);
                setFeatureDiagnosisState(2, currentFeature);
                // tts becomes null after releaseTestResources; the guard skips binding in that
                // case.
                if (currentTest != null && tts != null)
                    ((SpeechPresenter) currentTest).bindEngine(tts);
                break;
            }
            case 18: // mic
                featureStartTime = Calendar.getInstance().getTime();
                // The capture or DND path runs only after a voice has been recorded; without a
                // recording the presenter's onStop runs instead.
                if (currentFeature.isVoiceRecorded()) {
                    if (isDoNotDisturbOn()) {
                        runTestById(18);
                    } else {
                        setFeatureDiagnosisState(2, currentFeature);
                        ((CameraPresenter) currentTest).onCapture();
                    }
                } else {
                    setFeatureDiagnosisState(2, currentFeature);
                    currentTest.onStop();
                }
                break;
            case 20:
            case 25:
            case 28:
            case 33:
                featureStartTime = Calendar.getInstance().getTime();
                setFeatureDiagnosisState(2, currentFeature);
                if (currentTest != null)
                    currentTest.onStop();
                break;
            case 21:
                featureStartTime = Calendar.getInstance().getTime();
                setFeatureDiagnosisState(2, currentFeature);
                // Touch, multi-touch and blank-screen checks run in their own activities. Their
                // results return through onActivityResult under request codes 21, 22 and 23.
                Intent intent = TouchScreenCheckActivity.createIntent(context, featureParameter);
                startActivityForResult(intent, REQUEST_TOUCH_SCREEN_ACTIVITY);
                break;
            case 22:
                featureStartTime = Calendar.getInstance().getTime();
                Intent intentMultiTouch = MultiTouchCheckActivity.createIntent(this, featureParameter);
                startActivityForResult(intentMultiTouch, REQUEST_MULTI_TOUCH_ACTIVITY);
                break;
            case 23:
                featureStartTime = Calendar.getInstance().getTime();
                Intent i = DiagnoseBlankScreen.newIntent(context);
                startActivityForResult(i, 23);
                break;
            case 24:
                featureStartTime = Calendar.getInstance().getTime();
                // From Android 6.0, changing system settings needs the write-settings grant.
                // Without that grant the presenter's sheet is shown instead of starting the test;
                // below 6.0 the test starts directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.System.canWrite(context)) {
                        setFeatureDiagnosisState(2, currentFeature);
                        ((FlashlightPresenter) currentTest).startTest();
                    } else {
                        showBottomSheet(24, ((FlashlightPresenter) currentTest).buildBottomSheet());
                    }
                } else {
                    ((FlashlightPresenter) currentTest).startTest();
                }
                break;
            case 29: // compass
                featureStartTime = Calendar.getInstance().getTime();
                currentFeature.setInstructionId(R.string.serv_compass_checking);
                // showProgress2 is a thin wrapper over setFeatureDiagnosisState for
                // currentFeature.
                showProgress2(2);
                ((SensorPresenter) currentTest).onToggle(true);
                break;
            case 31: //front cam
                featureStartTime = Calendar.getInstance().getTime();
                checkCameraPermissionAndRun(false);
                break;
            case 32: //back cam
                featureStartTime = Calendar.getInstance().getTime();
                checkCameraPermissionAndRun(true);
                break;
            case 34: // battery health
                featureStartTime = Calendar.getInstance().getTime();
                startBatteryHealth(currentFeature.getDisplayName());
                break;
            default:
                break;
        }
    }

    /**
     * Inflates the data binding whose layout id equals the view type. The branches must stay
     * aligned with getViewHolder, and a view type not listed throws TypeNotSupportedException.
     */
    @Override
    public ViewDataBinding getView(ViewGroup parent, int viewType) {
        if (viewType == DiagnosisFeatureViewHolder.LAYOUT_ID) {
            return DataBindingUtil.inflate(
                    LayoutInflater.from(this),
                    DiagnosisFeatureViewHolder.LAYOUT_ID,
                    parent,
                    false);
        } else if (viewType == DiagnosisAutomateViewHolder.layoutId) {
            return DataBindingUtil.inflate(
                    LayoutInflater.from(this),
                    DiagnosisAutomateViewHolder.layoutId,
                    parent,
                    false);
        } else if (viewType == UserInputViewHolder.layoutId) {
            return DataBindingUtil.inflate(
                    LayoutInflater.from(this),
                    UserInputViewHolder.layoutId,
                    parent,
                    false);
        } else if (viewType == MicrophoneViewHolder.layoutId) {
            return DataBindingUtil.inflate(
                    LayoutInflater.from(this),
                    MicrophoneViewHolder.layoutId,
                    parent,
                    false);
        } else
            throw TypeNotSupportedException.create("Type not supported");
    }

    /**
     * Wraps the binding from getView in the matching holder; the cast fails if a view type is
     * paired with another layout's binding. Only the automate holder also receives alrelioPref.
     */
    @Override
    public AbstractBetterViewHolder getViewHolder(ViewDataBinding binding, int viewType) {
        if (viewType ==
                DiagnosisFeatureViewHolder.LAYOUT_ID) {
            return new DiagnosisFeatureViewHolder(
                    context,
                    (BaseCompletionStepBinding) binding,
                    featureParameter,
                    this);
        } else if (viewType
                == DiagnosisAutomateViewHolder.layoutId) {
            return new DiagnosisAutomateViewHolder(
                    context,
                    (DiagnosisAutomateBinding) binding,
                    featureParameter,
                    alrelioPref, this);
        } else if (viewType
                == UserInputViewHolder.layoutId) {
            return new UserInputViewHolder(
                    context,
                    (DiagnosisUserInputBinding) binding,
                    featureParameter,
                    this);
        } else if (viewType == MicrophoneViewHolder.layoutId) {
            return new MicrophoneViewHolder(
                    context,
                    (DiagnosisMicrophoneBinding) binding,
                    featureParameter,
                    this);
        } else
            throw TypeNotSupportedException.create("Type not supported");
    }

    /**
     * Dismissing a sticky sheet counts as a skip request for the current feature, so it goes
     * through showError's confirmation step.
     */
    @Override
    public void onDismiss() {
        showError(currentFeature.getId());
    }

    @Override
    public void showToastMessage(String message, boolean isLong) {
        // The length argument is fixed to Toast.LENGTH_SHORT; the caller's isLong is forwarded as
        // a separate argument.
        alrelioToast(message, Toast.LENGTH_SHORT, isLong);
    }

    /**
     * The type argument is not used. A sheet is shown only while a feature is in progress, and a
     * null info shows nothing.
     */
    @Override
    public void showBottomSheet(int type, BottomSheetInfo info) {
        if (currentFeature != null) {
            displayBottomSheet(info);
        }
    }

    @Override
    public void showProgress2(int state) {
        setFeatureDiagnosisState(state, currentFeature);
    }

    /**
     * insertExtraFeature changes the adapter, so it is posted to the UI thread.
     */
    @Override
    public void hideProgress2() {
        runOnUiThread(() -> {
            insertExtraFeature();
        });
    }

    /**
     * The code argument is not used; the current feature's row moves to state 3.
     */
    @Override
    public void showToast(int code) {
        setFeatureDiagnosisState(3, currentFeature);
    }

    /**
     * locationManager is assigned only when the GPS feature (10) starts, so this returns false
     * before then. Either the GPS or the network provider being on is enough.
     */
    @Override
    public boolean isLocationEnabled() {
        LocationManager manager = this.locationManager;
        return manager != null
                && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || this.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * Delivers a progress value to the current presenter by feature id. The instanceof checks make
     * a value that arrives after currentTest has changed type or become null do nothing.
     */
    private void forwardTestCallback(int featureId, int value) {
        BaseFeaturePresenter test = currentTest;
        switch (featureId) {
            case 17:
            case 19:
            {
                if (test instanceof SpeechPresenter)
                    ((SpeechPresenter) test).setRate(value);
                break;
            }
            case 20:
                if (test instanceof BottomSheetPresenter)
                    ((BottomSheetPresenter) test).onSheetAction(value);
                break;
            case 33:
                if (test instanceof FlashPresenter)
                    ((FlashPresenter) test).setBrightness(value);
                break;
        }
    }

    /**
     * Do Not Disturb counts as on only for INTERRUPTION_FILTER_NONE (total silence). Priority-only
     * and alarms-only modes return false, as does any device below Android 6.0.
     */
    public boolean isDoNotDisturbOn() {
        NotificationManager notificationManager = (NotificationManager)
                appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && notificationManager != null
                && notificationManager.getCurrentInterruptionFilter()
                == NotificationManager.INTERRUPTION_FILTER_NONE;
    }

    /**
     * The hop to the UI thread matters because postForwardTestCallback creates a Handler without a
     * looper argument, which binds to the calling thread's looper; a worker thread without a
     * looper would throw there.
     */
    @Override
    public void onProgress(int featureId, int value) {
        runOnUiThread(() -> postForwardTestCallback(featureId, value));
    }

    private void postForwardTestCallback(int featureId, int value) {
        Handler handler = new Handler();
        // Each value reaches the presenter one second later. Values are not merged, so each call
        // queues its own delivery.
        handler.postDelayed(() -> forwardTestCallback(featureId, value), 1000L);
    }

    /**
     * Takes the report uuid and details and returns early if the activity is already finishing or
     * destroyed. Otherwise it records the view-report event, sends per-feature statuses and
     * durations, shows the loading dialog, and opens the result screen one second later.
     */
    @Override
    public void showDetails(String uuid, HashMap<String, Object> details) {
        Logger.d("setAddDiagnosisResult");
        if (isFinishing() || isDestroyed())
            return;
        HashMap<String, Object> prop = new HashMap<>();
        prop.put("uuid", uuid);
        if (details != null) {
            prop.put("status", details.get("status"));
            prop.put("mirror_test_id", details.get("MirrorTestReferenceID"));
            prop.put("perf_test_id", details.get("PerformanceTestID"));
        }
        // prop holds only the uuid and the detail fields at this call. The loop below then adds
        // two entries per completed feature to the same map, and features sharing an analytics
        // name overwrite each other's entries.
        presenter.trackEvent("diagnostics_view_report", diagnosisType, prop, featureParameter);

        for (DiagnosisFeature feature : completedFeatures) {
            prop.put(feature.getAnalyticsFullName(),
                    getString(DiagnosisUtilsKt.getStatusText(feature.getStatus().intValue())));
            prop.put(feature.getAnalyticsFullName() + "_duration", feature.getDuration());
        }

        AnalyticsTracker.sendPrioritizedEvent("Diagnosis - Final Tests Status", prop);

        showProgress();

        // The Handler is bound to the main looper explicitly, so the result screen opens on the UI
        // thread whichever thread called showDetails.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            openResultScreen(uuid, details);
        }, 1000L);
    }

    /**
     * A null uuid is passed on as an empty string. finish() after startActivity removes this
     * screen, so pressing back on the results does not return to the test list.
     */
    private void openResultScreen(String uuid, HashMap<String, Object> details) {
        hideProgress();
        Intent result = DiagnosisResultActivity.newResultIntent(context,
                uuid == null ? "" : uuid, completedFeatures, details, featureParameter, diagnosisType);
        startActivity(result);
        overridePendingTransition(R.anim.serv_slide_up_bottom, R.anim.serv_stay);
        finish();
    }

    @Override
    public void showProgress() {
        showLoadingDialog("", false);
    }

    @Override
    public void hideProgress() {
        dismissLoadingDialog();
    }

    /**
     * Appends to the same list that submitResults fills; nothing here removes duplicates.
     */
    @Override
    public void showFeatures(ArrayList<DiagnosisFeature> features) {
        completedFeatures.addAll(features);
    }

    /**
     * Skips the current feature. While showSkipConfirm is true, it only shows the confirmation
     * sheet (id 450) and returns; the left answer on that sheet clears the flag and calls this
     * again with the feature id. The second pass releases presenter resources by errorCode and
     * sets status 0 on the feature and on its StatusEvent or WifiEvent, so both agree. It then
     * marks the row with state 5, drops currentTest and advances synchronously.
     */
    @Override
    public void showError(int errorCode) {
        if (showSkipConfirm) {
            showBottomSheet(450,
                    new BottomSheetInfo(450,
                            "", context.getString(R.string.are_you_sure_to_skip),
                            "", 0,
                            context.getString(R.string.serv_no), context.getString(R.string.serv_yes),
                            "", -1, false));
            return;
        }
        if (currentFeature == null) {
            return;
        }
        BaseFeaturePresenter test = currentTest;
        // errorCode is a feature id when it comes from onDismiss, handleActivityStatusResult or
        // onClickLeft's 450 branch. onClickLeft also passes 27 for sheet 10011 and the sheet's own
        // id for 5, 20, 21, 423 and 10013. Unlisted codes go straight to the status reset below.
        switch (errorCode) {
            case 14:
                // Charging Diagnosis Not Working
                updateSensorStatus(true);
                break;
            case 17:
            case 19:
                if (test instanceof SpeechPresenter)
                    ((SpeechPresenter) test).onShutdown();
                break;
            case 20:
                if (test instanceof BottomSheetPresenter)
                    ((BottomSheetPresenter) test).onSheetDismiss();
                break;
            case 25:
                // Light Sensor Issue
                if (test instanceof StatusPresenter) {
                    ((StatusPresenter) test).onRefresh();
                    // 0 is one of the two values that updateSecondaryEvent writes into the light
                    // presenter's status before copying it to lightFeature.
                    updateSecondaryEvent(0);
                }
                break;
            case 27:
                if (test instanceof TouchPresenter)
                    ((TouchPresenter) test).onDone();
                break;
            case 30:
                if (test instanceof ProcessPresenter)
                    ((ProcessPresenter) test).onStart();
                break;
            case 33:
                if (test instanceof FlashPresenter)
                    ((FlashPresenter) test).onRelease();
                break;
            case 35:
                if (test instanceof SpeakerPresenter)
                    ((SpeakerPresenter) test).onSpeak();
                break;
        }
        currentFeature.setStatus(0);
        currentFeature.setStatusString(context.getString(
                DiagnosisUtilsKt.getStatusText(currentFeature.getStatus().intValue())));
        currentFeature.setStatusColor(DiagnosisUtilsKt.getStatusColor(currentFeature.getStatus()));
        if (currentFeature.getEvent() != null &&
                currentFeature.getEvent() instanceof StatusEvent) {
            StatusEvent event = (StatusEvent) currentFeature.getEvent();
            event.setStatus(0);
            currentFeature.setEvent(event);
        } else if (currentFeature.getEvent() != null &&
                currentFeature.getEvent() instanceof WifiEvent) {
            WifiEvent event = (WifiEvent) currentFeature.getEvent();
            event.setStatus(0);
            currentFeature.setEvent(event);
        }
        setFeatureDiagnosisState(5, currentFeature);
        clearCurrentTest();
        advanceToNextFeature();
    }

    /**
     * While a ProcessPresenter test runs, the volume keys are consumed, so the system volume does
     * not change, and counted instead: two up-presses, then two down-presses. Trace: up, up gives
     * keyUp 2 and volumeUpDone; down-presses before that are ignored; then down, down gives
     * keyDown 2, volumeDownDone and onPassed. Only ACTION_DOWN events count, but ACTION_UP events
     * are consumed too. Each counted press calls onStop on the presenter. Other keys and other
     * tests use the default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (currentTest != null && currentTest instanceof ProcessPresenter) {
            int keyCode = event.getKeyCode();
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                    adapter.notifyDataSetChanged();
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        // keyUp stops at 2 because increments happen only from 0 or 1. Once the
                        // down sequence is done, further up-presses are ignored.
                        if (!volumeDownDone && currentFeature.getKeyUp() <= 1) {
                            currentFeature.setKeyUp(currentFeature.getKeyUp() + 1);
                            currentTest.onStop();
                            if (currentFeature.getKeyUp() == 2) {
                                volumeUpDone = true;
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    return true;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (volumeUpDone && currentFeature.getKeyDown() <= 1) {
                            currentFeature.setKeyDown(currentFeature.getKeyDown() + 1);
                            currentTest.onStop();
                            if (currentFeature.getKeyDown() == 2) {
                                volumeDownDone = true;
                                ((ProcessPresenter) currentTest).onPassed();
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Returns from sub-activities and settings screens are routed by request code. Wi-Fi codes 5
     * and 423 re-check Wi-Fi; camera codes 31 and 32 share handleCameraResult; the three status
     * activities map back to feature ids 34, 21 and 22. For 23, only RESULT_OK acts, by showing
     * the dead-spot sheet.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 5:
            case REQUEST_WIFI_ENABLE:
                checkWifiAndRun();
                break;
            case 32:
            case 31:
                handleCameraResult(resultCode, data);
                break;
            case REQUEST_BATTERY_HEALTH_ACTIVITY:
                handleActivityStatusResult(34, resultCode, data);
                break;
            case REQUEST_TOUCH_SCREEN_ACTIVITY:
                handleActivityStatusResult(21, resultCode, data);
                break;
            case REQUEST_MULTI_TOUCH_ACTIVITY:
                handleActivityStatusResult(22, resultCode, data);
                break;
            case 23:
                if (resultCode == RESULT_OK) {
                    showBottomSheet(23, BottomSheetFactory.createDeadSpotSheet(context, 23));
                }
                break;
            default:
                break;
        }
    }

    /**
     * initialize the resources for the Diagnosis SDk
     */
    @Override
    public void initView() {
        // Order matters here. readIntentExtras must fill featureList and featureParameter before
        // resetState reads them. extraFeatures are filtered before the speaker and microphone
        // features are added. The adapter and testFactory must exist before the first
        // advanceToNextFeature. The TTS engine is requested by package name and reports readiness
        // through onInit.
        tts = new TextToSpeech(this, this, "com.google.android.tts");
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        readIntentExtras();
        resetState();
        setupToolbar(currentIndex);

        extraFeatures = DiagnosisUtilsKt.filterCameraFeatures(featureList);
        featureList = DiagnosisUtilsKt.addSpeakerAndMicrophoneFeature(context, featureParameter, featureList);

        binding.progressBar.setProgress(0);
        // The bar counts visible features only, since advanceToNextFeature increments it only for
        // non-hidden ones. Example: 10 features with 2 hidden gives a max of 8. An empty or null
        // list gives totalCount + 1. totalCount was taken before the speaker and microphone
        // features were added.
        binding.progressBar.setMax(Optional.orElse(featureList, new ArrayList()).get().isEmpty()
                ? totalCount + 1 : featureList.size() - totalCount);

        setupRecyclerView();
        initFeatureMap();
        testStartTime = Calendar.getInstance().getTime();
        advanceToNextFeature();
        presenter.trackEvent("diagnostics_initiated", diagnosisType, null, featureParameter);
    }

    /**
     * Back never leaves directly; it shows quit sheet 10012, whose left button ends the run.
     */
    @Override
    public void onBackPressed() {
        showBottomSheet(10012, BottomSheetFactory.createQuitSheet(context, 10012));
    }

    /**
     * Right-button handler of the sticky sheet. o is unboxed to an int and matched against feature
     * ids and sheet ids; null is ignored, and a non-Integer would fail the cast.
     */
    @Override
    public void onClickRight(Object o) {
        if (o == null) return;
        int featureId = (int) o;
        switch (featureId) {
            case 5:
            case 423:
                startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), REQUEST_WIFI_ENABLE);
                break;
            case 12:
            case 13:
            case 446:
                // The pattern here is 3; the second argument is true only while feature 12 is
                // current.
                if (currentTest != null && currentTest instanceof VibrationPresenter)
                    ((VibrationPresenter) currentTest).setPattern(3, currentFeature.getId() == 12);
                break;
            case 14: // charging diagnosis
            case 28:
                if (currentTest != null)
                    currentTest.onStop();
                break;
            case 17:
            case 19:
                setFeatureDiagnosisState(2, currentFeature);
                if (currentTest != null && currentTest instanceof SpeechPresenter)
                    ((SpeechPresenter) currentTest).bindEngine(tts);
                break;
            case 18:
            case 23:
            case 24:
            case 31:
            case 32:
            case 33:
                // Status 1 followed by updateCurrentFeatureAndNotify finishes the feature 100 ms
                // later and advances.
                currentFeature.setStatus(1);
                updateCurrentFeatureAndNotify();
                break;
            case 20:
            case 10011:
                startActivity(new Intent(Settings.ACTION_SETTINGS));
                break;
            case 21:
                // Opens the overlay-permission screen for this package. If no activity handles it,
                // the failure is only logged and the feature stays where it was.
                Intent permissionIntent = new Intent(
                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getApplicationContext().getPackageName()));
                permissionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(permissionIntent);
                } catch (ActivityNotFoundException e) {
                    Logger.d("Activity Not Found");
                }
                break;
            case 25: // Light
            case 445:
                currentTest.onStop();
                break;
            case 27:
                if (currentTest != null && currentTest instanceof TouchPresenter)
                    ((TouchPresenter) currentTest).onTouchTest();
                break;
            case 29:
                showProgress2(2);
                ((SensorPresenter) currentTest).onToggle(false);
                break;
            case 30:
                currentFeature.setStatus(2);
                updateCurrentFeatureAndNotify();
                break;
            case 35:
                // The speaker feature gets status 1 only if the presenter is still speaking at the
                // moment of the click; otherwise it gets status 2.
                if (audioManager != null
                        && currentTest != null
                        && currentTest instanceof SpeakerPresenter
                        && ((SpeakerPresenter) currentTest).isSpeaking())
                    currentFeature.setStatus(1);
                else
                    currentFeature.setStatus(2);

                updateCurrentFeatureAndNotify();
                break;
            case 421:
                // As in the 12/13/446 branch, feature 12 makes the second argument true.
                if (currentTest != null && currentTest instanceof VibrationPresenter) {
                    ((VibrationPresenter) currentTest)
                            .setPattern(isReversed ? 2 : 3, currentFeature.getId() == 12);
                }
                break;
            case 422:
                setFeatureDiagnosisState(2, currentFeature);
                currentTest.onStop();
                break;
            case 450: // Skip
                // Either button on the skip confirmation clears the flag. This button skips
                // nothing itself; for the Wi-Fi feature it re-runs the Wi-Fi check instead.
                showSkipConfirm = Boolean.FALSE;
                if (currentFeature.getId() == 5)
                    checkWifiAndRun();
                break;
            case 10013:
                // The write-settings screen exists from Android 6.0; on earlier versions this does
                // nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + context.getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Left-button handler, the counterpart of onClickRight, with the same unboxing and null check.
     */
    @Override
    public void onClickLeft(Object o) {
        if (o == null) return;
        int featureId = (int) o;
        switch (featureId) {
            case 5:
            case 20:
            case 21:
            case 423:
            case 10013:
                // These ids skip the current feature through showError. While the confirmation is
                // still on, this first shows the skip sheet.
                showError(featureId);
                break;
            case 12:
            case 13:
            case 446:
                if (currentTest != null && currentTest instanceof VibrationPresenter)
                    ((VibrationPresenter) currentTest).setPattern(2, currentFeature.getId() == 12);
                break;
            case 14: //charging
                // With isError false, the status becomes 1 if charging and 2 otherwise, and the
                // charging event is updated before the feature finishes.
                updateSensorStatus(false);
                updateCurrentFeatureAndNotify();
                break;
            case 17:
            case 18:
            case 19:
            case 23:
            case 24:
            case 25:
            case 27:
            case 28:
            case 31:
            case 32:
            case 33:
            case 422:
                // The left button on these sheets records status 2 and finishes the feature after
                // 100 ms.
                currentFeature.setStatus(2);
                updateCurrentFeatureAndNotify();
                break;
            case 29:
                // The compass feature records 3 instead of 2 on the left button.
                currentFeature.setStatus(3);
                updateCurrentFeatureAndNotify();
                break;
            case 30:
            case 35:
                if (currentTest != null)
                    currentTest.onStop();
                break;
            case 421:
                if (currentTest != null && currentTest instanceof VibrationPresenter)
                    ((VibrationPresenter) currentTest).setPattern(0, currentFeature.getId() == 12);
                break;
            case 445:
                // 2 is written into the light presenter's status and copied to lightFeature before
                // the presenter is stopped.
                updateSecondaryEvent(2);
                if (currentTest != null)
                    currentTest.onStop();
                break;
            case 450: // Skip
                showSkipConfirm = Boolean.FALSE;
                showError(currentFeature.getId());
                break;
            case 10011:
                showError(27);
                break;
            case 10012: // Quit Diagnosis
                finishDiagnosis(false);
                // falls through
            case 10014:
                finishDiagnosis(true);
                break;
            default:
                break;
        }
    }

    /**
     * Finishes a feature that handleFeatureResultCallback has scored. Hidden features show a
     * loading dialog and advance on the next loop pass; visible ones wait one second, so the
     * result stays on screen. The dialog is dismissed when hiddenCount equals totalCount, that is,
     * once the last hidden feature has been started. Example: with three hidden features the
     * dialog is shown three times and dismissed when the third one completes.
     */
    private void scheduleFeatureCompletion(boolean isHidden, DiagnosisFeature diagnosisFeature) {
        if (isHidden) showLoadingDialog(context.getString(R.string.serv_hidden_diagnosis_loading_message), true);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // diagnosisFeature is the feature captured at scheduling time, unlike
                // finishFeatureDelayed, which reads currentFeature when it runs.
                if (isHidden && hiddenCount == totalCount) dismissLoadingDialog();
                setFeatureDiagnosisState(5, diagnosisFeature);
                advanceToNextFeature();
                handler.removeCallbacks(this);
            }
        }, isHidden ? 0L : 1000L);
    }

    /**
     * Completes the current feature 100 ms later. currentFeature is read when the runnable runs,
     * not when it is posted.
     */
    private void finishFeatureDelayed() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setFeatureDiagnosisState(5, currentFeature);
                clearCurrentTest();
                advanceToNextFeature();
                handler.removeCallbacks(this);
            }
        }, 100L);
    }

    /**
     * Every resume after the first restarts part of the current feature's work by id: vibration
     * again for 12 and 13, onStop for charging (14), and the touch test for 27. For 28 and 29,
     * decrementing and then advancing lands on the same index, so a new presenter is built for
     * that feature.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (justCreated) {
            justCreated = false;
        } else
        if (currentFeature != null) {
            switch (currentFeature.getId()) {
                case 12:
                case 13:
                    if (currentTest instanceof VibrationPresenter) {
                        ((VibrationPresenter) currentTest)
                                .vibrate(true, currentFeature.getId() == 12);
                    }
                    break;
                case 14:
                    if (currentTest != null)
                        currentTest.onStop();
                    break;
                case 27:
                    if (currentTest instanceof TouchPresenter)
                        ((TouchPresenter) currentTest).onTouchTest();
                    break;
                case 28:
                case 29:
                    currentIndex--;
                    advanceToNextFeature();
                    break;
                default:
                    break;
            }
        }
        // The screen stays on only while this activity is in the foreground; onPause clears the
        // flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Clears the Alrelio singleton on destroy, so later code here must not rely on
     * Alrelio.getInstance().
     */
    @Override
    protected void onDestroy() {
        // Presenter subscriptions are cleared and the vibrator is cancelled before
        // releaseTestResources shuts down the TTS engine and resets the run state.
        presenter.clearDisposables();
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
        if (Alrelio.getInstance() != null) {
            Alrelio.clear();
        }
        releaseTestResources();
        super.onDestroy();
    }

    /**
     * Only feature 20 builds its sheet from the presenter. Every other id passes null, which
     * displayBottomSheet ignores.
     */
    private void runTestById(int test) {
        BottomSheetInfo info = null;
        if (test == 20) {
            info = ((BottomSheetPresenter) currentTest).buildSheet();
        }
        showBottomSheet(test, info);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A sticky sheet still showing when the activity stops is dismissed here; a later callback
        // has to show it again.
        Dialog dialog = this.stickyDialog;
        if (dialog != null && dialog.isShowing())
            this.stickyDialog.dismiss();
    }

    /**
     * RESULT_OK takes the status from the "cameraWorking" Integer extra when present, otherwise
     * keeping the current status. Result code 2 records status 2. Any other result, such as a
     * cancel, puts the row back in state 1 and leaves the feature running. Both OK and 2 finish
     * the feature after 100 ms.
     */
    private void handleCameraResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (data.getExtras() != null &&
                    currentFeature != null) {
                Bundle extra = data.getExtras();
                Logger.d("ImageFile in back--->>>>" + extra.getSerializable("cameraWorking"));
                if (extra.get("cameraWorking") != null)
                    currentFeature.setStatus(((Integer) extra.get("cameraWorking")).intValue());
            }
            updateCurrentFeatureAndNotify();
        } else if (resultCode == 2 && currentFeature != null) {
            currentFeature.setStatus(2);
            updateCurrentFeatureAndNotify();
        } else if (currentFeature != null) {
            setFeatureDiagnosisState(1, currentFeature);
        }
    }

    private void checkWifiAndRun() {
        // If Wi-Fi is off and cannot be turned on, the user gets sheet 423 with a go-to-settings
        // button and a skip button. Right opens Wi-Fi settings and returns here through
        // onActivityResult; left skips via showError. With Wi-Fi on, a MotorPresenter test is
        // started. Above Android 9 the short-circuit keeps setWifiEnabled from being called at
        // all.
        WifiManager mainWifi = (WifiManager)
                context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi can only be switched on programmatically up to Android 9
        if (!mainWifi.isWifiEnabled()
                && (Build.VERSION.SDK_INT > Build.VERSION_CODES.P || !mainWifi.setWifiEnabled(true)))
            showBottomSheet(5,
                    new BottomSheetInfo(423,
                            context.getString(R.string.serv_turn_on_wifi),
                            context.getString(R.string.serv_turn_wifi_diagnosis), "", 0,
                            context.getString(R.string.go_to_settings), context.getString(R.string.serv_skip), "", -1));
        else if (currentTest instanceof MotorPresenter) {
            ((MotorPresenter) currentTest).setMotor(true, featureParameter.getDiagnosisSource());
        }
    }

    /**
     * Runs when a presenter reports a result. Ids 2–13 and 34 get their status text refreshed and
     * finish through scheduleFeatureCompletion (after one second, or at once if hidden), showing
     * state 2 meanwhile. Ids 14 and 15 first derive the status from the charging state. The last
     * group finishes through the 100 ms path, which also mirrors the status into a StatusEvent.
     * Mirror (1) finishes at once without refreshing its status text. Unlisted ids do nothing, so
     * such a feature does not advance here.
     */
    private void handleFeatureResultCallback(boolean resultSet) {
        switch (currentFeature.getId()) {
            case 1: // Mirror
                setFeatureDiagnosisState(5, currentFeature);
                advanceToNextFeature();
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 34:
                updateFeatureStatusUi(resultSet, currentFeature);
                setFeatureDiagnosisState(2, currentFeature);
                break;
            case 14: // charging diagnosis
            case 15:
                updateSensorStatus(false);
                updateFeatureStatusUi(resultSet, currentFeature);
                setFeatureDiagnosisState(2, currentFeature);
                break;
            case 16:
            case 17:
            case 19:
            case 20:
            case 27:
            case 28:
            case 29:
            case 30:
            case 33:
            case 35:
                updateCurrentFeatureAndNotify();
                break;
            case 25:
                // -100 is neither 0 nor 2, so updateSecondaryEvent only copies the light
                // presenter's own status into lightFeature without overwriting it.
                updateSecondaryEvent(-100);
                updateCurrentFeatureAndNotify();
                break;
            default:
                break;
        }
    }

    private void updateFeatureStatusUi(boolean resultSet, DiagnosisFeature feature) {
        feature.setStatusString(context.getString(DiagnosisUtilsKt.getStatusText(feature.getStatus().intValue())));
        feature.setStatusColor(DiagnosisUtilsKt.getStatusColor(feature.getStatus()));
        // A feature counts as hidden only if it has a config event whose isHidden is true; null in
        // either place means visible.
        boolean isHidden = feature.getDiagnosisConfigEvent() != null
                && Optional.orElse(feature.getDiagnosisConfigEvent().isHidden(), Boolean.FALSE).get()
                .booleanValue();
        // scheduleFeatureCompletion creates a Handler on the calling thread, so it is posted to
        // the UI thread first.
        runOnUiThread(() -> scheduleFeatureCompletion(isHidden, feature));
    }

    /**
     * The 100 ms completion path: status text and color are derived from the numeric status, the
     * status is mirrored into a StatusEvent, and finishFeatureDelayed is queued on the UI thread.
     * Callers must set the status before calling this.
     */
    private void updateCurrentFeatureAndNotify() {
        currentFeature.setStatusString(context.getString(
                DiagnosisUtilsKt.getStatusText(currentFeature.getStatus().intValue())));
        currentFeature.setStatusColor(DiagnosisUtilsKt.getStatusColor(currentFeature.getStatus()));
        updateStatusEvent(currentFeature);
        runOnUiThread(this::finishFeatureDelayed);
    }

    /**
     * A completed run in Alrelio or Glyde mode reports result code 400 to the host callback and
     * closes the whole task. Otherwise only this activity finishes.
     */
    private void finishDiagnosis(boolean isTestCompletion) {
        dialog.dismiss();
        // Presenter resources and the TTS engine are released, and the run state is reset, before
        // the screen closes.
        releaseTestResources();
        if (isTestCompletion && (featureParameter.isAlrelioDiagnose() || featureParameter.isGlyde())) {
            Alrelio.getInstance().getOnCompletionCallback()
                    .onComplete(400, "", "", null,
                            Alrelio.getInstance().getExtras(), Alrelio.getInstance().getRequestCode());
            androidx.core.app.ActivityCompat.finishAffinity(this);
        } else {
            finish();
        }
        overridePendingTransition(R.anim.serv_stay, featureParameter.isOnePlus() ? R.anim.serv_stay : R.anim.serv_exit_to_right);
    }

    /**
     * Only one sticky sheet is shown at a time: a visible one is dismissed before the new one is
     * posted to the UI thread. A failure while dismissing is logged and does not stop the new
     * sheet.
     */
    private void displayBottomSheet(BottomSheetInfo info) {
        if (info == null) {
            return;
        }
        try {
            if (stickyDialog != null && stickyDialog.isShowing()) {
                stickyDialog.dismiss();
            }
        } catch (Exception e) {
            Logger.d(e.getLocalizedMessage());
        }
        runOnUiThread(() -> showStickyDialog(info));
    }

    /**
     * The sheet cannot be cancelled by back or outside taps, so only its buttons or onDismiss move
     * the run on. It is not shown once the activity is finishing, since a dialog needs a live
     * window.
     */
    private void showStickyDialog(BottomSheetInfo info) {
        stickyDialog = BottomSheetFactory.createStickyDialog(context, glide, info, false, DiagnosisActivity.this, featureParameter);
        stickyDialog.setCancelable(false);
        if (!((Activity) context).isFinishing())
            stickyDialog.show();
    }

    /**
     * The battery result returns in onActivityResult under request 34 and is handled by
     * handleActivityStatusResult as feature 34.
     */
    private void startBatteryHealth(String source) {
        Intent intent = BatteryHealthActivity.Companion.createIntent(this, featureParameter, source);
        startActivityForResult(intent, REQUEST_BATTERY_HEALTH_ACTIVITY);
    }

    /**
     * Runs the mirror check through the crack-detection call with request code 100. Only
     * completions carrying that code update the feature: they store the test reference id and the
     * result code converted to a diagnosis status, then finish the feature.
     */
    private void startMirrorTest() {
        DiagnosisUtilsKt.startCrackDetection(getApplication(), this, featureParameter, new OnCompletionCallbackImpl() {
            @Override
            public void onComplete(int resultCode, String errorMessage, String testReferenceId, HashMap<String, Object> details, Bundle extras, int requestCode) {
                if (requestCode == 100) {
                    currentFeature.setTestReferenceId(testReferenceId);
                    currentFeature.setStatus(GeneralUtilsKt.changeStatusWrtDiagnosis(resultCode));
                    updateCurrentFeatureAndNotify();
                }
            }

            // The mirror SDK holds this callback, so the inherited relay to the mirror SDK's
            // callback would drop the call: token expiry and analytics go to the host's callback.
            @Override
            public void onAccessTokenExpired(int requestCode) {
                Alrelio.getInstance().getOnCompletionCallback().onAccessTokenExpired(requestCode);
            }

            @Override
            public void sendAnalyticsEvent(boolean success, String eventName, HashMap<String, Object> params, int requestCode) {
                Alrelio.getInstance().getOnCompletionCallback().sendAnalyticsEvent(success, eventName, params, requestCode);
            }
        }, false, 100);
    }

    /**
     * All three permission outcomes call setMuted(true), so the GPS test goes on whether or not
     * the location permission is granted.
     */
    private void checkLocationPermissionAndRun() {
        PermissionUtils.checkPermissionAndRun(this,
                "android.permission.ACCESS_FINE_LOCATION",
                new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        if (currentTest instanceof AudioPresenter) ((AudioPresenter) currentTest).setMuted(true);
                    }

                    @Override
                    public void onPermissionDenied() {
                        if (currentTest instanceof AudioPresenter) ((AudioPresenter) currentTest).setMuted(true);
                    }

                    @Override
                    public void onPermissionDeniedForever() {
                        if (currentTest instanceof AudioPresenter) ((AudioPresenter) currentTest).setMuted(true);
                    }
                });
    }

    /**
     * Handles the touch, multi-touch and battery activity results. Only RESULT_OK with data
     * counts: a missing or 0 status skips the feature through showError, and any other value
     * becomes the status and finishes the feature after 100 ms. Other result codes leave the
     * feature waiting.
     */
    private void handleActivityStatusResult(int request, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            int status = data.getIntExtra("status", 0);
            // Captured before showError, which can advance synchronously and replace
            // currentFeature, so the battery event below still lands on the battery feature.
            DiagnosisFeature feature = currentFeature;
            if (status == 0) {
                showError(request);
            } else {
                currentFeature.setStatus(status);
                updateCurrentFeatureAndNotify();
            }
            // request holds feature id 34 here, which equals REQUEST_BATTERY_HEALTH_ACTIVITY, so
            // the battery branch is taken. The performance test event and id come from the result
            // extras, with 0 as the default id.
            if (request == REQUEST_BATTERY_HEALTH_ACTIVITY) {
                feature.setEvent((BaseEvent) data.getParcelableExtra("PerformanceTestEvent"));
                feature.setTestReferenceId(String.valueOf(data.getIntExtra("PerformanceTestID", 0)));
            }
        }
    }

    /**
     * Must run before the first advanceToNextFeature, which uses testFactory. featureMap keeps
     * list order because it is a LinkedHashMap.
     */
    private void initFeatureMap() {
        if (featureList != null)
            for (DiagnosisFeature feature : featureList) {
                featureMap.put(feature.getId(), feature);
            }
        testFactory = new DiagnosisFeatureFactory(this, featureParameter, alrelioPref);
    }

    private void readIntentExtras() {
        if (getIntent() == null)
            return;

        featureList = getIntent().getParcelableArrayListExtra(INTENT_FEATURE);
        // diagnosisType defaults to 1 when the extra is absent; with no intent at all, the fields
        // stay null.
        diagnosisType = getIntent().getIntExtra(INTENT_TYPE, 1);
        featureParameter = getIntent().getParcelableExtra(INTENT_FEATURE_PARAMETER);
    }

    /**
     * Each feature is wrapped by toItemEncapsulators, and its layout id becomes the view type that
     * getView and getViewHolder switch on. smoothScroller is built once here and reused for every
     * advance, with only its target position changing.
     */
    private void setupRecyclerView() {
        itemList = DiagnosisUtilsKt.toItemEncapsulators(featureList);
        adapter = new GenericAdapterBuilder(context, this)
                .setItems(itemList)
                .setClickable(true)
                .buildRecyclerViewAdapter();
        layoutManager = new LinearLayoutManager(context);

        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setHasFixedSize(false);

        binding.recyclerView.setItemViewCacheSize(20);
        binding.recyclerView.setDrawingCacheEnabled(true);

        smoothScroller = new CenterSmoothScroller(binding.recyclerView.getContext());
    }

    /**
     * Does nothing without a current feature; otherwise the camera test starts only after the
     * camera permission check passes.
     */
    private void checkCameraPermissionAndRun(boolean isBackCam) {
        if (currentFeature != null)
            PermissionUtils.checkPermissionInRun(this, DiagnosisConstantKt.getCAMERA_PERMISSION(),
                    () -> launchCameraTest(isBackCam));
    }

    /**
     * A device without the requested camera records status -1 and the feature finishes. Otherwise
     * the request code equals the feature id, 31 for front and 32 for back, so onActivityResult
     * sends both to handleCameraResult. Android 5.0 and later use CameraActivity; older versions
     * use CameraTestActivity.
     */
    private void launchCameraTest(boolean isBackCam) {
        PackageManager pm = context.getPackageManager();
        if ((!isBackCam && !pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT))
                ||
                (isBackCam && !pm.hasSystemFeature(PackageManager.FEATURE_CAMERA))) {
            currentFeature.setStatus(-1);
            updateCurrentFeatureAndNotify();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Intent intentCamera = CameraActivity.newIntent(context, isBackCam, featureParameter);
                startActivityForResult(intentCamera, !isBackCam ? 31 : 32);
            } else {
                Intent intentCamera = CameraTestActivity.createIntent(context, isBackCam, featureParameter);
                startActivityForResult(intentCamera, !isBackCam ? 31 : 32);
            }
        }
    }

    /**
     * A target of -1 (RecyclerView.NO_POSITION) means no target was set, so no scroll starts.
     */
    private void scrollToCurrentFeature() {
        if (smoothScroller.getTargetPosition() > -1)
            layoutManager.startSmoothScroll(smoothScroller);
    }

    /**
     * Each presenter interface gets its own cleanup call, so a presenter implementing several
     * receives each one, in this order. The TTS engine is stopped, shut down and nulled, and is
     * not recreated afterwards. resetState then returns the index to -1 and empties the map and
     * the completed results.
     */
    private void releaseTestResources() {
        if (currentTest instanceof SpeechPresenter)
            ((SpeechPresenter) currentTest).onShutdown();
        if (currentTest instanceof CameraPresenter)
            ((CameraPresenter) currentTest).onClose();
        if (currentTest instanceof SensorStatePresenter)
            ((SensorStatePresenter) currentTest).onReset();
        if (currentTest instanceof SensorPresenter)
            ((SensorPresenter) currentTest).onStart();
        if (currentTest instanceof TouchPresenter)
            ((TouchPresenter) currentTest).onDone();
        if (currentTest instanceof BottomSheetPresenter)
            ((BottomSheetPresenter) currentTest).onSheetDismiss();
        if (currentTest instanceof StatusPresenter)
            ((StatusPresenter) currentTest).onRefresh();
        if (currentTest instanceof SpeakerPresenter)
            ((SpeakerPresenter) currentTest).onSpeak();
        if (currentTest instanceof FlashPresenter)
            ((FlashPresenter) currentTest).onRelease();
        if (tts != null) {
            tts.stop();
            tts.shutdown();
            tts = null;
        }
        resetState();
    }

    private void setupToolbar(int index) {
        initToolbar(getString(R.string.serv_diagnosis), R.color.serv_toolbar_text, R.color.serv_toolbar,
                R.drawable.serv_ic_back, featureParameter.getFlavourSpecificHandle());
    }

    private void checkMirrorPermissionAndRun() {
        PermissionUtils.checkPermissionInRun(this, ConstantsKt.getMIRROR_TEST_PERMISSIONS(), this::startMirrorTest);
    }

    private void clearCurrentTest() {
        currentTest = null;
    }

    /**
     * Sets the row's state and refreshes the whole list on the UI thread, so it can be called from
     * presenter callbacks on other threads.
     */
    private void setFeatureDiagnosisState(int state, DiagnosisFeature diagnosisFeature) {
        diagnosisFeature.setDiagnosisStateType(state);
        runOnUiThread(this::notifyAdapterChanged);
    }

    /**
     * Reuses a StatusEvent already on the feature; any other event type, or none, is replaced by a
     * new StatusEvent. Example: a feature carrying a WifiEvent loses it here.
     */
    private void updateStatusEvent(DiagnosisFeature diagnosisFeature) {
        StatusEvent event = null;
        if (diagnosisFeature.getEvent() != null &&
                diagnosisFeature.getEvent() instanceof StatusEvent) {
            event = (StatusEvent) diagnosisFeature.getEvent();
        } else {
            event = new StatusEvent();
        }
        event.setStatus((diagnosisFeature.getStatus()));
        diagnosisFeature.setEvent(event);
    }

    /**
     * Acts only for a BatteryPresenter. On error, the presenter is told of a charging change and
     * the event status is set to 0, leaving the feature's status alone. Otherwise, charging gives
     * feature status 1 and event status 1, and not charging gives feature status 2 and event
     * status 3. The event and its status are then copied onto chargingFeature when it exists.
     */
    private void updateSensorStatus(boolean isError) {
        if (currentTest instanceof BatteryPresenter) {
            BatteryPresenter batteryPresenter = ((BatteryPresenter) currentTest);
            if (isError) {
                batteryPresenter.onChargingChanged();
                batteryPresenter.fetchChargingEvent()
                        .setStatus(0);
            } else if (batteryPresenter.isCharging()) {
                currentFeature.setStatus(1);
                batteryPresenter.fetchChargingEvent().setStatus(1);
            } else {
                currentFeature.setStatus(2);
                batteryPresenter.fetchChargingEvent().setStatus(3);
            }

            if (chargingFeature != null) {
                chargingFeature.setEvent(batteryPresenter.fetchChargingEvent());
                chargingFeature.setStatus(batteryPresenter.fetchChargingEvent().getStatus());
            }
        }
    }

    /**
     * Only 0 and 2 are written into the light presenter's status. Any other value just copies the
     * presenter's current status and event onto lightFeature.
     */
    private void updateSecondaryEvent(int status) {
        BaseFeaturePresenter currentTestPresenter = currentTest;
        if (currentTestPresenter != null && currentTestPresenter instanceof StatusPresenter) {
            StatusPresenter presenter = ((StatusPresenter) currentTestPresenter);
            if (status == 0 || status == 2)
                presenter.fetchStatus().setStatus(status);
            if (lightFeature != null) {
                lightFeature.setEvent(presenter.fetchStatus());
                lightFeature.setStatus(presenter.fetchStatus().getStatus());
            }
        }
    }

    private void resetState() {
        // currentIndex -1 makes the next advanceToNextFeature start at the first feature without
        // reporting a previous one.
        currentIndex = -1;
        featureMap = new LinkedHashMap<>();
        featureParameter.setDiagnosisSource(featureParameter.getDiagnosisSource());
        volumeUpDone = false;
        volumeDownDone = false;
        completedFeatures = new ArrayList<>();
        currentTest = null;
        hiddenCount = 0;
        // Counted from featureList as it stands at this call; features added later are not
        // counted.
        totalCount = DiagnosisUtilsKt.countHiddenFeatures(featureList);
    }

    private void notifyAdapterChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Combines the two SIM features (12 and 13) into a single NetworkEvent for networkFeature. A
     * combined status is set only when both SIM parts are present. 12 and 13 are then removed from
     * featureMap, so submitResults reports networkFeature instead of the two SIM rows.
     */
    private void mergeSimEvents() {
        DiagnosisFeature simStatus1 = featureMap.get(12);
        DiagnosisFeature simStatus2 = featureMap.get(13);

        NetworkEvent networkEvent = DiagnosisUtilsKt.mergeNetworkEvents(simStatus1, simStatus2);
        if (networkEvent != null
                && networkEvent.get_SimStatus1() != null
                && networkEvent.get_SimStatus2() != null) {
            networkEvent.setStatus(DiagnosisUtilsKt.mergeStatus(networkEvent.get_SimStatus1(), networkEvent.get_SimStatus2()));
        }

        // remove sim 1 and sim 2
        featureMap.remove(12);
        featureMap.remove(13);

        if (networkFeature != null) {
            networkFeature.setEvent(networkEvent);
            // networkFeature keeps its earlier status if the merged event has none.
            if (networkEvent.getStatus() != null)
                networkFeature.setStatus((networkEvent.getStatus()));
        }
    }

    /**
     * Builds the final result list in this order: merged network data, every feature left in
     * featureMap in list order, the extra features if feature 16 is still mapped, then the
     * charging feature (unless the isGlyde flag is set), the light feature and the network
     * feature. It then records completion analytics and hands the list to the presenter.
     */
    private void submitResults() {
        //Merge Sim1 and Sim2
        mergeSimEvents();

        for (int id : featureMap.keySet()) {
            DiagnosisFeature diagnosisFeature = featureMap.get(id);
            completedFeatures.add(diagnosisFeature);
        }
        // Feature 16 is still in the map only if insertExtraFeature never ran. In that case each
        // extra feature takes 16's status and event, and 16 itself is dropped from the results.
        if (featureMap.get(16) != null) {
            Flowable.fromIterable(extraFeatures)
                    .subscribe(feat -> restoreFeature16Status(feat))
                    .dispose();
            completedFeatures.addAll(extraFeatures);
            completedFeatures.remove(featureMap.get(16));
        }
        if (chargingFeature != null && !featureParameter.isGlyde()) {
            completedFeatures.add(chargingFeature);
        }
        if (lightFeature != null) {
            completedFeatures.add(lightFeature);
        }
        if (networkFeature != null) {
            completedFeatures.add(networkFeature);
        }
        AnalyticsTracker.trackEvent("diagnostics_tests_complete", "", getScreenName(), flow);
        HashMap<String, Object> testComplete = new HashMap<>();
        testComplete.put("diagnosis_progress", "completed");
        AnalyticsTracker.sendPrioritizedEvent("Diagnosis - Status", testComplete);
        presenter.submitFeatureResults(completedFeatures, diagnosisType, featureParameter.getDiagnosisSource(), true, featureParameter);
    }

    /**
     * The throws clause lets this serve as an RxJava consumer in insertExtraFeature.
     */
    private void addFeatureToMap(DiagnosisFeature feature) throws Exception {
        featureMap.put(feature.getId(), feature);
    }

    // Replaces feature 16 in the list with the extra features
    private void insertExtraFeature() {
        // Extras go to the end of both the list and the adapter, so they run after everything
        // else. When 16 sits at currentIndex, removing it shifts the next item into that slot, and
        // the decrement makes the next advance land on that item.
        featureList.addAll(extraFeatures);
        featureMap.remove(16);
        Flowable.fromIterable(extraFeatures)
                .subscribe(feat -> addFeatureToMap(feat))
                .dispose();
        // findFeatureById must find feature 16; both its list entry and its adapter row are
        // removed.
        DiagnosisFeature feature = DiagnosisUtilsKt.findFeatureById(16, featureList);
        featureList.remove(feature);
        currentIndex--;
        adapter.removeItemFromList(new ItemEncapsulator(feature.getLayoutResId(), feature));
        adapter.addItemsToList(DiagnosisUtilsKt.toItemEncapsulators(extraFeatures));
        adapter.notifyDataSetChanged();
    }

    /**
     * A 50 ms buzz at amplitude 200 (out of 255) on Android 8.0 and later, a plain 50 ms buzz
     * earlier. It is skipped if the device has no vibrator or after onDestroy has nulled it.
     */
    private void vibrateFeedback() {
        if (vibrator != null) {
            if (vibrator.hasVibrator()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(50L, 200));
                } else
                    vibrator.vibrate(50L);
            }
        }
    }

    /**
     * The central step of the run. It first reports the stage of the feature at currentIndex with
     * its durations, then moves the index on. Inside the list, it scrolls to the new row, updates
     * progress and toolbar for visible features, marks the row state 1, builds the presenter and
     * starts it by id; past the end, it calls submitResults. Example: with 3 features and
     * currentIndex 2, the third feature is reported, the index becomes 3 and the results are
     * submitted.
     */
    private void advanceToNextFeature() {
        // Report Last Completed Stage
        if (currentIndex >= 0 && currentIndex <= featureList.size()) {
            DiagnosisFeature diagnosedFeature = featureList.get(currentIndex);
            Date testFinish = Calendar.getInstance().getTime();
            // Durations are whole seconds by integer division, so 2,500 ms reports 2. Both start
            // times are reset at each feature start, so totalDuration measures from when this
            // feature began and featureDuration from its last retry.
            long totalDuration = (testFinish.getTime() - testStartTime.getTime()) / 1000L;
            long featureDuration = (testFinish.getTime() - featureStartTime.getTime()) / 1000L;
            // The duration stored on the feature is totalDuration, not featureDuration.
            currentFeature.setDuration(totalDuration);
            presenter.reportDiagnosticStage(diagnosedFeature.getAnalyticsFullName(),
                    getString(DiagnosisUtilsKt.getStatusText(diagnosedFeature.getStatus().intValue())),
                    diagnosedFeature,
                    featureParameter,
                    featureDuration, totalDuration);
        }
        currentIndex++;
        if (currentIndex > -1
                && currentIndex < featureList.size()) {
            smoothScroller.setTargetPosition(currentIndex);
            if (adapter != null && adapter.getItemCount() > 0) {
                // The scroll is posted 200 ms later, and only when the adapter has rows.
                Handler scrollHandler = new Handler();
                scrollHandler.postDelayed(this::scrollToCurrentFeature, 200L);
            }
            currentFeature = featureList.get(currentIndex);
            boolean hidden = false;
            if (currentFeature.getDiagnosisConfigEvent() != null) {
                // Optional.orElse turns a null isHidden into false.
                hidden = Optional.orElse(currentFeature.getDiagnosisConfigEvent().isHidden(), Boolean.FALSE).get();
            }
            if (!hidden) {
                binding.progressBar.incrementProgressBy(1);
                // currentIndex minus hiddenCount is the position among the visible features.
                setupToolbar(currentIndex - hiddenCount);
            } else hiddenCount++;

            // No vibration for the first feature or for hidden ones.
            if (currentIndex > 0 && !hidden) vibrateFeedback();
            setFeatureDiagnosisState(1, featureList.get(currentIndex));
            // The presenter is built after the row state is set. A null presenter is allowed and
            // skips the availability check below.
            currentTest = testFactory.createFeatureHandler(context, currentFeature);
            testStartTime = Calendar.getInstance().getTime();
            featureStartTime = Calendar.getInstance().getTime();

            // If the hardware is not available, immediately finish
            if (currentTest != null && !currentTest.isEnabled()) {
                // Status -1 still goes through the 100 ms completion path, so the row shows its
                // result before the run moves on.
                Logger.d("Hardware NA for " + currentFeature.getDisplayName() + ", skipping test");
                currentFeature.setStatus(-1);
                updateCurrentFeatureAndNotify();
                return;
            }

            // These ids get no start action here; they wait for user input or presenter callbacks.
            switch (currentFeature.getId()) {
                case 1:
                case 16:
                case 20:
                case 21:
                case 22:
                case 23:
                case 24:
                case 28:
                case 29:
                case 30:
                case 31:
                case 32:
                case 33:
                case 34:
                    break;
                case 4: // Bluetooth
                    if (currentTest instanceof BluetoothFeaturePresenter)
                        ((BluetoothFeaturePresenter) currentTest).onProgress(featureParameter.getDiagnosisSource());
                    break;
                case 5: //Check WIFI and MOBILE NETWORK
                    checkWifiAndRun();
                    break;
                case 10: // GPS
                    // The GPS test needs a network connection, an initialized Places SDK and an
                    // enabled location provider; if any is missing, the presenter is paused
                    // instead.
                    locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    if (isNetworkOnline() && Places.isInitialized() && isLocationEnabled()) {
                        checkLocationPermissionAndRun();
                    } else if (currentTest instanceof AudioPresenter) {
                        ((AudioPresenter) currentTest).onPause();
                    }
                    break;
                case 11:
                    if (currentTest instanceof SensorStatePresenter)
                        ((SensorStatePresenter) currentTest).onStateChanged(true);
                    break;
                case 12: // network
                case 13:
                    // networkFeature is created once, by whichever of 12 and 13 runs first, and
                    // reused by the other.
                    if (networkFeature == null)
                        networkFeature = DiagnosisUtilsKt.createFeature(DiagnosisFeatureData.valueOf("NetworkInfo"),
                                ConfigUtilsKt.getDiagnosisConfig(alrelioPref).get("NetworkInfo"));
                    if (currentTest instanceof VibrationPresenter)
                        ((VibrationPresenter) currentTest)
                                .vibrate(true, currentFeature.getId() == 12);
                    break;
                case 14: // charging
                    // chargingFeature is recreated each time the charging feature starts;
                    // currentTest must be non-null on the next line.
                    chargingFeature = DiagnosisUtilsKt.createFeature(DiagnosisFeatureData.valueOf("Charging"),
                            ConfigUtilsKt.getDiagnosisConfig(alrelioPref).get("Charging"));
                    currentTest.onStop();
                    break;
                case 17:
                case 19:
                    runTestById(currentFeature.getId());
                    break;
                case 18: // MIC
                    String[] messages = getResources().getStringArray(R.array.serv_strArrMicrophoneTest);
                    int messageIndex = new SecureRandom().nextInt(messages.length - 1);
                    currentFeature.setDiagnosisMicrophoneMsg(messages[messageIndex]);
                    break;
                case 25: // Light Sensor
                    // lightFeature is recreated each time the light feature starts.
                    lightFeature = DiagnosisUtilsKt.createFeature(DiagnosisFeatureData.valueOf("LightSensor"),
                            ConfigUtilsKt.getDiagnosisConfig(alrelioPref).get("LightSensor"));
                    break;
                case 27:
                    if (currentTest instanceof TouchPresenter)
                        ((TouchPresenter) currentTest).onTouchTest();
                    break;
                default:
                    // Any other id gets onStop on its presenter, if one exists.
                    if (currentTest != null)
                        currentTest.onStop();
                    break;
            }
        }
        else
            submitResults();
    }

    /**
     * Smooth scroller that brings the target row to the vertical centre of the list instead of the
     * nearest edge.
     */
    class CenterSmoothScroller extends androidx.recyclerview.widget.LinearSmoothScroller {

        public CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int preferredSnapPreference) {
            // Returns the distance between the box centre and the view centre. Example: a box from
            // 0 to 1000 has centre 500 and a view from 800 to 900 has centre 850, so the result is
            // -350 and the view moves up 350 px into the middle.
            return (boxStart + (boxEnd - boxStart) / 2) -
                    (viewStart + (viewEnd - viewStart) / 2);
        }
    }
}
