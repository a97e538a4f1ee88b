package alrelio.consumer.diagnosissdk.diagnosis.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import alrelio.consumer.mirrortestsdk.data.models.DiagnosisConfigEvent;

import alrelio.consumer.diagnosissdk.R;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeature;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter;
import alrelio.consumer.diagnosissdk.diagnosis.selection.CameraXFragment;
import alrelio.consumer.diagnosissdk.support.DiagnosisUtilsKt;
import alrelio.consumer.mirrortestsdk.crackdetection.camerax.Analyzer;
import alrelio.consumer.mirrortestsdk.data.models.UniqueIdentifier;
import stubs.backend.BackendServer;

/**
 * The camera test (features 31 front / 32 back), started with the intents DiagnosisActivity builds.
 * CameraX starts here but finds no camera to bind, and ML Kit has no on-device model, so no frame
 * reaches the analysers: the detection test hands the screen's analyser listener a result.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Alrelio.init(app, "SamsungMembers", false).build();
    }

    @After
    public void tearDown() {
        Alrelio.clear();
    }

    private CameraXFragment open(boolean back) {
        CameraActivity screen = Robolectric.buildActivity(CameraActivity.class,
                CameraActivity.newIntent(app, back, new DiagnosisFeatureParameter())).setup().get();
        return (CameraXFragment) screen.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static boolean usesFrontCamera(CameraXFragment fragment) throws Exception {
        Field front = CameraXFragment.class.getDeclaredField("frontCamera");
        front.setAccessible(true);
        return front.getBoolean(fragment);
    }

    @Test
    public void opensTheFrontOrTheBackCamera() throws Exception {
        assertFalse(usesFrontCamera(open(true)));
        assertTrue(usesFrontCamera(open(false)));
    }

    /** A face the analyser reports (count > 0) ends the test as working: 1; a count of 0 does not. */
    @Test
    public void detectionReturns1() throws Exception {
        CameraXFragment fragment = open(true);
        Activity screen = fragment.requireActivity();
        Field field = CameraXFragment.class.getDeclaredField("analyzer");
        field.setAccessible(true);
        // CameraX starts on its own threads; the analyser is made once it has
        for (int i = 0; i < 500 && field.get(fragment) == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Analyzer analyzer = (Analyzer) field.get(fragment);

        analyzer.getListener().invoke("FaceAnalyser", 0);
        assertFalse(screen.isFinishing());
        analyzer.getListener().invoke("FaceAnalyser", 1);

        assertTrue(screen.isFinishing());
        assertEquals(1, shadowOf(screen).getResultIntent().getIntExtra("cameraWorking", -1));
        // the 20 s question no longer comes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** A run of the front camera: 20 s without a detection, the sheet's Yes (not working) returns 2 to the run. */
    @Test
    public void notWorkingAnswerReturns2ToTheRun() throws Exception {
        BackendServer server = new BackendServer();
        server.start(0);
        try {
            Alrelio.init(app, "SamsungMembers", false)
                    .setBaseUrls(server.url(), server.url() + "crackd/classify_v9/", server.url() + "crackd/get_config/")
                    .build();
            shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);
            DiagnosisFeatureParameter parameter = new DiagnosisFeatureParameter();
            parameter.setUniqueIdentifier(new UniqueIdentifier("Alrelio", "host-token"));
            parameter.setImei("356938035643809");
            Alrelio.getInstance().getAlrelioPref().putString("Authorization", "host-token");
            // the feature config the host got from Consumer/appConfig; the run holds the asked feature once
            HashMap<String, DiagnosisConfigEvent> config;
            try (InputStream in = new URL(server.url() + "Consumer/appConfig").openStream()) {
                config = new Gson().fromJson(JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                        .getAsJsonObject().getAsJsonObject("data").get("DiagnosisConfig"), new TypeToken<HashMap<String, DiagnosisConfigEvent>>() {}.getType());
            }
            parameter.setDiagnosisConfig(config);
            ArrayList<DiagnosisFeature> features = DiagnosisUtilsKt.buildFeatureList(new ArrayList<>(List.of("FrontCamera")), false, parameter, config);
            features.removeIf(feature -> !feature.getFeaturName().equals("FrontCamera"));
            features.subList(1, features.size()).clear();
            DiagnosisActivity run = Robolectric.buildActivity(DiagnosisActivity.class,
                    DiagnosisActivity.newIntent(app, features, 4, parameter)).setup().get();
            // the row's start button
            run.findViewById(R.id.btnDone).performClick();
            Intent camera = null;
            for (int i = 0; i < 100 && camera == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                camera = shadowOf(run).getNextStartedActivity();
            }
            CameraActivity screen = Robolectric.buildActivity(CameraActivity.class, camera).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
            Dialog sheet = ShadowDialog.getLatestDialog();
            assertEquals(app.getString(R.string.serv_camera_are_you_sure),
                    ((TextView) sheet.findViewById(R.id.tvBottomSheetTitle)).getText().toString());
            sheet.findViewById(R.id.btnLeft).performClick();
            assertEquals(2, shadowOf(screen).getResultIntent().getIntExtra("cameraWorking", -1));
            shadowOf(run).receiveResult(camera, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

            Intent result = null;
            for (int i = 0; i < 300 && result == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                result = shadowOf(run).getNextStartedActivity();
            }
            ArrayList<DiagnosisFeature> done = result.getParcelableArrayListExtra("diagnosis_features");
            assertEquals(31, done.get(0).getId());
            assertEquals(Integer.valueOf(2), done.get(0).getStatus());
        } finally {
            server.stop();
        }
    }

    /** The legacy screen (API < 21) on the camera Robolectric provides: after 20 s it asks; try again, then the capture returns 1. */
    @Test
    public void legacyScreenAsksThenCaptureReturns1() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, info);
        CameraTestActivity screen = Robolectric.buildActivity(CameraTestActivity.class,
                CameraTestActivity.createIntent(app, false, new DiagnosisFeatureParameter())).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.serv_camera_are_you_sure),
                ((TextView) sheet.findViewById(R.id.tvBottomSheetTitle)).getText().toString());
        sheet.findViewById(R.id.btnRight).performClick();
        assertFalse(sheet.isShowing());

        screen.findViewById(R.id.button_capture).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(1, shadowOf(screen).getResultIntent().getIntExtra("cameraWorking", -1));
    }
}
