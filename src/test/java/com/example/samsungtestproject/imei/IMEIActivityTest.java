package com.example.samsungtestproject.imei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.util.Base64;
import android.widget.EditText;

import com.example.samsungtestproject.base.Alrelio;
import com.example.samsungtestproject.base.MyApplication;
import com.example.samsungtestproject.qrcode.CaptureQRcodeActivity;

import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import alrelio.consumer.mirrortestsdk.data.AlrelioPref;
import alrelio.diagnostics.android.R;

/** IMEI entry: Continue stores a Luhn-valid IMEI and opens QR capture; the web-code sheet fills the session fields. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class IMEIActivityTest {

    /** Alrelio is a process-wide singleton: built here from this test's application, dropped after. */
    @Before
    public void buildAlrelio() {
        // Cleared first: an instance left by an earlier test would belong to that test's
        // application, not this one's.
        Alrelio.Companion.setINSTANCE(null);
        Alrelio.Companion.init(ApplicationProvider.getApplicationContext()).build();
    }

    @After
    public void dropAlrelio() {
        // Cleared again so the next test class does not find this test's instance.
        Alrelio.Companion.setINSTANCE(null);
    }

    /**
     * Used by the tests that type an IMEI; the web-code test builds the screen itself to keep the
     * sheet open.
     */
    private IMEIActivity start() {
        IMEIActivity activity = Robolectric.buildActivity(IMEIActivity.class).setup().get();
        // the web-code sheet opens with the screen; close it to type the IMEI
        ShadowDialog.getLatestDialog().dismiss();
        return activity;
    }

    /**
     * Luhn check of 490154203237518: doubling every second digit from the right gives a digit sum
     * of 60, a multiple of 10.
     */
    @Test
    public void validImeiIsStoredAndOpensQrCapture() {
        IMEIActivity activity = start();
        ((EditText) activity.findViewById(R.id.etInput)).setText("490154203237518");
        activity.findViewById(R.id.btContinue).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CaptureQRcodeActivity.class.getName(), next.getComponent().getClassName());
        // Stored under "IMEI", the key CaptureQRcodeActivityTest seeds before QR capture.
        assertEquals("490154203237518", new AlrelioPref(activity).getString("IMEI", ""));
    }

    /**
     * Differs from the valid IMEI only in the check digit: its Luhn sum is 61, not a multiple of
     * 10.
     */
    @Test
    public void luhnFailureShowsTheErrorAndStays() {
        IMEIActivity activity = start();
        ((EditText) activity.findViewById(R.id.etInput)).setText("490154203237519");
        activity.findViewById(R.id.btContinue).performClick();

        assertEquals(activity.getString(R.string.invalid_imei_error), ShadowToast.getTextOfLatestToast());
        // No next screen and not finishing: the user stays on the entry to correct the number.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void pastedWebCodeFillsTheFourSessionValues() {
        // Built without start(): the sheet that opens with the screen is the one under test.
        IMEIActivity activity = Robolectric.buildActivity(IMEIActivity.class).setup().get();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Four colon-separated fields, read in order as order id, external user, service location
        // and channel; NO_WRAP keeps the code on one line with no trailing newline.
        String code = Base64.encodeToString("ORD-1:EXT-2:SLC-3:web".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        ((EditText) sheet.findViewById(R.id.etInput)).setText(code);
        // The click on btnNo is what stores the decoded fields, as the asserts below show.
        sheet.findViewById(R.id.btnNo).performClick();

        AlrelioPref pref = new AlrelioPref(activity);
        assertEquals("ORD-1", pref.getString("OrderId", ""));
        assertEquals("EXT-2", pref.getString("ExternalUserID", ""));
        assertEquals("SLC-3", pref.getString("ServiceLocationCode", ""));
        assertEquals("web", pref.getString("Channel", ""));
    }
}
