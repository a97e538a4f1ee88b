package alrelio.consumer.diagnosissdk.diagnosis.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import alrelio.consumer.mirrortestsdk.data.models.DiagnosisConfigEvent;

import alrelio.consumer.diagnosissdk.R;
import alrelio.consumer.diagnosissdk.diagnosis.activity.Alrelio;
import alrelio.consumer.diagnosissdk.diagnosis.activity.DiagnosisActivity;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeature;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter;
import alrelio.consumer.diagnosissdk.support.DiagnosisUtilsKt;
import alrelio.consumer.mirrortestsdk.data.models.UniqueIdentifier;
import stubs.backend.BackendServer;

/** The run's dead-pixel step (feature 23): the blank screen's RESULT_OK opens the dead-spot question. */
@RunWith(RobolectricTestRunner.class)
public class DeadSpotRunTest {
    private final BackendServer server = new BackendServer();

    @After
    public void tearDown() {
        Alrelio.clear();
        server.stop();
    }

    @Test
    public void blankScreenResultOpensTheDeadSpotSheet() throws Exception {
        server.start(0);
        Application app = ApplicationProvider.getApplicationContext();
        Alrelio.init(app, "SamsungMembers", false)
                .setBaseUrls(server.url(), server.url() + "crackd/classify_v9/", server.url() + "crackd/get_config/")
                .build();
        DiagnosisFeatureParameter parameter = new DiagnosisFeatureParameter();
        parameter.setUniqueIdentifier(new UniqueIdentifier("Alrelio", "host-token"));
        parameter.setImei("356938035643809");
        Alrelio.getInstance().getAlrelioPref().putString("Authorization", "host-token");
        // the feature config the host got from Consumer/appConfig; the run holds the asked feature once
        HashMap<String, DiagnosisConfigEvent> config;
        try (InputStream in = new URL(server.url() + "Consumer/appConfig").openStream()) {
            config = new Gson().fromJson(JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("data").get("DiagnosisConfig"), new TypeToken<HashMap<String, DiagnosisConfigEvent>>() {}.getType());
        }
        parameter.setDiagnosisConfig(config);
        ArrayList<DiagnosisFeature> features = DiagnosisUtilsKt.buildFeatureList(new ArrayList<>(List.of("DeadSpot")), false, parameter, config);
        features.removeIf(feature -> !feature.getFeaturName().equals("DeadSpot"));
        features.subList(1, features.size()).clear();
        DiagnosisActivity run = Robolectric.buildActivity(DiagnosisActivity.class,
                DiagnosisActivity.newIntent(app, features, 4, parameter)).setup().get();
        // the row's start button
        run.findViewById(R.id.btnDone).performClick();
        Intent blank = null;
        for (int i = 0; i < 100 && blank == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            blank = shadowOf(run).getNextStartedActivity();
        }
        assertEquals(DiagnoseBlankScreen.class.getName(), blank.getComponent().getClassName());
        DiagnoseBlankScreen screen = Robolectric.buildActivity(DiagnoseBlankScreen.class, blank).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(screen.isFinishing());
        shadowOf(run).receiveResult(blank, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertEquals(run.getString(R.string.serv_dead_spot_detected),
                ((TextView) sheet.findViewById(R.id.tvBottomSheetTitle)).getText().toString());
        // "No" (no dead spot): the step passes, the run ends and hands its features to the result screen
        sheet.findViewById(R.id.btnRight).performClick();
        Intent result = null;
        for (int i = 0; i < 300 && result == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            result = shadowOf(run).getNextStartedActivity();
        }
        ArrayList<DiagnosisFeature> done = result.getParcelableArrayListExtra("diagnosis_features");
        assertEquals(Integer.valueOf(1), done.get(0).getStatus());
    }
}
