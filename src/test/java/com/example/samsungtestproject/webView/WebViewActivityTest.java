package com.example.samsungtestproject.webView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import androidx.test.core.app.ApplicationProvider;

import com.example.samsungtestproject.base.Alrelio;
import com.example.samsungtestproject.base.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import alrelio.consumer.mirrortestsdk.data.AlrelioPref;
import alrelio.diagnostics.android.R;
import stubs.backend.BackendServer;

/** In-app page: the given URL is loaded, a tel: link goes to the dialer, back closes the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class WebViewActivityTest {
    /**
     * An https page, distinct from the tel: link, so the first assertion checks the page load
     * alone.
     */
    private static final String TERMS = "https://terms.example/";

    private final BackendServer server = new BackendServer();

    @Before
    public void start() throws Exception {
        // MyApplication builds Alrelio once per process: an earlier test's application may have built it
        Alrelio.Companion.setINSTANCE(null);
        Alrelio.Companion.init(ApplicationProvider.getApplicationContext()).build();
        server.start(0);
        new AlrelioPref(ApplicationProvider.getApplicationContext()).putBaseUrl(server.url());
    }

    @After
    public void stop() {
        server.stop();
        Alrelio.Companion.setINSTANCE(null);
    }

    private WebViewActivity open() {
        Context context = ApplicationProvider.getApplicationContext();
        Intent intent = WebViewActivity.createIntent(context, TERMS, "", "Terms", false, false, false, false, false);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // Idled so the fragment has loaded the page before its WebView is read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void urlIsLoadedTelGoesToTheDialerAndBackCloses() {
        WebViewActivity activity = open();
        WebView page = activity.fragment.getWebView();
        assertEquals(TERMS, shadowOf(page).getLastLoadedUrl());

        // Called on the client directly, as WebView does for a link; a tel: URL becomes an
        // ACTION_DIAL intent instead of a page load.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:+100200300");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:+100200300"), dial.getData());

        activity.findViewById(R.id.ivBack).performClick();
        // Back finishes the screen rather than navigating inside the page.
        assertTrue(activity.isFinishing());
    }
}
