package alrelio.consumer.diagnosissdk.features;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeature;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter;
import alrelio.consumer.diagnosissdk.diagnosis.model.event.StorageEvent;
import alrelio.consumer.diagnosissdk.diagnosis.presenter.DiagnosisView;
import alrelio.consumer.mirrortestsdk.data.AlrelioPref;

/** Internal storage (item 7) and RAM (item 6) report their totals rounded to a marketed size. */
@RunWith(RobolectricTestRunner.class)
public class StorageAndRamTest {
    private static final long GIB = 1L << 30;
    private final Context context = ApplicationProvider.getApplicationContext();
    private final List<String> viewCalls = new ArrayList<>();
    private final DiagnosisView view = (DiagnosisView) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[]{DiagnosisView.class}, (proxy, method, args) -> {
                viewCalls.add(method.getName() + Arrays.toString(args));
                return null;
            });

    @Test
    public void storageTotalIsRoundedUpToThePowerOfTwo() {
        // 57.8 GiB in 4 KiB blocks, 10 GiB of them free
        ShadowStatFs.registerStats(Environment.getDataDirectory(), (int) (57.8 * GIB / 4096), 0, (int) (10 * GIB / 4096));
        DiagnosisFeature storage = BatteryTestTest.feature(7);
        // The check reads the data directory's stats registered above.
        new StorageFeature(view, storage, context, new DiagnosisFeatureParameter(), new AlrelioPref(context)).onStop();
        StorageEvent event = (StorageEvent) storage.getEvent();
        // 57.8 rounds up to the next power of two, 64; the available 10 is not rounded.
        assertEquals(64f, event.getTotal(), 0f);
        assertEquals(10f, event.getAvailable(), 0f);
        assertEquals(Integer.valueOf(1), storage.getStatus());
        assertEquals(List.of("setItemEnabled[7, true]"), viewCalls);
    }

    @Test
    public void ramTotalIsRoundedToAnEvenSizeOnlyForMedion() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // 4.6 GiB total and 2 GiB available.
        info.totalMem = (long) (4.6 * GIB);
        info.availMem = 2 * GIB;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);

        // Without the flavour flag the total is reported as is, within 0.001.
        assertEquals(4.6f, runRamCheck(false).getTotal(), 0.001f);
        StorageEvent medion = runRamCheck(true);
        // With the flag 4.6 rounds up to the next even size, 6; the available 2 stays.
        assertEquals(6f, medion.getTotal(), 0f);
        assertEquals(2f, medion.getAvailable(), 0f);
        assertEquals(Integer.valueOf(1), medion.getStatus());
    }

    private StorageEvent runRamCheck(boolean medion) {
        DiagnosisFeatureParameter parameter = new DiagnosisFeatureParameter();
        // The only difference between the two runs; the memory info set above is shared.
        parameter.getFlavourSpecificHandle().setMedion(medion);
        DiagnosisFeature ram = BatteryTestTest.feature(6);
        new RamCheck(view, ram, context, parameter, new AlrelioPref(context)).onStop();
        return (StorageEvent) ram.getEvent();
    }
}
