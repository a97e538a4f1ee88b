/*
 * Tests the crack-detection intro screen against a local backend stub, opened from the intent the
 * assistant starts from a bare host activity. setUp also marks the active network as validated, so
 * the intro sees a working connection, and keeps that intent in introIntent for every test to
 * build intro instances from. Tests wait with idleUntil until the fetched config fills the
 * instruction list, then inspect the list, the shadowed DownloadManager's request count and the
 * intent the start button fires. The test itself sends the download-completion broadcast, because
 * no real download runs, and hostResults collects the request codes the host callback receives.
 */
package alrelio.consumer.mirrortestsdk.crackdetection.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import alrelio.consumer.mirrortestsdk.R;
import alrelio.consumer.mirrortestsdk.base.OnCompletionCallback;
import alrelio.consumer.mirrortestsdk.base.activity.Alrelio;
import alrelio.consumer.mirrortestsdk.crackdetection.camerax.CrackDetectionCameraXActivity;
import alrelio.consumer.mirrortestsdk.crackdetection.models.CrackDConfig;
import alrelio.consumer.mirrortestsdk.crackdetection.models.CrackDetectionParameters;
import alrelio.consumer.mirrortestsdk.data.models.UniqueIdentifier;
import alrelio.consumer.mirrortestsdk.detection.DetectionModels;
import stubs.backend.BackendServer;

/** The mirror test's intro screen, opened the way a host opens it (startAlrelioTestAssistant). */
@RunWith(RobolectricTestRunner.class)
public class CrackScreenIntroActivityTest {
    private final BackendServer server = new BackendServer();
    private final List<Integer> hostResults = new ArrayList<>();
    private Application app;
    /**
     * Captured once in setUp and reused, so several intro instances in one test all open from the
     * same host request.
     */
    private Intent introIntent;

