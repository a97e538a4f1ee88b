package alrelio.consumer.diagnosissdk.diagnosis.selection;

import static org.junit.Assert.assertEquals;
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
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import alrelio.consumer.diagnosissdk.R;
import alrelio.consumer.diagnosissdk.diagnosis.activity.Alrelio;
import alrelio.consumer.diagnosissdk.diagnosis.activity.DiagnosisActivity;
import alrelio.consumer.diagnosissdk.diagnosis.activity.DiagnosisStartActivity;
import alrelio.consumer.diagnosissdk.diagnosis.activity.DiagnosisStartActivityTest;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeature;
import stubs.backend.BackendServer;

/** Custom diagnosis on the start screen: pick features, Done asks for their permissions, then runs them. */
@RunWith(RobolectricTestRunner.class)
public class StartDiagnosisFragmentTest {
    /**
     * Key of the string array the system's permission request carries; the reply repeats it next
     * to the results array, in the same order.
     */
    private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private final BackendServer server = new BackendServer();
    private Application app;
    private DiagnosisStartActivity screen;

    @Before
    public void setUp() throws Exception {
        // The stub must be running before init reads server.url() for the three base URLs.
        server.start(0);
        app = ApplicationProvider.getApplicationContext();
        Alrelio.init(app, "Alrelio", false)
                .setBaseUrls(server.url(), server.url() + "crackd/classify_v9/", server.url() + "crackd/get_config/")
                .build();
        // A plain activity to launch the start screen from.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Written before the start screen is built, so whatever that screen reads at creation
        // already finds a value.
        Settings.Secure.putString(host.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        screen = Robolectric.buildActivity(DiagnosisStartActivity.class,
                DiagnosisStartActivityTest.startIntent(host, DiagnosisStartActivityTest.callback(new HashMap<>()))).setup().get();
        // Tapping before the row exists would pass null to tap.
        DiagnosisStartActivityTest.waitFor(() -> screen.findViewById(R.id.rlCustomDiagnosis) != null);
        // Every test starts from the custom diagnosis list this tap opens.
        DiagnosisStartActivityTest.tap(screen.findViewById(R.id.rlCustomDiagnosis));
    }

    @After
    public void tearDown() {
        Alrelio.clear();
        server.stop();
    }

    /** Ticks the rows shown with these names. */
    private void check(String... names) {
        // Rows are matched by the label shown ("Front camera"), not by the feature name the run
        // carries ("FrontCamera").
        RecyclerView list = screen.findViewById(R.id.rvDiagnosisCategory);
        // Tall enough for every row to be laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        for (String name : names) {
            View row = null;
            // Only laid-out rows are children, so a row past the measured height would fail as not
            // listed.
            for (int i = 0; i < list.getChildCount() && row == null; i++) {
                TextView label = list.getChildAt(i).findViewById(R.id.tvFeatureName);
                if (name.contentEquals(label.getText())) row = list.getChildAt(i);
            }
            assertNotNull(name + " is not listed", row);
            // A row without a visible checkbox cannot be ticked, so the click below would select
            // nothing.
            assertEquals(View.VISIBLE, row.findViewById(R.id.cbFeatureSelect).getVisibility());
            row.findViewById(R.id.rlDiagnosisFeature).performClick();
        }
    }

    private void pressDone() {
        screen.findViewById(R.id.btnDone).performClick();
        // Runs the posted work (sheet, started activity) before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The system's answer to the permission request the screen started, delivered as the platform does: the denied ones refused. */
    private void answerPermissionRequest(String... denied) {
        Intent request = null;
        // Drains every started activity; each must be implicit, and only the last is answered.
        for (Intent started; (started = shadowOf(screen).getNextStartedActivity()) != null; ) {
            assertNull(started.getComponent()); // the system's permission request, no diagnosis run
            request = started;
        }
        assertNotNull("the system was not asked", request);
        String[] asked = request.getStringArrayExtra(PERMISSION_NAMES);
        // Only names the screen asked for can be refused; an empty list grants them all.
        assertTrue(Arrays.asList(asked).containsAll(Arrays.asList(denied)));
        int[] answers = new int[asked.length];
        for (int i = 0; i < asked.length; i++) {
            boolean refused = Arrays.asList(denied).contains(asked[i]);
            // The shadow app is granted too, so a later permission check agrees with the result
            // array.
            if (!refused) shadowOf(app).grantPermissions(asked[i]);
            // One answer per asked name, same order: asked {A, B} with B denied gives {GRANTED,
            // DENIED}.
            answers[i] = refused ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
        }
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra(PERMISSION_NAMES, asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", answers));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void threeFeaturesWithTheirPermissionsGrantedOpenTheRun() {
        check("Microphone", "Front camera", "Back camera");
        // Both permissions held before Done, so no request or sheet comes first and the first
        // started activity is the run.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);

        pressDone();

        Intent run = shadowOf(screen).getNextStartedActivity();
        assertEquals(DiagnosisActivity.class.getName(), run.getComponent().getClassName());
        assertEquals(4, run.getIntExtra("diagnosis_type", 0));
        List<String> names = new ArrayList<>();
        for (DiagnosisFeature feature : run.<DiagnosisFeature>getParcelableArrayListExtra("diagnosis_feature_list")) {
            names.add(feature.getFeaturName());
        }
        assertEquals(3, names.size());
        // Compared as a set: only membership is checked, not order.
        assertEquals(Set.of("FrontCamera", "BackCamera", "Microphone"), new HashSet<>(names));
    }

    /** Refused once: the list stays and says so; the sheet's "Let's do it" asks the system again, and a grant opens the run. */
    @Test
    public void aDeniedPermissionKeepsTheListAndIsAskedAgainOnTheUsersTap() {
        check("Microphone", "Front camera", "Back camera");
        // Microphone is held, camera is not, so Done shows the permissions sheet instead of the
        // run.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);

        pressDone();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertEquals(screen.getString(R.string.serv_we_need_your_permissions),
                ((TextView) sheet.findViewById(R.id.tvBottomSheetTitle)).getText().toString());
        // The system is asked only from the sheet's button, never straight from Done.
        sheet.findViewById(R.id.btnDone).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        answerPermissionRequest(Manifest.permission.CAMERA); // the user refuses the camera
        // The queue was drained above, so null means nothing started after the refusal.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.diagnosis_container) instanceof StartDiagnosisFragment);
        pressDone();
        // After a refusal Done shows the sheet again rather than asking the system directly.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(screen.getString(R.string.serv_we_need_your_permissions),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvBottomSheetTitle)).getText().toString());

        ShadowDialog.getLatestDialog().findViewById(R.id.btnDone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No names refused: every asked permission is granted.
        answerPermissionRequest(); // asked again; the user grants

        Intent run = shadowOf(screen).getNextStartedActivity();
        assertEquals(DiagnosisActivity.class.getName(), run.getComponent().getClassName());
        assertEquals(3, run.getParcelableArrayListExtra("diagnosis_feature_list").size());
    }
}
