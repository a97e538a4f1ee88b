/*
 * Drives the crack-detection camera screen under Robolectric by handing its presenter a bitmap or
 * a ready-made classifier answer, since no camera runs here. setUp starts a local backend stub and
 * points the SDK's three base URLs at it. It then launches the test assistant from a bare host
 * activity, with a callback that records each request code in hostResults, and builds the intro
 * activity from the intent the host started. Each test then builds the camera screen on top of
 * that run and polls the main looper until the expected dialog, toast or fragment appears.
 * tearDown clears the SDK singleton and stops the stub so the next test starts from nothing.
 */
package alrelio.consumer.mirrortestsdk.crackdetection.camerax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import alrelio.consumer.mirrortestsdk.R;
import alrelio.consumer.mirrortestsdk.base.OnCompletionCallback;
import alrelio.consumer.mirrortestsdk.base.activity.Alrelio;
import alrelio.consumer.mirrortestsdk.crackdetection.intro.CrackScreenIntroActivity;
import alrelio.consumer.mirrortestsdk.crackdetection.models.CrackDConfig;
import alrelio.consumer.mirrortestsdk.crackdetection.models.CrackDetectionParameters;
import alrelio.consumer.mirrortestsdk.crackdetection.models.CrackDetectionResponse;
import alrelio.consumer.mirrortestsdk.crackdetection.models.UserInstruction;
import alrelio.consumer.mirrortestsdk.webservice.model.AlrelioResponse;
import alrelio.consumer.mirrortestsdk.data.models.UniqueIdentifier;
import stubs.backend.BackendServer;

