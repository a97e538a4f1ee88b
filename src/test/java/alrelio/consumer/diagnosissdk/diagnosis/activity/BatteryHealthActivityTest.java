package alrelio.consumer.diagnosissdk.diagnosis.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

import alrelio.consumer.diagnosissdk.R;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter;
import alrelio.consumer.diagnosissdk.diagnosis.model.PerformanceEvent;
import alrelio.consumer.mirrortestsdk.data.models.UniqueIdentifier;
import stubs.backend.BackendServer;

/** The performance test (feature 34), started with the intent DiagnosisActivity builds. */
@RunWith(RobolectricTestRunner.class)
public class BatteryHealthActivityTest {
    private final BackendServer server = new BackendServer();
    private Application app;

    @Before
    public void setUp() throws Exception {
        server.start(0);
        app = ApplicationProvider.getApplicationContext();
        // The screen's setup needs WRITE_SETTINGS; without the grant the flow would stop before
        // the config request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SETTINGS);
        // Every media source reports 1000 ms with no preparation delay, so playback can finish in
        // the shadowed player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        // Both INTERNET and VALIDATED are set on the active network, so the screen treats the
        // device as online.
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), internet);
        Alrelio.init(app, "SamsungMembers", false)
                .setBaseUrls(server.url(), server.url() + "crackd/classify_v9/", server.url() + "crackd/get_config/")
                .build();
    }

    @After
    public void tearDown() {
        Alrelio.clear();
        server.stop();
    }

    private void battery(int level, int plugged) {
        // With scale 100 the level is a percentage. Temperature is in tenths of a degree, so 310
        // is 31.0 °C. Plugged 0 means on battery.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged).putExtra(BatteryManager.EXTRA_TEMPERATURE, 310)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD));
        // Idling delivers the sticky broadcast to any registered receiver before the caller goes
        // on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Waits at most 1000 × 10 ms = 10 s and does not fail by itself; the caller's next
        // assertion reports a timeout.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Opens the screen and waits for the backend's config (Diagnosis/getPerformanceInfo). */
    private BatteryHealthActivity open() throws InterruptedException {
        DiagnosisFeatureParameter parameter = new DiagnosisFeatureParameter();
        parameter.setUniqueIdentifier(new UniqueIdentifier("Alrelio", "host-token"));
        parameter.setImei("356938035643809");
        // what the SDK's entry (startDiagnosisAssistance) keeps of a host's own authorisation
        Alrelio.getInstance().getAlrelioPref().putString("Authorization", "host-token");
        BatteryHealthActivity screen = Robolectric.buildActivity(BatteryHealthActivity.class,
                BatteryHealthActivity.Companion.createIntent(app, parameter, "Performance Test")).setup().get();
        // Ready only when the config call has succeeded once and the screen has queued exactly one
        // download.
        await(() -> server.successCount("Diagnosis/getPerformanceInfo") == 1
                && shadowOf(app.getSystemService(DownloadManager.class)).getRequestCount() == 1);
        return screen;
    }

    private static String header(Activity screen) {
        return ((TextView) screen.findViewById(R.id.precondition_header)).getText().toString();
    }

    @Test
    public void preconditionsFollowTheCharger() throws InterruptedException {
        // On the charger the header asks the user to get ready; unplugging changes it to ready,
        // with no reopening.
        battery(80, BatteryManager.BATTERY_PLUGGED_AC);
        BatteryHealthActivity screen = open();
        assertEquals(screen.getString(R.string.serv_get_ready_to_start), header(screen));

        battery(80, 0);
        assertEquals(screen.getString(R.string.serv_ready), header(screen));
    }

    /** What the system's download service does with the screen's request: the file to its destination, then the broadcast. */
    private void deliverDownload() throws Exception {
        ShadowDownloadManager downloads = shadowOf(app.getSystemService(DownloadManager.class));
        // Checks request ids 0 to 9 and skips the gaps. Each file is copied to its destination
        // before the completion broadcast, because the screen reads the file on that broadcast.
        for (long id = 0; id < 10; id++) {
            DownloadManager.Request request = downloads.getRequest(id);
            if (request == null) continue;
            try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
                Files.copy(in, new File(shadowOf(request).getDestination().getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            // The broadcast carries the same id as the request, so the screen can match it to its
            // own download.
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Unplugged at 80 %: the load runs while the level steps down 10 %; the backend's evaluation is shown and returned to the run. */
    @Test
    public void runReachesTheEvaluationAndShowsTheScore() throws Exception {
        battery(80, 0);
        BatteryHealthActivity screen = open();
        deliverDownload();
        View letsGo = screen.findViewById(R.id.lets_go_button);
        // The button is enabled only once the config has arrived, the download is done and the
        // device is unplugged.
        assertTrue(letsGo.isEnabled());

        letsGo.performClick();
        // the start level is 80; timing begins at 79, and each further percent is one sample
        battery(79, 0);
        // More than a second passes between the start of timing at 79 and the following samples.
        Thread.sleep(1100);
        // Levels 78 down to 69 give ten samples after the start at 79.
        for (int level = 78; level >= 69; level--) {
            battery(level, 0);
        }
        await(() -> screen.findViewById(R.id.continue_btn) != null);

        screen.findViewById(R.id.continue_btn).performClick();
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(1, server.successCount("Diagnosis/evaluateDevicePerformance"));
        PerformanceEvent event = result.getParcelableExtra("PerformanceTestEvent");
        // The status extra must equal the returned event's status, and the test id must be
        // positive.
        assertEquals((int) event.getStatus(), result.getIntExtra("status", -1));
        assertTrue(result.getIntExtra("PerformanceTestID", 0) > 0);
        // The shown text is the result string filled with the score's integer part from the
        // returned event.
        assertEquals(screen.getString(R.string.serv_battery_health_result, event.getBattery().getScore().intValue()),
                ((TextView) screen.findViewById(R.id.tvBatteryHealth)).getText().toString());
    }

    /** Left before the backend's config has come (it can't be reached): the screen closes instead of the app crashing. */
    @Test
    public void closingBeforeTheConfigArrivesDoesNotCrash() {
        // Stopped before the screen opens, so the config request cannot succeed.
        server.stop();
        battery(80, 0);
        DiagnosisFeatureParameter parameter = new DiagnosisFeatureParameter();
        parameter.setUniqueIdentifier(new UniqueIdentifier("Alrelio", "host-token"));
        parameter.setImei("356938035643809");
        Alrelio.getInstance().getAlrelioPref().putString("Authorization", "host-token");
        // not setup(): its visible() idles the main looper, which could hand over the config's fallback first
        ActivityController<BatteryHealthActivity> controller = Robolectric.buildActivity(BatteryHealthActivity.class,
                BatteryHealthActivity.Companion.createIntent(app, parameter, "Performance Test")).create().start().postCreate(null).resume();

        // The screen is torn down before any config or fallback is delivered; the test passes if
        // this raises nothing.
        controller.pause().stop().destroy();
        assertTrue(controller.get().isDestroyed());
    }
}
