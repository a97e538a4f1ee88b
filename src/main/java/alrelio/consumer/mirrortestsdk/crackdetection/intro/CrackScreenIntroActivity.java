/*
 * Intro screen for the crack detection test: it lists and speaks the instruction steps and keeps
 * the start button disabled while it is loading. Each resume or network change checks the test
 * permissions and asks the presenter for the config once. The config fills the step list and
 * starts phone detection. After that, onFrameStatus, the FrameListener callback, either queues a
 * model download or moves updateDetectionState forward. A DownloadManager broadcast receiver and a
 * timeout timer both end the loading state, and a shared preference flag keeps downloads from
 * overlapping. The start button opens the camera activity, and results reach the completion
 * callback through onComplete or onBackPressed, after which the screen closes.
 */
package alrelio.consumer.mirrortestsdk.crackdetection.intro;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import alrelio.consumer.mirrortestsdk.MirrorSdkComponent;
import alrelio.consumer.mirrortestsdk.R;
import alrelio.consumer.mirrortestsdk.base.activity.BaseActivityImp;
import alrelio.consumer.mirrortestsdk.base.activity.Alrelio;
import alrelio.consumer.mirrortestsdk.base.contract.BaseView;
import alrelio.consumer.mirrortestsdk.common.adapters.genericadapters.SimpleGenericAdapterBuilder;
import alrelio.consumer.mirrortestsdk.common.adapters.genericadapters.SimpleGenericRecyclerViewAdapter;
import alrelio.consumer.mirrortestsdk.common.constants.ConstantsKt;
import alrelio.consumer.mirrortestsdk.crackdetection.BitmapUtilsKt;
import alrelio.consumer.mirrortestsdk.crackdetection.camerax.CrackDetectionCameraXActivity;
import alrelio.consumer.mirrortestsdk.crackdetection.models.CrackDConfig;
import alrelio.consumer.mirrortestsdk.crackdetection.models.CrackDetectionParameters;
import alrelio.consumer.mirrortestsdk.databinding.IntroScreenBinding;
import alrelio.consumer.mirrortestsdk.databinding.StepBinding;
import alrelio.consumer.mirrortestsdk.detection.DetectionModels;
import alrelio.consumer.mirrortestsdk.detection.FrameListener;
import alrelio.consumer.mirrortestsdk.detection.finger.FingerDetectionTask;
import alrelio.consumer.mirrortestsdk.detection.phone.PhoneDetectionTask;
import alrelio.consumer.mirrortestsdk.util.GeneralUtilsKt;
import alrelio.consumer.mirrortestsdk.util.Optional;
import alrelio.consumer.mirrortestsdk.util.PermissionUtils;

