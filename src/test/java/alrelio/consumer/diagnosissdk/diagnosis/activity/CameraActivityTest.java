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


import alrelio.consumer.diagnosissdk.R;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter;
import alrelio.consumer.diagnosissdk.diagnosis.selection.CameraXFragment;
import alrelio.consumer.mirrortestsdk.crackdetection.camerax.Analyzer;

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