/** The camera screen's upload and result, on a capture made here (no camera under Robolectric). */
@RunWith(RobolectricTestRunner.class)
public class CrackDetectionCameraXActivityTest {
    private final BackendServer server = new BackendServer();
    /**
     * Filled only by the host callback's onComplete, so an assertion on it checks both which
     * result codes arrived and how many.
     */
    private final List<Integer> hostResults = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the stub take any free port; every URL below is built from server.url(), so
        // they all follow whatever port it got.
        server.start(0);
        Application app = ApplicationProvider.getApplicationContext();
        // Granted before any screen is built, so the screens find these permissions already held
        // rather than asking for them.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // The classifier and config endpoints are the same stub under two paths, so one server
        // answers the whole flow.
        Alrelio.init(app, "SamsungMembers", false)
                .setBaseUrls(server.url(), server.url() + "crackd/classify_v9/", server.url() + "crackd/get_config/")
                .build();
        // A plain Activity plays the host app; its started intent is read back at the end of
        // setUp.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CrackDetectionParameters parameters = new CrackDetectionParameters();
        parameters.setUniqueIdentifier(new UniqueIdentifier("SamsungMembers", "host-session"));
        parameters.setShouldSkipMirrorTest(false);
        Alrelio.getInstance().startAlrelioTestAssistant(host, parameters, new OnCompletionCallback() {
            // Only the request code is kept; the data, error and bundle arguments are ignored by
            // these tests.
            @Override public void onComplete(int requestCode, String data, String success, HashMap<String, Object> error, Bundle imeis, int retestVal) {
                hostResults.add(requestCode);
            }

            @Override public void onAccessTokenExpired(int requestCode) {
            }

            @Override public void sendAnalyticsEvent(boolean success, String eventName, HashMap<String, Object> params, int requestCode) {
            }
        }, 7);
        // getNextStartedActivity returns the intent the assistant fired from the host, so the
        // intro runs with exactly what a host launch produces.
        Robolectric.buildActivity(CrackScreenIntroActivity.class, shadowOf(host).getNextStartedActivity()).setup();
    }

    @After
    public void tearDown() {
        Alrelio.clear();
        server.stop();
    }

    /** A capture goes to the classifier; its pass shows the result sheet, whose Next returns 200 to the host. */
    @Test
    public void captureIsClassifiedAndThePassGoesBackToTheHost() throws InterruptedException {
        CrackDetectionParameters parameters = new CrackDetectionParameters();
        parameters.setShouldSkipMirrorTest(false);
        // A default CrackDConfig is passed directly, so the camera screen does not wait on the
        // config the intro would fetch.
        Intent intent = CrackDetectionCameraXActivity.createIntent(ApplicationProvider.getApplicationContext(), parameters, new CrackDConfig());
        CrackDetectionCameraXActivity camera = Robolectric.buildActivity(CrackDetectionCameraXActivity.class, intent).setup().get();
        // A 64×64 filled bitmap is enough for the upload path; its pixels are not checked
        // anywhere.
        Bitmap capture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        capture.eraseColor(Color.DKGRAY);

        camera.presenter.startCapture(capture, new HashMap<>(), false);
        Dialog sheet = null;
        // The classifier answers off the main thread, so each round sleeps 10 ms and drains the
        // main looper; 500 rounds cap the wait near five seconds, and a timeout leaves sheet null
        // for the assertion below.
        for (int i = 0; i < 500 && sheet == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            Dialog shown = ShadowDialog.getLatestDialog();
            // Requiring btnNo picks out the result sheet from any other dialog that may be showing
            // at that moment.
            if (shown != null && shown.isShowing() && shown.findViewById(R.id.btnNo) != null) sheet = shown;
        }

        assertNotNull("no result sheet", sheet);
        // the pass shows the classifier's own message, not the failure text
        TextView description = sheet.findViewById(R.id.tvBottomSheetDescription);
        assertEquals(View.VISIBLE, description.getVisibility());
        // Compared against the resource string, not a literal, so the check holds whatever the
        // text resource says.
        assertNotEquals(camera.getString(R.string.serv_something_went_wrong), description.getText().toString());
        assertEquals(camera.getString(R.string.serv_next), ((TextView) sheet.findViewById(R.id.btnNo)).getText().toString());
        sheet.findViewById(R.id.btnNo).performClick();
        // List.of(200) also proves the callback fired exactly once.
        assertEquals(List.of(200), hostResults);
        assertTrue(camera.isFinishing());
    }

    /** The text check (ML Kit, started by the manifest's entries) answers through its own listener, and the run goes on. */
    @Test
    public void textCheckAnswersThroughItsListener() throws Exception {
        // a device starts the manifest's providers with the process (Robolectric on first use): ML Kit's init provider
        Application app = ApplicationProvider.getApplicationContext();
        // acquireContentProviderClient makes Robolectric create each provider the manifest
        // declares; closing the client straight away is enough, because creation is what matters.
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            app.getContentResolver().acquireContentProviderClient(provider.authority).close();
        }
        CrackDetectionParameters parameters = new CrackDetectionParameters();
        parameters.setShouldSkipMirrorTest(false);
        Intent intent = CrackDetectionCameraXActivity.createIntent(ApplicationProvider.getApplicationContext(), parameters, new CrackDConfig());
        CrackDetectionCameraXActivity camera = Robolectric.buildActivity(CrackDetectionCameraXActivity.class, intent).setup().get();
        Bitmap capture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);

        // The same bitmap fills both bitmap arguments; its content is never looked at because
        // recognition fails under Robolectric.
        camera.presenter.checkTextOnBitmap("1234", capture, capture);
        // the recognizer can't load here (Play services' module): its failure listener lets the run go on to
        // the upload, which says that this test took no capture
        String failed = camera.getString(R.string.serv_something_went_wrong);
        // Polls until the latest toast is the failure text, up to about five seconds; the loop
        // ends early once it matches.
        for (int i = 0; i < 500 && !failed.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("the text check did not answer", failed, ShadowToast.getTextOfLatestToast());
    }

    /** The classifier's answer to a failed check, with one instruction for the user. */
    private static AlrelioResponse<CrackDetectionResponse> failureWithInstruction(UserInstruction instruction) {
        CrackDetectionResponse answer = new CrackDetectionResponse();
        // A one-element list, whose header text is what the dialog test expects to see.
        answer.setShowUserInstructionsList(new ArrayList<>(List.of(instruction)));
        AlrelioResponse<CrackDetectionResponse> response = new AlrelioResponse<>();
        // Marked successful, so the presenter is reached with data, and the instruction list in
        // that data is what the tests exercise.
        response.setSuccess(true);
        response.setData(answer);
        return response;
    }

    /** A failed check with the classifier's user instructions opens the error dialog; Retry starts the capture again. */
    @Test
    public void userInstructionsOpenTheErrorDialog() {
        CrackDetectionParameters parameters = new CrackDetectionParameters();
        parameters.setShouldSkipMirrorTest(false);
        Intent intent = CrackDetectionCameraXActivity.createIntent(ApplicationProvider.getApplicationContext(), parameters, new CrackDConfig());
        CrackDetectionCameraXActivity camera = Robolectric.buildActivity(CrackDetectionCameraXActivity.class, intent).setup().get();

        // The header passed here is the same string asserted on tvIssueHeader below.
        camera.presenter.handleCrackDetectionFailure(failureWithInstruction(
                new UserInstruction(3, "Hold the phone closer", null, List.of("Keep the screen facing the mirror"))));
        // Draining the looper lets the fragment transaction that shows the dialog commit before
        // the lookup by tag.
        shadowOf(Looper.getMainLooper()).idle();

        // The dialog is found through the support fragment manager by its tag, not through
        // ShadowDialog.
        DialogFragment dialog = (DialogFragment) camera.getSupportFragmentManager().findFragmentByTag("ErrorScreen");
        assertNotNull("no error dialog", dialog);
        assertEquals("Hold the phone closer",
                ((TextView) dialog.requireView().findViewById(R.id.tvIssueHeader)).getText().toString());
        dialog.requireView().findViewById(R.id.btRetry).performClick();
        // The dismissal is also a fragment transaction, so the looper is drained again before
        // checking that the tag is gone.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(camera.getSupportFragmentManager().findFragmentByTag("ErrorScreen") == null);
    }

    /** Rotating while the error dialog shows recreates the screen; the recreated dialog has no instruction and closes. */
    @Test
    public void theErrorDialogClosesWhenTheScreenIsRecreated() {
        CrackDetectionParameters parameters = new CrackDetectionParameters();
        parameters.setShouldSkipMirrorTest(false);
        Intent intent = CrackDetectionCameraXActivity.createIntent(ApplicationProvider.getApplicationContext(), parameters, new CrackDConfig());
        // The controller is kept because recreate() replaces the activity, and controller.get()
        // then returns the new instance.
        ActivityController<CrackDetectionCameraXActivity> controller = Robolectric.buildActivity(CrackDetectionCameraXActivity.class, intent).setup();
        // This instruction has no detail list, only a header.
        controller.get().presenter.handleCrackDetectionFailure(failureWithInstruction(new UserInstruction(3, "Hold the phone closer", null, null)));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag("ErrorScreen"));

        // recreate saves state, destroys the activity and builds a new one, and the fragment
        // manager brings the dialog back into it.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        // Checked on the recreated activity; the idle above gives the restored dialog time to
        // dismiss itself.
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("ErrorScreen"));
    }
}
