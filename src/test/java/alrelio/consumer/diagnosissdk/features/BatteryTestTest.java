package alrelio.consumer.diagnosissdk.features;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeature;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter;
import alrelio.consumer.diagnosissdk.diagnosis.model.event.BatteryEvent;
import alrelio.consumer.diagnosissdk.diagnosis.presenter.DiagnosisView;
import alrelio.consumer.mirrortestsdk.data.AlrelioPref;

/** The battery check (item 3) passes on a "Good" health report and fails on any other. */
@RunWith(RobolectricTestRunner.class)
public class BatteryTestTest {
    private final Context context = ApplicationProvider.getApplicationContext();
    private final List<String> viewCalls = new ArrayList<>();
    /**
     * Records every call with its arguments; returning null suits only void methods, as Java
     * throws on a null for a primitive return.
     */
    private final DiagnosisView view = (DiagnosisView) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[]{DiagnosisView.class}, (proxy, method, args) -> {
                viewCalls.add(method.getName() + Arrays.toString(args));
                return null;
            });

    /** A feature row as the app builds it (id 3, nothing run yet). */
    static DiagnosisFeature feature(int id) {
        // Only the id varies; every other field is a blank or zero default.
        return new DiagnosisFeature(id, "", "", "", false, "", null, 0, 0, 0, null, 0, "", 0, 0, 0, 0,
                true, "", "", "", "", false, 0, "", 0L, 0, 0);
    }

    private DiagnosisFeature runWithHealth(int health) {
        // Replaces any earlier sticky broadcast, so the check reads this health.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_HEALTH, health).putExtra(BatteryManager.EXTRA_LEVEL, 80));
        DiagnosisFeature battery = feature(3);
        // onStop alone produces the result; nothing is started first.
        new BatteryTest(view, battery, context, new DiagnosisFeatureParameter(), new AlrelioPref(context)).onStop();
        return battery;
    }

    @Test
    public void goodHealthPasses() {
        DiagnosisFeature battery = runWithHealth(BatteryManager.BATTERY_HEALTH_GOOD);
        assertEquals(Integer.valueOf(1), battery.getStatus());
        assertEquals(Integer.valueOf(1), ((BatteryEvent) battery.getEvent()).getStatus());
        // The view is told the item id and whether it passed: status 1 with true, 2 with false.
        assertEquals(List.of("setItemEnabled[3, true]"), viewCalls);
    }

    @Test
    public void deadBatteryFails() {
        DiagnosisFeature battery = runWithHealth(BatteryManager.BATTERY_HEALTH_DEAD);
        assertEquals(Integer.valueOf(2), battery.getStatus());
        assertEquals(List.of("setItemEnabled[3, false]"), viewCalls);
    }
}