    @Before
    public void setUp() throws Exception {
        server.start(0);
        app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric's active network starts without capabilities; adding VALIDATED to it is what
        // makes the device count as online.
        NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), validated);
        Alrelio.init(app, "SamsungMembers", false)
                .setBaseUrls(server.url(), server.url() + "crackd/classify_v9/", server.url() + "crackd/get_config/")
                .build();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CrackDetectionParameters parameters = new CrackDetectionParameters();
        parameters.setUniqueIdentifier(new UniqueIdentifier("SamsungMembers", "host-session"));
        Alrelio.getInstance().startAlrelioTestAssistant(host, parameters, new OnCompletionCallback() {
            @Override public void onComplete(int requestCode, String data, String success, HashMap<String, Object> error, Bundle imeis, int retestVal) {
                hostResults.add(requestCode);
            }

            @Override public void onAccessTokenExpired(int requestCode) {
            }

            @Override public void sendAnalyticsEvent(boolean success, String eventName, HashMap<String, Object> params, int requestCode) {
            }
        }, 7);
        // Kept rather than built by hand, so the intro gets exactly the extras the assistant puts
        // on it.
        introIntent = shadowOf(host).getNextStartedActivity();
    }

    @After
    public void tearDown() {
        Alrelio.clear();
        server.stop();
    }

    /**
     * Up to 500 rounds of 10 ms, each draining the main looper; it returns quietly on timeout, so
     * callers assert right after and a slow answer fails there.
     */
    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The intro loads the crack config, lists its instructions, waits for the phone model download, then opens the camera screen with the config.
     */
    @Test
    public void loadsTheConfigAndOpensTheCameraWithIt() throws InterruptedException, IOException {
        ActivityController<CrackScreenIntroActivity> controller =
                Robolectric.buildActivity(CrackScreenIntroActivity.class, introIntent).setup();
        CrackScreenIntroActivity intro = controller.get();
        RecyclerView list = intro.findViewById(R.id.rvIntro);
        idleUntil(() -> list.getAdapter() != null);

        assertNotNull("the config did not arrive", list.getAdapter());
        // The stub's config lists three instructions; the default set has four, so three also
        // proves the served config was used.
        assertEquals(3, list.getAdapter().getItemCount());
        // Without a measure and layout pass the RecyclerView creates no child views, and
        // getChildAt(0) would be null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("Stand in front of a mirror in a well-lit room.",
                ((TextView) list.getChildAt(0).findViewById(R.id.tvStep)).getText().toString());
        // the phone model is fetched through DownloadManager; the system's completion ends the wait
        assertFalse(intro.findViewById(R.id.btnInitiateMirrorTest).isEnabled());
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one request means the intro asked for the phone model once.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        long downloadId = 0; // Robolectric numbers the downloads from 0
        assertNotNull(shadowOf(downloads).getRequest(downloadId));
        // Created where DetectionModels places the phone model, as a finished download would leave
        // it; createNewFile returns false if the file already exists, which fails this assertion.
        assertTrue(new File(DetectionModels.getModelFilePath(app, "phone_detection")).createNewFile());
        // The broadcast carries the same id as the request, so the intro can match it to its own
        // download.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downloadId));
        // Draining the looper delivers the broadcast before the button is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(intro.findViewById(R.id.btnInitiateMirrorTest).isEnabled());

        intro.findViewById(R.id.btnInitiateMirrorTest).performClick();

        Intent camera = shadowOf(intro).getNextStartedActivity();
        assertEquals(CrackDetectionCameraXActivity.class.getName(), camera.getComponent().getClassName());
        // The config travels as a parcelable extra under "crackDConfig"; its 1000 ms capture delay
        // comes from the stub's config.
        CrackDConfig config = camera.getParcelableExtra("crackDConfig");
        assertEquals(Integer.valueOf(1000), config.getCaptureTimeDelayInMillis());
        // FORWARD_RESULT passes the camera's result on to whoever started the intro, instead of
        // back to the intro itself.
        assertTrue((camera.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
    }

    /** Leaving the intro while its model download runs: the next visit starts the download again. */
    @Test
    public void aVisitAfterLeavingDuringTheDownloadDownloadsAgain() throws InterruptedException {
        ActivityController<CrackScreenIntroActivity> first =
                Robolectric.buildActivity(CrackScreenIntroActivity.class, introIntent).setup();
        RecyclerView list = first.get().findViewById(R.id.rvIntro);
        idleUntil(() -> list.getAdapter() != null);
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        // The first intro is destroyed while its download is still pending, because no completion
        // broadcast is sent.
        first.pause().stop().destroy();

        CrackScreenIntroActivity second = Robolectric.buildActivity(CrackScreenIntroActivity.class, introIntent).setup().get();
        RecyclerView again = second.findViewById(R.id.rvIntro);
        idleUntil(() -> again.getAdapter() != null);

        // The count reaching two shows the second visit sent a new request rather than reusing the
        // first one.
        assertEquals(2, shadowOf(downloads).getRequestCount());
        assertFalse(second.findViewById(R.id.btnInitiateMirrorTest).isEnabled());
    }

    /** Back leaves the test: the host's callback gets 405. */
    @Test
    public void backReports405ToTheHost() {
        CrackScreenIntroActivity intro = Robolectric.buildActivity(CrackScreenIntroActivity.class, introIntent).setup().get();

        // Called directly, because Robolectric has no back key to press.
        intro.onBackPressed();

        // List.of(405) also proves that back reports only once.
        assertEquals(List.of(405), hostResults);
        assertTrue(intro.isFinishing());
    }

    /** The config can't be loaded: the intro goes on with the default config and its four built-in instructions. */
    @Test
    public void unreachableConfigFallsBackToTheBuiltInInstructions() throws InterruptedException {
        // Stopping the stub before the intro is built makes its config request fail from the
        // start.
        server.stop();
        CrackScreenIntroActivity intro = Robolectric.buildActivity(CrackScreenIntroActivity.class, introIntent).setup().get();
        RecyclerView list = intro.findViewById(R.id.rvIntro);
        idleUntil(() -> list.getAdapter() != null);

        assertNotNull("no instructions shown", list.getAdapter());
        assertEquals(4, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // The first built-in instruction comes from a string resource, unlike the served text
        // checked in the first test.
        assertEquals(intro.getString(R.string.serv_screen_test_text1),
                ((TextView) list.getChildAt(0).findViewById(R.id.tvStep)).getText().toString());
    }
}
