package alrelio.consumer.diagnosissdk.diagnosis.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import alrelio.consumer.diagnosissdk.R;
import alrelio.consumer.diagnosissdk.diagnosis.activity.Alrelio;
import alrelio.consumer.diagnosissdk.diagnosis.activity.DiagnosisStartActivity;
import alrelio.consumer.diagnosissdk.diagnosis.activity.DiagnosisStartActivityTest;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeature;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter;
import alrelio.consumer.diagnosissdk.diagnosis.model.event.NetworkEvent;
import alrelio.consumer.diagnosissdk.diagnosis.model.event.StorageEvent;
import alrelio.consumer.diagnosissdk.support.DiagnosisUtilsKt;
import alrelio.consumer.mirrortestsdk.base.OnCompletionCallback;
import alrelio.consumer.mirrortestsdk.util.ConfigUtilsKt;
import stubs.backend.BackendServer;

/** The result screen, opened by a history row of the start screen and by the end of a run. */
@RunWith(RobolectricTestRunner.class)
public class DiagnosisResultActivityTest {
    private final BackendServer server = new BackendServer();
    private final HashMap<String, Object> seen = new HashMap<>();
    private Activity host;

    @Before
    public void setUp() throws Exception {
        // Port 0 takes a free port. All three base URLs then point at this local stub server.
        server.start(0);
        Application app = ApplicationProvider.getApplicationContext();
        Alrelio.init(app, "Alrelio", false)
                .setBaseUrls(server.url(), server.url() + "crackd/classify_v9/", server.url() + "crackd/get_config/")
                .build();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // ANDROID_ID gets a fixed value before any screen reads it.
        Settings.Secure.putString(host.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    }

    @After
    public void tearDown() {
        Alrelio.clear();
        server.stop();
    }

    /**
     * The callback records the requestCode and data of completion, and each analytics event's
     * params under the event name. Token expiry is ignored.
     */
    private OnCompletionCallback callback() {
        return new OnCompletionCallback() {
            @Override public void onComplete(int requestCode, String data, String success, HashMap<String, Object> error, Bundle imeis, int retestVal) {
                seen.put("requestCode", requestCode);
                seen.put("data", data);
            }

            @Override public void onAccessTokenExpired(int requestCode) {
            }

            @Override public void sendAnalyticsEvent(boolean success, String eventName, HashMap<String, Object> params, int requestCode) {
                seen.put(eventName, params);
            }
        };
    }

    /**
     * Collects the text of every TextView under the view, depth first.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static List<String> shown(Activity screen) {
        // Posted work such as list binding runs before the texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> out = new ArrayList<>();
        texts(screen.findViewById(R.id.rvDiagnosisGroupResult), out);
        return out;
    }

    @Test
    public void aHistoryRowOpensItsGroupsAndDoneReturnsToTheHost() throws Exception {
        DiagnosisStartActivityTest.storeDiagnosis(server, "Full Diagnosis", 1, 1);
        DiagnosisStartActivityTest.storeDiagnosis(server, "Custom Diagnosis", 2, 2);
        DiagnosisStartActivity start = DiagnosisStartActivityTest.openWithHistory(host, callback());

        // The newest first: the custom run with the failed vibrator.
        DiagnosisStartActivityTest.tap(DiagnosisStartActivityTest.historyOf(start).getChildAt(0).findViewById(R.id.rlDiagnosisHistory));
        Intent intent = shadowOf(start).getNextStartedActivity();
        assertEquals(DiagnosisResultActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records the started intent, so the result screen is built from it here.
        DiagnosisResultActivity screen = Robolectric.buildActivity(DiagnosisResultActivity.class, intent).setup().get();

        RecyclerView groups = screen.findViewById(R.id.rvDiagnosisGroupResult);
        // Two groups, HARDWARE and SCREEN, are expected for this run.
        assertEquals(2, groups.getAdapter().getItemCount());
        List<String> texts = shown(screen);
        assertTrue(texts.toString(), texts.containsAll(List.of("HARDWARE", "SCREEN", "Vibrator", "Touch",
                screen.getString(R.string.serv_diagnosis_result_failed), screen.getString(R.string.serv_diagnosis_result_working))));

        screen.findViewById(R.id.btnDone).performClick();
        // Done is expected to hand the host requestCode 100 through the callback.
        assertEquals(100, seen.get("requestCode"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aPassedRunOpensItsResultAndAsksForARatingBeforeReturning() throws Exception {
        DiagnosisStartActivity start = Robolectric.buildActivity(DiagnosisStartActivity.class,
                DiagnosisStartActivityTest.startIntent(host, callback())).setup().get();
        // The start screen must finish loading before its intent parameter and alrelioPref are
        // used below.
        DiagnosisStartActivityTest.waitFor(() -> start.findViewById(R.id.rlCustomDiagnosis) != null);
        // The end of a run as DiagnosisActivity.openResultScreen hands it on: the RAM and SIM 1 working.
        DiagnosisFeatureParameter parameter = start.getIntent().getParcelableExtra("diagnosis_feature_parameter");
        ArrayList<DiagnosisFeature> completed = DiagnosisUtilsKt.buildFeatureList(new ArrayList<>(List.of("RAM")), false,
                parameter, ConfigUtilsKt.getDiagnosisConfig(start.alrelioPref));
        // Of the built list, only RAM and NetworkInfo1 are kept.
        completed.removeIf(feature -> !List.of("RAM", "NetworkInfo1").contains(feature.getFeaturName()));
        NetworkEvent sim = new NetworkEvent();
        sim.set_11Sim(true);
        sim.set_1operatorName("Alrelio Mobile");
        sim.set_SimStatus1(1);
        sim.setStatus(1);
        for (DiagnosisFeature feature : completed) {
            feature.setStatus(1);
            // Every non-RAM feature kept shares this one NetworkEvent; after the filter that is
            // only NetworkInfo1.
            feature.setEvent(feature.getFeaturName().equals("RAM") ? new StorageEvent(1, 4f, 2f) : sim);
        }
        // "run-uuid" is expected back as the callback's data once feedback is sent.
        Intent intent = DiagnosisResultActivity.newResultIntent(start, "run-uuid", completed, new HashMap<>(), parameter, 4);

        DiagnosisResultActivity screen = Robolectric.buildActivity(DiagnosisResultActivity.class, intent).setup().get();
        List<String> texts = shown(screen);
        assertTrue(texts.toString(), texts.containsAll(List.of("HARDWARE", "RAM", "CONNECTIVITY", "SIM 1", screen.getString(R.string.serv_diagnosis_result_working))));

        // Done after a passed run: the rating sheet; "Not really" asks for feedback, Send returns.
        screen.findViewById(R.id.btnDone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog rating = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.serv_rate_description),
                ((TextView) rating.findViewById(R.id.tvBottomSheetTitle)).getText().toString());
        rating.findViewById(R.id.btnLeft).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.getBottomSheet().isShowing());
        ((EditText) screen.getBottomSheet().findViewById(R.id.etInput)).setText("Quick and clear");
        screen.getBottomSheet().findViewById(R.id.btnYes).performClick();

        // The typed feedback is expected under "customer_feedback" in that event's params.
        assertEquals("Quick and clear", ((HashMap<?, ?>) seen.get("App Usage - Customer Feedback")).get("customer_feedback"));
        assertEquals("run-uuid", seen.get("data"));
        assertTrue(screen.isFinishing());
    }
}
