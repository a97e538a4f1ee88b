package alrelio.consumer.mirrortestsdk.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import alrelio.consumer.mirrortestsdk.R;
import alrelio.consumer.mirrortestsdk.base.OnCompletionCallback;
import alrelio.consumer.mirrortestsdk.crackdetection.intro.CrackScreenIntroActivity;
import alrelio.consumer.mirrortestsdk.crackdetection.models.CrackDetectionParameters;
import alrelio.consumer.mirrortestsdk.data.models.UniqueIdentifier;
import alrelio.consumer.mirrortestsdk.sdkauth.CaptchaValidationActivity;
import stubs.backend.BackendServer;

/** A host starts the mirror test: Alrelio.init(...).build(), then startAlrelioTestAssistant. */
@RunWith(RobolectricTestRunner.class)
public class AlrelioTest {
    private final BackendServer server = new BackendServer();
    private Activity host;

    @Before
    public void setUp() throws Exception {
        server.start(0);
        Application app = ApplicationProvider.getApplicationContext();
        // Gives ANDROID_ID a fixed value before init, so anything reading it during the test sees
        // the same id each run.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // All three base URLs point at one server. The concatenation forms paths only if
        // server.url() ends in '/'.
        Alrelio.init(app, "SamsungMembers", false)
                .setBaseUrls(server.url(), server.url() + "crackd/classify_v9/", server.url() + "crackd/get_config/")
                .build();
        // A plain Activity as host. Its shadow records the intents the SDK starts from it.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Drops the instance getInstance() returns, so the next test's init starts from nothing.
        Alrelio.clear();
        server.stop();
    }

    /**
     * Starts the assistant with the given identifier value and returns the activity it opened, or
     * null if none. The callback ignores every event.
     */
    private Intent start(String identifierValue) {
        CrackDetectionParameters parameters = new CrackDetectionParameters();
        parameters.setUniqueIdentifier(new UniqueIdentifier("SamsungMembers", identifierValue));
        Alrelio.getInstance().startAlrelioTestAssistant(host, parameters, new OnCompletionCallback() {
            @Override public void onComplete(int requestCode, String data, String success, HashMap<String, Object> error, Bundle imeis, int retestVal) {
            }

            @Override public void onAccessTokenExpired(int requestCode) {
            }

            @Override public void sendAnalyticsEvent(boolean success, String eventName, HashMap<String, Object> params, int requestCode) {
            }
        }, 7);
        // getNextStartedActivity consumes the intent, so a second call would return the next one
        // or null.
        return shadowOf(host).getNextStartedActivity();
    }

    /** No identifier value: the captcha screen gets a temp consumer from the backend, then opens the intro. */
    @Test
    public void emptyIdentifierGoesThroughTheCaptchaToTheIntro() throws InterruptedException {
        Intent captcha = start("");
        assertEquals(CaptchaValidationActivity.class.getName(), captcha.getComponent().getClassName());

        // Built from the captured intent, so the captcha screen gets the extras the SDK gave it.
        CaptchaValidationActivity screen = Robolectric.buildActivity(CaptchaValidationActivity.class, captcha).setup().get();
        Intent intro = null;
        // Up to 500 × 10 ms. Each pass idles the main looper so the backend's answer can be
        // handled, then checks whether the intro was started.
        for (int i = 0; i < 500 && intro == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            intro = shadowOf(screen).getNextStartedActivity();
        }

        assertNotNull("the intro did not open", intro);
        assertEquals(CrackScreenIntroActivity.class.getName(), intro.getComponent().getClassName());
        CrackDetectionParameters passed = intro.getParcelableExtra("crackedDetectionParameters");
        assertEquals("SamsungMembers", passed.getUniqueIdentifier().getUniqueKey());
        // The captcha path stores the temp consumer's auth under TempAuth. The identifier path
        // stores the identifier value under the same key.
        assertFalse(Alrelio.getInstance().getAlrelioPref().getString("TempAuth").isEmpty());
        assertEquals(true, screen.isFinishing());
    }

    /** A client name with a value is taken as the session: the intro opens directly. */
    @Test
    public void validIdentifierOpensTheIntro() {
        Intent next = start("host-session");

        assertEquals(CrackScreenIntroActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("host-session", Alrelio.getInstance().getAlrelioPref().getString("TempAuth"));
    }

    /** The backend can't be reached: the captcha screen stays and offers the captcha again, the user starts it. */
    @Test
    public void captchaFailureOffersTheCaptchaAgain() throws InterruptedException {
        Intent captcha = start("");
        // Stopped after the captcha screen was chosen but before it is built, so only its own
        // request fails.
        server.stop();

        CaptchaValidationActivity screen = Robolectric.buildActivity(CaptchaValidationActivity.class, captcha).setup().get();
        Dialog sheet = null;
        for (int i = 0; i < 500 && sheet == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            Dialog shown = ShadowDialog.getLatestDialog();
            // The sheet is recognised by its btnDone view. Any other dialog showing meanwhile does
            // not count.
            if (shown != null && shown.isShowing() && shown.findViewById(R.id.btnDone) != null) sheet = shown;
        }

        assertNotNull("the captcha was not offered again", sheet);
        // A failed request neither opens a screen nor finishes this one.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }
}
