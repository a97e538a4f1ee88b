package alrelio.consumer.diagnosissdk.diagnosis.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter;
import alrelio.consumer.mirrortestsdk.base.OnCompletionCallback;
import alrelio.consumer.mirrortestsdk.data.models.UniqueIdentifier;
import stubs.backend.BackendServer;

/** A host starts the diagnosis: Alrelio.init(...).setBaseUrls(..).build(), then startDiagnosisAssistance. */
@RunWith(RobolectricTestRunner.class)
public class AlrelioTest {
    private final BackendServer server = new BackendServer();
    private Activity host;

    @Before
    public void setUp() throws Exception {
        server.start(0);
        Application app = ApplicationProvider.getApplicationContext();
        // The second and third base URLs are paths on the same stub server, so every backend call
        // in the test goes to it.
        Alrelio.init(app, "SamsungMembers", false)
                .setBaseUrls(server.url(), server.url() + "crackd/classify_v9/", server.url() + "crackd/get_config/")
                .build();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // The SDK singleton is cleared so the next test's init starts fresh, and then the server
        // is stopped.
        Alrelio.clear();
        server.stop();
    }

    private Intent start(String identifierValue) {
        DiagnosisFeatureParameter parameter = new DiagnosisFeatureParameter();
        parameter.setUniqueIdentifier(new UniqueIdentifier("SamsungMembers", identifierValue));
        Alrelio.getInstance().startDiagnosisAssistance(host, 1, parameter, null, new OnCompletionCallback() {
            @Override public void onComplete(int requestCode, String data, String success, HashMap<String, Object> error, Bundle imeis, int retestVal) {
            }

            @Override public void onAccessTokenExpired(int requestCode) {
            }

            @Override public void sendAnalyticsEvent(boolean success, String eventName, HashMap<String, Object> params, int requestCode) {
            }
        }, 100);
        // Returns only the first activity the host started, and removes it from the shadow's
        // queue.
        return shadowOf(host).getNextStartedActivity();
    }

    /** No identifier value: the captcha screen gets a temp consumer from the backend, then the start screen opens. */
    @Test
    public void emptyIdentifierGoesThroughTheCaptchaToTheStartScreen() throws InterruptedException {
        // The device identifier the captcha screen sends is the Android ID here (SDK 29 and up).
        Settings.Secure.putString(host.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        Intent captcha = start("");
        assertEquals(CaptchaValidationActivity.class.getName(), captcha.getComponent().getClassName());

        CaptchaValidationActivity screen = Robolectric.buildActivity(CaptchaValidationActivity.class, captcha).setup().get();
        Intent next = null;
        // Waits at most 500 × 10 ms = 5 s. The looper is idled on each pass so work posted to the
        // main thread after the backend reply can start the next screen.
        for (int i = 0; i < 500 && next == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(screen).getNextStartedActivity();
        }

        assertNotNull("the start screen did not open", next);
        assertEquals(DiagnosisStartActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("diagnosis_type", 0));
        // After the captcha path, the temp consumer must have been stored under "TempAuth".
        assertFalse(Alrelio.getInstance().getAlrelioPref().getString("TempAuth").isEmpty());
        assertTrue(screen.isFinishing());
    }

    /** A client name with a value is taken as the session: the start screen opens directly. */
    @Test
    public void validIdentifierOpensTheStartScreen() {
        Intent next = start("host-session");

        assertEquals(DiagnosisStartActivity.class.getName(), next.getComponent().getClassName());
        // With an identifier value, that value itself becomes TempAuth, and no captcha screen
        // comes first.
        assertEquals("host-session", Alrelio.getInstance().getAlrelioPref().getString("TempAuth"));
    }
}