public class CrackScreenIntroActivity extends BaseActivityImp<IntroScreenBinding> implements
        FrameListener, CrackDetectionIntroView, CompletionListener {


    CrackDetectionIntroPresenter presenter;
    private CrackDConfig config = null;
    private CrackDetectionParameters parameters;


    private FingerDetectionTask fingerDetector;
    private PhoneDetectionTask phoneDetector;
    /**
     * Static handle on the live intro screen as a CompletionListener; set in onCreate and cleared
     * in onDestroy.
     */
    public static CompletionListener activeCallback;
    /**
     * Timeout for the loading state during a model download; a new one is started on each
     * startModelDownload, and every setLoading call cancels it.
     */
    private CountDownTimer downloadTimer;
    /**
     * Guards against a second config request while one is in flight; reset when the config
     * arrives or the screen pauses.
     */
    private boolean networkTaskStarted;

    @Override
    protected int getLayoutId() {
        return R.layout.serv_activity_crack_screen_intro;
    }

    @Override
    protected BaseView getBaseView() {
        return this;
    }

    @Override
    protected String getScreenName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Parameters are read before initView and any config load, since updateDetectionState does
        // nothing while they are null.
        readParameters();
        initToolbar(getString(R.string.serv_device_diagnosis), R.color.serv_toolbar_text, R.color.serv_toolbar, R.drawable.serv_ic_back_cross, null);
        initView();
        activeCallback = this;
    }
    /**
     * Runs from both onResume and network changes, so the flag keeps it to one config request
     * until showCrackDConfig or onPause clears it.
     */
    void fetchConfigIfNeeded() {
        if (!networkTaskStarted) {
            networkTaskStarted = true;
            runNetworkDependentTask(() -> loadConfig(), null);
        }
    }

    /**
     * Fetches at once when the test permissions are held; otherwise it hands fetchConfigIfNeeded
     * to PermissionUtils as the callback.
     */
    void checkPermissionsAndLoad() {
        if (PermissionUtils.hasPermissions(this, ConstantsKt.getMIRROR_TEST_PERMISSIONS()))
            fetchConfigIfNeeded();
        else
            PermissionUtils.checkPermissionInOnResume(this, ConstantsKt.getMIRROR_TEST_PERMISSIONS(), this::fetchConfigIfNeeded);
    }

    @Override
    public void onNetworkChanged() {
        super.onNetworkChanged();
        checkPermissionsAndLoad();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag lets the next onResume request the config again, even if the earlier
        // request never returned.
        networkTaskStarted = false;
        stopSpeaking();
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkPermissionsAndLoad();
    }

    private void readParameters() {
        Intent intent = getIntent();
        if (intent != null) {
            // Stays null when the intent or extra is missing, and updateDetectionState then does
            // nothing.
            parameters = intent.getParcelableExtra("crackedDetectionParameters");
        }
    }


    /**
     * Reached from onFrameStatus when the model is reported missing. The timeout starts first. An
     * existing phone model, checked after the optional delete forced by shouldReDownloadModel,
     * just ends loading. Otherwise a download is queued only when no id is held and the
     * IsStillDownloading preference is clear.
     */
    private void startModelDownload() {
        startDownloadTimer();
        alrelioPref.putBoolean("DownloadFromStorage", true);
        if (Optional.orElse(config.getShouldReDownloadModel(), Boolean.FALSE).get())
            DetectionModels.deleteModelFiles(context);

        if (DetectionModels.isPhoneModelDownloaded(context)) {
            setLoading(false);
        } else {
            // Only one download at a time
            if (downloadId == 0 && !alrelioPref.getBoolean("IsStillDownloading")) {
                // The returned id is what downloadReceiver matches against, and it is never reset,
                // so this instance queues at most one download. A URL missing from config falls
                // back to the built-in one.
                downloadId = DetectionModels.downloadModel(Optional.orElse(config.getPhoneDModelUrl(), "https://firebasestorage.googleapis.com/v0/b/models.example/o/phone_detection.tflite?alt=media&token=YOUR_DOWNLOAD_TOKEN").get(), this, this, "phone_detection");
                // Cleared again by downloadReceiver when this id completes, or by onDestroy.
                alrelioPref.putBoolean("IsStillDownloading", true);

            }
        }
    }

    private ArrayList<String> buildInstructions() {
        ArrayList<String> instructions = new ArrayList<>();
        instructions.add(getString(R.string.serv_screen_test_text1));
        instructions.add(getString(R.string.serv_screen_test_text2));
        instructions.add(getString(R.string.serv_screen_test_text3));
        instructions.add(getString(R.string.serv_screen_test_text4));
        return instructions;
    }

    @Override
    public void setLoading(boolean isLoading) {
        // Cancelling on every call means both ending and restarting the loading state stop a
        // pending timeout.
        if (downloadTimer != null)
            downloadTimer.cancel();
        binding.progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        binding.btnInitiateMirrorTest.setEnabled(!isLoading);
        binding.tvLoading.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    // Stops the loading state if the model download takes longer than five minutes
    private void startDownloadTimer() {

        // The interval equals the total length, so onTick does nothing and only onFinish matters.
        downloadTimer = new CountDownTimer(ConstantsKt.TIMEOUT_MODEL_DOWNLOAD, ConstantsKt.TIMEOUT_MODEL_DOWNLOAD) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                setLoading(false);
                if (downloadTimer != null)
                    downloadTimer.cancel();

            }
        }.start();
    }


    @Override
    protected void callDependencyInjector(MirrorSdkComponent daggerComponent) {
        daggerComponent.injectCrackScreenIntroActivity(this);
    }


    @Override
    public void showCrackDConfig(CrackDConfig dConfig) {
        // Clearing the flag here lets a later resume or network change fetch a fresh config.
        config = dConfig;
        networkTaskStarted = false;
        ArrayList<String> instructions;
        // A null or empty list falls back to the four built-in strings; a non-empty list must
        // really be an ArrayList for the cast below.
        if (config.getIntructions() == null || config.getIntructions().isEmpty())
            instructions = buildInstructions();
        else instructions = (ArrayList<String>) config.getIntructions();
        binding.rvIntro.setLayoutManager(new LinearLayoutManager(context));
        SimpleGenericRecyclerViewAdapter phoneAdapter = new SimpleGenericAdapterBuilder<>(context, String.class, InstructionViewHolder.layoutId, itemBinding -> new InstructionViewHolder<>((StepBinding) itemBinding))
                .setItems(instructions)
                .setClickable(false)
                .buildRecyclerViewAdapter();
        binding.rvIntro.setNestedScrollingEnabled(false);
        binding.rvIntro.setAdapter(phoneAdapter);
        // Flowable.fromIterable with no scheduler emits synchronously, so say runs for every
        // instruction before dispose is reached; speech is skipped once the screen is finishing or
        // destroyed.
        if (!isFinishing() && !isDestroyed()) {
            io.reactivex.Flowable.fromIterable(instructions)
                    .subscribe(this::say)
                    .dispose();

        }
        // Type 0 sets loading and starts phone detection, as traced in updateDetectionState.
        updateDetectionState(false, 0);

    }

    private void loadConfig() {
        presenter.loadCrackDConfig();
    }

    /**
     * Only the start button is handled; any other view is ignored.
     */
    public void onClick(View v) {
        if (v == binding.btnInitiateMirrorTest) {
            requestCameraStart();
        }
    }

    public static Intent newIntent(Context context, CrackDetectionParameters parameters) {
        Intent intent = new Intent(context, CrackScreenIntroActivity.class);
        intent.putExtra("crackedDetectionParameters", parameters);
        return intent;
    }

    public void requestCameraStart() {
        // openCamera is the callback PermissionUtils runs for the test permissions.
        PermissionUtils.checkPermissionInRun(this, ConstantsKt.getMIRROR_TEST_PERMISSIONS(), () -> openCamera());
    }

    private void openCamera() {
        // A missing brightness value maps to -1, which means a direct start. With a value set on
        // API 23 and up, lacking write-settings access sends the user to the system screen
        // instead, and this call does not start the camera.
        if (config != null && Optional.orElse(config.getScreenBrightnessValue(), -1).get() != -1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(context))
                openWriteSettings();
            else startCameraActivity();
        } else
            startCameraActivity();

    }

    private void startCameraActivity() {
        Intent cameraIntent = CrackDetectionCameraXActivity.createIntent(this, parameters, config);
        // FLAG_ACTIVITY_FORWARD_RESULT passes this activity's result target on to the camera
        // activity, so its result goes to whoever started this screen.
        cameraIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(cameraIntent);
        overridePendingTransition(R.anim.serv_enter_from_right, R.anim.serv_stay);
    }

    private void openWriteSettings() {
        Logger.d("setBrightness: ACTION_MANAGE_WRITE_SETTINGS");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // The package: URI opens the write-settings page for this app; a device without
                // that screen only logs.
                Intent toSettings = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                        .setData(Uri.parse("package:" + context.getPackageName()))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(toSettings);
            } catch (ActivityNotFoundException e) {
                Logger.d("Activity Not Found Exception");
            }
        }
    }

    @Override
    public void initView() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // Integer percent of the music stream: 5 of 15 gives 33 and shows the raise-volume hint,
        // while 6 of 15 gives 40 and hides it.
        int volume = currentVolume * 100 / maxVolume;
        if (volume < 35) {
            binding.tvDescription.setVisibility(View.VISIBLE);
            binding.tvDescription.setText(R.string.serv_increase_volume);
        } else binding.tvDescription.setVisibility(View.GONE);

        binding.ivIntro.setImageResource(R.drawable.ic_crackd_intro_anim);
        BitmapUtilsKt.startAnimatingIfNotLowRam(binding.ivIntro);
        // Loading ends when the model is found, the download completes, the timeout fires or a
        // detection result settles it.
        setLoading(true);
        // Registered once here and unregistered in onDestroy; unregistering a receiver that was
        // never registered throws, so the two calls must stay paired.
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing id gives -1 and downloadId starts at 0, so broadcasts for other downloads,
            // or before any request, are ignored.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (downloadId == id) {
                setLoading(false);
                alrelioPref.putBoolean("IsStillDownloading", false);

            }
        }
    };

    private long downloadId = 0;

    @Override
    public void onComplete(int status, String query, String desc, Bundle data) {
        HashMap<String, Object> testResults = new HashMap<>();
        // changeStatusWrtDiagnosis maps the status before it is stored under MirrorTest; the raw
        // status is forwarded alongside it.
        testResults.put("MirrorTest", GeneralUtilsKt.changeStatusWrtDiagnosis(status));
        getCompletionCallback().onComplete(status, query, desc, testResults, data, Alrelio.getInstance().getRequestCode());
        finish();

    }

    @Override
    public void onBackPressed() {

        // Going back reports status 405 with a zero result, but only when the Alrelio instance
        // exists; the screen closes either way.
        HashMap<String, Object> testResults = new HashMap<>();
        testResults.put("MirrorTest", 0);
        if (Alrelio.getInstance() != null)
            getCompletionCallback().onComplete(405, "", "", testResults, null, Alrelio.getInstance().getRequestCode());
        finish();
        overridePendingTransition(R.anim.serv_stay, R.anim.serv_exit_to_right);
    }

    // 1 starts phone detection, 2 starts finger detection
    private void startDetection(int detectionType) {
        switch (detectionType) {
            case 1:
                // Each detector is built on first use and kept in its field, so later calls reuse
                // the same instance.
                if (phoneDetector == null) {
                    phoneDetector = new PhoneDetectionTask(this);
                }
                phoneDetector.release();
                break;
            case 2:
                if (fingerDetector == null) {
                    // The threshold comes from config, or from FINGER_DETECTION_THRESHOLD when
                    // unset, so config must already be loaded here.
                    fingerDetector = new FingerDetectionTask(Optional.orElse(config.getFingerDetectionThreshold(), ConstantsKt.FINGER_DETECTION_THRESHOLD).get(), this);
                }
                fingerDetector.release();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Ends presenter work before the timer, receiver and speech are torn down.
        presenter.unsubscribe();
        if (downloadTimer != null) {
            downloadTimer.cancel();
            downloadTimer = null;
        }
        unregisterReceiver(downloadReceiver);
        // Without the receiver nothing would clear the flag, and no later visit would download.
        alrelioPref.putBoolean("IsStillDownloading", false);
        // Cleared so the static field no longer points at this destroyed screen.
        activeCallback = null;
        stopSpeaking();
        super.onDestroy();
    }

    /**
     * Type 0, sent right after the config is shown, always sets loading and starts phone
     * detection. With type 1 and isCracked true, finger detection starts when config enables it,
     * and loading ends otherwise. Type 2 with isCracked true ends loading. For example (false, 1)
     * changes nothing, and (true, 1) with finger detection off calls setLoading(false). Config
     * must be loaded whenever isCracked is true.
     */
    public void updateDetectionState(boolean isCracked, int type) {

        if (parameters != null) {
            if (type == 0) {
                setLoading(true);
                startDetection(1);
            } else if ((isCracked
                    && config.getEnableFingerDetection()
                    && type == 1)
                    || (type == 0
                    && config.getEnableFingerDetection())) {
                if (type == 0)
                    setLoading(true);
                startDetection(2);
            } else if ((isCracked && type == 1)
                    || (isCracked && type == 2)
                    || type == 0) {
                setLoading(false);
            }
        }
    }

    @Override
    public void showProgress() {
        showLoadingDialog("", false);
    }

    @Override
    public void hideProgress() {
        dismissLoadingDialog();
    }

    @Override
    public void showToastMessage(String message, boolean testCompleted) {
        alrelioToast(message, Toast.LENGTH_LONG, testCompleted);
    }

    @Override
    public void onFrameStatus(boolean isDetected, boolean isModelDownloaded, int type) {
        if (!isModelDownloaded) {
            startModelDownload();
        } else {
            updateDetectionState(isDetected, type);
        }

    }

    @Override
    public void onFrameReady(boolean hasDownloadedPhoneModel, boolean hasDownloadedFingerModel, Bitmap image, int detectionType) {

    }
}
