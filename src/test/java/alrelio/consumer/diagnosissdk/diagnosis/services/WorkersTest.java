package alrelio.consumer.diagnosissdk.diagnosis.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkQuery;
import androidx.work.impl.WorkManagerImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import alrelio.consumer.diagnosissdk.diagnosis.activity.Alrelio;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisData;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter;
import alrelio.consumer.diagnosissdk.support.DiagnosisUtilsKt;
import alrelio.consumer.mirrortestsdk.data.AlrelioPref;
import alrelio.consumer.mirrortestsdk.data.models.UniqueIdentifier;
import stubs.backend.BackendServer;

/** The background workers, enqueued as a host does it: Alrelio.startDiagnosisWorkerAssistance(...). */
@RunWith(RobolectricTestRunner.class)
public class WorkersTest {
    private final BackendServer server = new BackendServer();
    private Application app;

    @Before
    public void setUp() throws Exception {
        server.start(0);
        app = ApplicationProvider.getApplicationContext();
        // WorkManager's on-demand initialisation (the manifest has no startup provider); a new
        // one for each test, as WorkManager's own test helper does
        WorkManagerImpl.setDelegate(null);
        WorkManager.initialize(app, new Configuration.Builder()
                // Robolectric's ApplicationInfo has no process name: name the app's own as the default
                .setDefaultProcessName(app.getPackageName())
                .setExecutor(Executors.newSingleThreadExecutor()).build());
        // The active network reports internet and validated, so a network constraint, if the work
        // has one, is met and uploads are attempted.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), internet);
        Alrelio.init(app, "SamsungMembers", false)
                .setBaseUrls(server.url(), server.url() + "crackd/classify_v9/", server.url() + "crackd/get_config/")
                .build();
    }

    @After
    public void tearDown() throws Exception {
        // a sync the test's run enqueued must not outlive it and upload the next test's kept results
        WorkManager workManager = WorkManager.getInstance(app);
        // Cancelling only signals a running worker; the wait below lets it stop before the stub is
        // stopped.
        workManager.cancelAllWork().getResult().get();
        await(() -> {
            try {
                return workManager.getWorkInfos(WorkQuery.fromStates(WorkInfo.State.RUNNING)).get().isEmpty();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // Cleared and stopped only after no work is running, so no worker reaches a stopped
        // server.
        Alrelio.clear();
        server.stop();
    }

    private DiagnosisFeatureParameter parameter() {
        DiagnosisFeatureParameter parameter = new DiagnosisFeatureParameter();
        // a host app's own authorisation (sent as the Authorization header)
        parameter.setUniqueIdentifier(new UniqueIdentifier("Alrelio", "host-token"));
        parameter.setImei("356938035643809");
        return parameter;
    }

    /**
     * Up to 1000 rounds of 10 ms, about 10 s; it returns silently on timeout, so callers assert
     * afterwards.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Runs anything a worker posted to the main thread, which the test thread otherwise
            // never drains.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private WorkInfo.State state(String name) {
        try {
            List<WorkInfo> infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get();
            // Null when nothing was enqueued under this name; only the first entry is read.
            return infos.isEmpty() ? null : infos.get(0).getState();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A remote diagnosis of two features runs in the worker, which finishes; its results reach Diagnosis/addDeviceDiagnosis. */
    @Test
    public void diagnosisWorkerFinishesAndPostsItsResults() throws Exception {
        DiagnosisFeatureParameter parameter = parameter();
        parameter.setDiagnosisSource(2);
        parameter.setFeatureList(List.of("Battery", "RAM"));
        // the battery state a device always broadcasts
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD));

        Alrelio.getInstance().startDiagnosisWorkerAssistance(app, parameter, 1, 1, 1, 1, 0, "remote-diagnosis");
        // without a notify on the worker's lock, doWork never returns and the work stays RUNNING
        await(() -> state("remote-diagnosis") == WorkInfo.State.SUCCEEDED);

        assertEquals(WorkInfo.State.SUCCEEDED, state("remote-diagnosis"));
        // The upload can land after the work is SUCCEEDED, so it is waited for on its own.
        await(() -> server.successCount("Diagnosis/addDeviceDiagnosis") == 1);
        assertEquals(1, server.successCount("Diagnosis/addDeviceDiagnosis"));
    }

    /** Wi-Fi off (it can't be turned on past API 28): the Wi-Fi step is skipped, the run ends and posts the battery result. */
    @Test
    public void diagnosisWorkerSkipsWifiWhenItIsOff() throws Exception {
        DiagnosisFeatureParameter parameter = parameter();
        parameter.setDiagnosisSource(2);
        parameter.setFeatureList(List.of("WiFi", "Battery"));
        // Turned off before the enqueue, so the worker sees it off from its first step.
        app.getSystemService(WifiManager.class).setWifiEnabled(false);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD));

