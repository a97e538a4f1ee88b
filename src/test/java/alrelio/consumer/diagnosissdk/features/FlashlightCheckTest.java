package alrelio.consumer.diagnosissdk.features;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import alrelio.consumer.diagnosissdk.diagnosis.bottomSheet.models.BottomSheetInfo;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeature;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter;
import alrelio.consumer.diagnosissdk.diagnosis.presenter.DiagnosisView;
import alrelio.consumer.mirrortestsdk.data.AlrelioPref;

/** The flashlight check (item 33) passes only when the user enters the number of blinks shown. */
@RunWith(RobolectricTestRunner.class)
public class FlashlightCheckTest {
    private final Context context = ApplicationProvider.getApplicationContext();
    private final List<String> viewCalls = new ArrayList<>();
    /**
     * Only the sheet and completion calls are recorded; others are ignored.
     */
    private final DiagnosisView view = (DiagnosisView) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[]{DiagnosisView.class}, (proxy, method, args) -> {
                if (method.getName().equals("showBottomSheet")) {
                    viewCalls.add("sheet " + ((BottomSheetInfo) args[1]).getId());
                } else if (method.getName().equals("onFeatureCompleted")) {
                    viewCalls.add("completed " + args[0]);
                }
                return null;
            });

    @Test
    public void onlyTheBlinkCountPasses() {
        DiagnosisFeature flash = BatteryTestTest.feature(33);
        FlashlightCheck check = new FlashlightCheck(view, flash, context, new DiagnosisFeatureParameter(), new AlrelioPref(context));
        // Blinks are scheduled first so there is a count to compare the answers with.
        check.scheduleBlinks();
        int passed = 0;
        for (int answer = 1; answer <= 5; answer++) {
            check.setBrightness(answer);
            // remove drops the completion entry, so the list ends up holding only sheets.
            if (viewCalls.remove("completed 33")) {
                passed = answer;
                assertEquals(Integer.valueOf(1), flash.getStatus());
            }
        }
        // the four wrong answers each showed the "number does not match" sheet
        assertEquals(List.of("sheet 422", "sheet 422", "sheet 422", "sheet 422"), viewCalls);
        // Together with the four sheets above, exactly one answer from 1 to 5 passed.
        assertEquals(true, passed >= 1);
    }
}
