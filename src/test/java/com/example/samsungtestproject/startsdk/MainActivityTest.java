package com.example.samsungtestproject.startsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.example.samsungtestproject.base.Alrelio;
import com.example.samsungtestproject.base.MyApplication;
import com.example.samsungtestproject.webView.JavaScriptBridge;
import com.example.samsungtestproject.webView.SamsungWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import alrelio.consumer.mirrortestsdk.crackdetection.intro.CrackScreenIntroActivity;
import alrelio.diagnostics.android.R;
import stubs.backend.BackendServer;

/** The SDK harness: the form opens the web app, whose JavaScript bridge starts the mirror test; the result goes back to the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MainActivityTest {
    private final BackendServer server = new BackendServer();

    @Before
    public void setUp() throws Exception {
        server.start(0);
        Alrelio.Companion.setINSTANCE(null);
        Alrelio.Companion.init(ApplicationProvider.getApplicationContext()).build();
        // The mirror-test SDK keeps its own Alrelio, separate from the app's; cleared so the
        // bridge starts with no session.
        alrelio.consumer.mirrortestsdk.base.activity.Alrelio.clear();
    }

    @After
    public void tearDown() {
        alrelio.consumer.mirrortestsdk.base.activity.Alrelio.clear();
        Alrelio.Companion.setINSTANCE(null);
        server.stop();
    }

    /**
     * Fills the three fields and presses Start; the crack classifier URL always points at this
     * test's server.
     */
    private MainActivity fill(String url, String servBaseUrl) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etUrl)).setText(url);
        ((EditText) activity.findViewById(R.id.etServBaseUrl)).setText(servBaseUrl);
        ((EditText) activity.findViewById(R.id.etCrackBaseUrl)).setText(server.url() + "crackd/classify_v9");
        activity.findViewById(R.id.buttonStart).performClick();
        return activity;
    }

    @Test
    public void bridgeStartsTheMirrorTestAndItsResultReachesThePage() {
        // The sdkauth and x query parameters are part of the URL the page must load exactly.
        String url = server.url() + "webapp/?sdkauth=host-session&x=1";
        Intent web = shadowOf(fill(url, server.url())).getNextStartedActivity();
        assertEquals(SamsungWebViewActivity.class.getName(), web.getComponent().getClassName());

        SamsungWebViewActivity page = Robolectric.buildActivity(SamsungWebViewActivity.class, web).setup().get();
        WebView webView = page.findViewById(R.id.webView);
        // The web app URL is loaded unchanged, query included.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        // the page calls window.JavaScriptBridge.initDiagnosis(imei)
        ((JavaScriptBridge) shadowOf(webView).getJavascriptInterface("JavaScriptBridge")).initDiagnosis("490154203237518");
        // Idled so work the bridge queued on the main thread has run before the next screen is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intro = shadowOf(page).getNextStartedActivity();
        assertEquals(CrackScreenIntroActivity.class.getName(), intro.getComponent().getClassName());

        // the mirror test ends: its intro screen reports to the host's callback
        CrackScreenIntroActivity mirror = Robolectric.buildActivity(CrackScreenIntroActivity.class, intro).create().get();
        // Status 200 with reference ref-1; the reference becomes the argument of the page's
        // diagnosisCallBack.
        mirror.onComplete(200, "ref-1", "", null);
        assertEquals("javascript:diagnosisCallBack('ref-1')", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void startWithAnEmptyFieldDoesNothing() {
        // With the server base URL empty, Start starts nothing.
        MainActivity activity = fill(server.url() + "webapp/?sdkauth=host-session", "");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