        Alrelio.getInstance().startDiagnosisWorkerAssistance(app, parameter, 1, 1, 1, 1, 0, "remote-diagnosis");
        await(() -> state("remote-diagnosis") == WorkInfo.State.SUCCEEDED && server.successCount("Diagnosis/addDeviceDiagnosis") == 1);

        assertEquals(WorkInfo.State.SUCCEEDED, state("remote-diagnosis"));
        assertEquals(1, server.successCount("Diagnosis/addDeviceDiagnosis"));
    }

    /** The periodic (monitoring) diagnosis runs its fixed list silently; its events reach ConsumerProduct/addDeviceEventLog. */
    @Test
    public void periodicDiagnosisSendsItsEvents() throws Exception {
        DiagnosisFeatureParameter parameter = parameter();
        // No feature list is set: this source runs its own list.
        parameter.setDiagnosisSource(4);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD));

        // the device's IMEI as the host app keeps it: the events name the device by it
        Alrelio.getInstance().getAlrelioPref().putString("IMEI", "356938035643809");
        // The IMEI is stored before the enqueue so the events can carry it.
        Alrelio.getInstance().startDiagnosisWorkerAssistance(app, parameter, 1, 1, 1, 1, 0, "monitoring");
        await(() -> state("monitoring") == WorkInfo.State.SUCCEEDED && server.successCount("ConsumerProduct/addDeviceEventLog") == 1);

        assertEquals(WorkInfo.State.SUCCEEDED, state("monitoring"));
        assertEquals(1, server.successCount("ConsumerProduct/addDeviceEventLog"));
    }

    /** A finished diagnosis of this phone, kept on the device as the result presenter keeps it. */
    private static void keepResult(String date, AlrelioPref pref) {
        // The date serves both as CreatedDate and as the key the result is kept under, which is
        // why a removed result reads back as "".
        HashMap<String, Object> result = new HashMap<>();
        result.put("ProductUniqueID", "356938035643809");
        result.put("CreatedDate", date);
        result.put("type", "Full Diagnosis");
        result.put("status", 1);
        DiagnosisUtilsKt.saveDiagnosisResult(result, date, pref);
    }

    /** Two results and an event kept on the device are uploaded one after the other and removed. */
    @Test
    public void syncWorkerUploadsAndRemovesTwoKeptResults() throws Exception {
        AlrelioPref pref = Alrelio.getInstance().getAlrelioPref();
        for (String date : new String[]{"2026-12-01T10:00:00.000+0000", "2026-12-02T10:00:00.000+0000"}) {
            keepResult(date, pref);
        }

        HashMap<String, Object> event = new HashMap<>();
        event.put("ProductUniqueID", "356938035643809");
        event.put("CreatedDate", "2026-12-03T10:00:00.000+0000");
        DiagnosisUtilsKt.saveMonitoringData(event, "2026-12-03T10:00:00.000+0000", pref);
        // Only the two results are in the key list; the event is kept apart from it.
        assertEquals(2, pref.getListObject("diagnosisResultKeys", String.class).size());

        Alrelio.getInstance().startDiagnosisWorkerAssistance(app, parameter(), 2, 1, 1, 1, 0, "sync");
        // Only the event's flag is awaited; the result counts and flag below are read right after
        // it.
        await(() -> DiagnosisUtilsKt.isMonitoringDataSynced(pref));

        assertEquals(2, server.successCount("Diagnosis/addDeviceDiagnosis"));
        assertEquals(1, server.successCount("ConsumerProduct/addDeviceEventLog"));
        assertTrue(DiagnosisUtilsKt.isDiagnosisDataSynced(pref));
        assertEquals("", pref.getString("2026-12-01T10:00:00.000+0000"));
    }

    /** After seven diagnoses kept on the device, the history lists the six newest, the one before the latest included. */
    @Test
    public void keptHistoryHoldsTheNewestResults() {
        AlrelioPref pref = Alrelio.getInstance().getAlrelioPref();
        // "0" + day makes a valid key only for days 1 to 9.
        for (int day = 1; day <= 7; day++) {
            keepResult("2026-12-0" + day + "T10:00:00.000+0000", pref);
        }

        List<String> shown = new ArrayList<>();
        for (DiagnosisData data : DiagnosisUtilsKt.getSavedDiagnosisHistory(pref)) {
            shown.add(data.getCreatedDate());
        }
        // Newest first and capped at six: of days 1 to 7, day 1 is dropped.
        assertEquals(List.of("2026-12-07T10:00:00.000+0000", "2026-12-06T10:00:00.000+0000", "2026-12-05T10:00:00.000+0000",
                "2026-12-04T10:00:00.000+0000", "2026-12-03T10:00:00.000+0000", "2026-12-02T10:00:00.000+0000"), shown);
    }
}
