package com.example.samsungtestproject.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.example.samsungtestproject.base.Alrelio;
import com.example.samsungtestproject.base.MyApplication;
import com.example.samsungtestproject.constants.Permissions;
import com.example.samsungtestproject.data.QrData;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.Supplier;

import alrelio.consumer.diagnosissdk.diagnosis.activity.DiagnosisStartActivity;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter;
import alrelio.consumer.mirrortestsdk.data.AlrelioPref;
import alrelio.diagnostics.android.R;
import stubs.backend.BackendServer;

/** QR capture: an entered short code or a pasted long code starts the diagnosis SDK; an unknown code shows the error sheet. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class CaptureQRcodeActivityTest {
    /**
     * The same Luhn-valid IMEI as in IMEIActivityTest; it is both the stored IMEI and the EntityID
     * of generated codes.
     */
    private static final String IMEI = "490154203237518";
    private final BackendServer server = new BackendServer();
    private AlrelioPref pref;
    /**
     * Null until the temp consumer exists; post() sends it as the tempAuth header only once it is
     * set.
     */
    private String tempAuth;

    @Before
    public void setUp() throws Exception {
        server.start(0);
        Application app = ApplicationProvider.getApplicationContext();
        Alrelio.Companion.setINSTANCE(null);
        Alrelio.Companion.init(app).build();
        // The diagnosis SDK keeps its own Alrelio, separate from the app's; clearing it on both
        // sides keeps one test's session out of the next.
        alrelio.consumer.diagnosissdk.diagnosis.activity.Alrelio.clear();
        pref = new AlrelioPref(app);
        pref.putBaseUrl(server.url());
        // The IMEI the entry screen would have stored before opening this one.
        pref.putString("IMEI", IMEI);
        // the splash flow leaves the backend's temp consumer in the preferences
        tempAuth = post("TempConsumer/initialize", "{\"identifier\":\"device-1\"}").getAsJsonObject("data").get("tempAuth").getAsString();
        pref.putString("TempAuth", tempAuth);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        alrelio.consumer.diagnosissdk.diagnosis.activity.Alrelio.clear();
        Alrelio.Companion.setINSTANCE(null);
        server.stop();
    }

    /**
     * Calls the backend outside the app's client to build fixtures; an error status makes
     * getInputStream throw, so a failed fixture fails the test.
     */
    private JsonObject post(String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        if (tempAuth != null) connection.setRequestProperty("tempAuth", tempAuth);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseString(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /**
     * Opens manual entry, which the typing and pasting tests both need.
     */
    private CaptureQRcodeActivity start() {
        ActivityController<CaptureQRcodeActivity> controller = Robolectric.buildActivity(CaptureQRcodeActivity.class,
                CaptureQRcodeActivity.createIntent(ApplicationProvider.getApplicationContext()));
        CaptureQRcodeActivity activity = controller.setup().get();
        activity.findViewById(R.id.btEnterQrCode).performClick();
        return activity;
    }

    /**
     * Polls up to 500 times at 10 ms (about 5 s), idling the main looper each round so posted
     * results run; returns null on timeout, so callers assert non-null.
     */
    private static <T> T await(Supplier<T> what) throws InterruptedException {
        T value = null;
        for (int i = 0; i < 500 && value == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            value = what.get();
        }
        return value;
    }

    private DiagnosisFeatureParameter awaitStartScreen(CaptureQRcodeActivity activity) throws InterruptedException {
        Intent next = await(() -> shadowOf(activity).getNextStartedActivity());
        assertNotNull("the diagnosis SDK did not start", next);
        assertEquals(DiagnosisStartActivity.class.getName(), next.getComponent().getClassName());
        // The session handed to the SDK travels under the diagnosis_feature_parameter key.
        return next.getParcelableExtra("diagnosis_feature_parameter");
    }

    @Test
    public void enteredShortCodeIsFetchedAndStartsTheDiagnosis() throws Exception {
        // "Full":1 asks for a full diagnosis, which the feature-list assertion below relies on.
        JsonObject qr = post("QrCode/generateQrCode", "{\"EntityID\":\"" + IMEI + "\",\"Entity\":\"Diagnosis Request\",\"Full\":1}")
                .getAsJsonObject("data");
        CaptureQRcodeActivity activity = start();
        ((EditText) activity.findViewById(R.id.etQrCode)).setText(qr.get("QrCode").getAsString());
        activity.findViewById(R.id.btContinue).performClick();

        DiagnosisFeatureParameter parameter = awaitStartScreen(activity);
        // The backend's QrCodeID reaches the SDK unchanged.
        assertEquals(qr.get("QrCodeID").getAsInt(), (int) parameter.getQrCodeID());
        assertEquals(IMEI, parameter.getImei());
        // The temp consumer's tempAuth is the unique identifier the SDK receives.
        assertEquals(tempAuth, parameter.getUniqueIdentifier().getUniqueValue());
        // a full diagnosis runs the full list without the mirror and touch tests
        assertTrue(!parameter.getFeatureList().isEmpty() && !parameter.getFeatureList().contains("MirrorTest"));
    }

    @Test
    public void pastedLongCodeGeneratesAQrCodeAndStartsTheDiagnosis() throws Exception {
        CaptureQRcodeActivity activity = start();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // base64 of "ORD-1:EXT-2:SLC-3:web": order id, external user, service location, channel
        clipboard.setPrimaryClip(ClipData.newPlainText("code", "T1JELTE6RVhULTI6U0xDLTM6d2Vi"));
        activity.findViewById(R.id.btPaste).performClick();
        activity.findViewById(R.id.btContinue).performClick();

        DiagnosisFeatureParameter parameter = awaitStartScreen(activity);
        // Exactly one generate call: a pasted long code has no QR code yet, so the screen gets one
        // from the backend.
        assertEquals(1, server.successCount("QrCode/generateQrCode"));
        assertTrue(parameter.getQrCodeID() > 0);
        // Pasting also decodes the code into the session fields, as the IMEI screen's sheet does.
        assertEquals("ORD-1", pref.getString("OrderId", ""));
    }

    @Test
    public void unknownCodeShowsTheErrorSheet() throws Exception {
        // NOSUCH1 was never generated, so its lookup fails.
        CaptureQRcodeActivity activity = start();
        ((EditText) activity.findViewById(R.id.etQrCode)).setText("NOSUCH1");
        activity.findViewById(R.id.btContinue).performClick();

        // The sheet appears only after the failed request, so this polls until a dialog holding
        // the SDK's description view exists.
        TextView description = await(() -> ShadowDialog.getLatestDialog() == null ? null
                : (TextView) ShadowDialog.getLatestDialog().findViewById(alrelio.consumer.diagnosissdk.R.id.tvBottomSheetDescription));
        assertNotNull("no error sheet", description);
        assertEquals("Invalid QR code", description.getText().toString());
    }

    @Test
    public void deviceInfoIsSentOncePerInstall() throws Exception {
        start();
        // Waiting for the flag keeps the second start from racing the first send.
        assertNotNull(await(() -> pref.getBoolean("FakePhoneDataAlreadySent") ? true : null));
        // A second screen finds the flag set, so the send count must stay at 1.
        start();
        // Idled once so any send the second start queued would already count.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, server.successCount("Diagnosis/feedDataToDeviceAtlas"));
    }

    /**
     * A screen reopened with a saved code shows that code for manual entry; the camera permission
     * answer that arrives afterwards leaves the screen up instead of crashing it.
     */
    @Test
    public void permissionAnswerWithASavedCodeKeepsTheManualEntry() throws Exception {
        JsonObject qr = post("QrCode/generateQrCode", "{\"EntityID\":\"" + IMEI + "\",\"Entity\":\"Diagnosis Request\",\"Full\":1}")
                .getAsJsonObject("data");
        // Saved as a QrData under "QrCode", the saved code the screen reads when it is created.
        pref.putObject("QrCode", new Gson().fromJson(qr, QrData.class));
        CaptureQRcodeActivity activity = Robolectric.buildActivity(CaptureQRcodeActivity.class,
                CaptureQRcodeActivity.createIntent(ApplicationProvider.getApplicationContext())).setup().get();

        // Delivered after setup, as a late system answer would be, with every entry granted.
        activity.onRequestPermissionsResult(1, Permissions.getPermissionList(),
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.isFinishing());
        EditText field = activity.findViewById(R.id.etQrCode);
        assertTrue(field.isShown());
        assertEquals(qr.get("QrCode").getAsString(), field.getText().toString());
    }
}
