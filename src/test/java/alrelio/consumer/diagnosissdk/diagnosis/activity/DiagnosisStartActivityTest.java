package alrelio.consumer.diagnosissdk.diagnosis.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import alrelio.consumer.diagnosissdk.R;
import alrelio.consumer.diagnosissdk.diagnosis.constants.DiagnosisConstantKt;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter;
import alrelio.consumer.diagnosissdk.diagnosis.selection.DiagnosisSelectionFragment;
import alrelio.consumer.diagnosissdk.diagnosis.selection.StartDiagnosisFragment;
import alrelio.consumer.mirrortestsdk.base.OnCompletionCallback;
import alrelio.consumer.mirrortestsdk.data.models.UniqueIdentifier;
import alrelio.consumer.mirrortestsdk.util.ConfigUtilsKt;
import stubs.backend.BackendServer;

/** The start screen as the SDK entry opens it for a host with its own session (Authorization). */
@RunWith(RobolectricTestRunner.class)
public class DiagnosisStartActivityTest {
    public static final String IMEI = "356938035643809";
    private final BackendServer server = new BackendServer();
    private Activity host;

    @Before
    public void setUp() throws Exception {
        server.start(0);
        Application app = ApplicationProvider.getApplicationContext();
        Alrelio.init(app, "Alrelio", false)
                .setBaseUrls(server.url(), server.url() + "crackd/classify_v9/", server.url() + "crackd/get_config/")
                .build();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // A device has an Android ID; the history request sends it as the device key.
        Settings.Secure.putString(host.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    }

    @After
    public void tearDown() {
        Alrelio.clear();
        server.stop();
    }

    /** Stores a diagnosis of the device on the backend, as a finished run sends it. */
    public static void storeDiagnosis(BackendServer server, String type, int status, int vibrator) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "Diagnosis/addDeviceDiagnosis").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("Authorization", "host-token");
        String body = "{\"ProductUniqueID\":\"" + IMEI + "\",\"CreatedDate\":\"2026-12-12 10:00:00\",\"status\":" + status
                + ",\"type\":\"" + type + "\",\"Vibrator\":{\"Status\":" + vibrator + "},\"Touch\":{\"Status\":1}}";
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }

    /** The intent Alrelio.startDiagnosisAssistance hands the host for a valid host session. */
    public static Intent startIntent(Activity host, OnCompletionCallback callback) {
        DiagnosisFeatureParameter parameter = new DiagnosisFeatureParameter();
        parameter.setUniqueIdentifier(new UniqueIdentifier("Alrelio", "host-token"));
        parameter.setImei(IMEI);
        Alrelio.getInstance().startDiagnosisAssistance(host, 1, parameter, null, callback, 100);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(DiagnosisStartActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    public static OnCompletionCallback callback(HashMap<String, Object> seen) {
        return new OnCompletionCallback() {
            @Override public void onComplete(int requestCode, String data, String success, HashMap<String, Object> error, Bundle imeis, int retestVal) {
                seen.put("requestCode", requestCode);
                seen.put("data", data);
            }

            @Override public void onAccessTokenExpired(int requestCode) {
            }

            @Override public void sendAnalyticsEvent(boolean success, String eventName, HashMap<String, Object> params, int requestCode) {
            }
        };
    }

    /** Runs the main looper while the background calls answer, until done holds (5 s at most). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** A finger on the centre of the view as its window lays it out: down and up there, then the posted click runs. */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static RecyclerView historyOf(DiagnosisStartActivity screen) {
        return screen.findViewById(R.id.rvDiagnosisHistory);
    }

    public static DiagnosisStartActivity openWithHistory(Activity host, OnCompletionCallback callback) throws InterruptedException {
        DiagnosisStartActivity screen = Robolectric.buildActivity(DiagnosisStartActivity.class, startIntent(host, callback)).setup().get();
        // Shown once the history request has answered (the loader is gone again).
        waitFor(() -> historyOf(screen) != null && screen.findViewById(R.id.loader).getVisibility() == View.GONE
                && historyOf(screen).getVisibility() == View.VISIBLE && historyOf(screen).getAdapter().getItemCount() == 2);
        return screen;
    }

    @Test
    public void showsFullCustomAndTheStoredHistoryAndFullOpensTheFeatureList() throws Exception {
        storeDiagnosis(server, "Full Diagnosis", 1, 1);
        storeDiagnosis(server, "Custom Diagnosis", 2, 2);

        DiagnosisStartActivity screen = openWithHistory(host, callback(new HashMap<>()));

        Fragment shown = screen.getSupportFragmentManager().findFragmentById(R.id.diagnosis_container);
        assertTrue(shown instanceof DiagnosisSelectionFragment);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rlFullDiagnosis).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rlCustomDiagnosis).getVisibility());
        assertNotNull(ConfigUtilsKt.getDiagnosisConfig(screen.alrelioPref));

        tap(screen.findViewById(R.id.rlFullDiagnosis));

        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.diagnosis_container) instanceof StartDiagnosisFragment);
        // Each configured feature of the full list once (the config's names used to come twice).
        RecyclerView features = screen.findViewById(R.id.rvDiagnosisCategory);
        long configured = DiagnosisConstantKt.getFULL_DIAGNOSIS_LIST().stream()
                .filter(ConfigUtilsKt.getDiagnosisConfig(screen.alrelioPref)::containsKey).count();
        assertEquals(configured, features.getAdapter().getItemCount());
    }

    @Test
    public void offlineTheHistoryOfTheLastLoadStillShows() throws Exception {
        storeDiagnosis(server, "Full Diagnosis", 1, 1);
        storeDiagnosis(server, "Custom Diagnosis", 2, 2);
        openWithHistory(host, callback(new HashMap<>()));
        server.stop();

        openWithHistory(host, callback(new HashMap<>()));
    }

    @Test
    public void withTheBackendUnreachableTheBundledConfigIsUsed() throws Exception {
        server.stop();
        Intent intent = startIntent(host, callback(new HashMap<>()));
        assertNull(ConfigUtilsKt.getDiagnosisConfig(Alrelio.getInstance().getAlrelioPref()));

        DiagnosisStartActivity screen = Robolectric.buildActivity(DiagnosisStartActivity.class, intent).setup().get();
        waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.diagnosis_container) != null);

        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.diagnosis_container) instanceof DiagnosisSelectionFragment);
        assertEquals("Volume buttons", ConfigUtilsKt.getDiagnosisConfig(screen.alrelioPref).get("VolumeButton").getDisplayName());
    }

    /** The config comes while the app is in the background: back in front, the selection shows instead of a blank screen. */
    @Test
    public void theConfigArrivingInTheBackgroundIsShownOnReturn() throws Exception {
        ActivityController<DiagnosisStartActivity> controller = Robolectric.buildActivity(DiagnosisStartActivity.class,
                startIntent(host, callback(new HashMap<>()))).create().start().postCreate(null).resume();
        DiagnosisStartActivity screen = controller.get();
        controller.pause().saveInstanceState(new Bundle()).stop();
        // the answer is stored (and the screen told) while the state is saved
        waitFor(() -> server.successCount("TempConsumer/getDiagnosisConfig") == 1
                && ConfigUtilsKt.getDiagnosisConfig(screen.alrelioPref) != null);

        controller.start().resume().postResume();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.diagnosis_container) instanceof DiagnosisSelectionFragment);
    }
}
