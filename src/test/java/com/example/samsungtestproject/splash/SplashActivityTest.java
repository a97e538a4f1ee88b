/*
 * Tests the splash screen's steps after the integrity gate, against a local backend stub whose
 * address is written into AlrelioPref. setUp rebuilds the app's Alrelio singleton, grants
 * permissions, sets an Android ID and an internet-capable network, and signs the package with a
 * three-byte certificate so the gate still stops. Each test therefore starts the presenter's
 * config fetch itself through fetchConfig, which waits until either the config is stored and a
 * next screen has started, or the consent sheet is showing. The tests then read the started
 * intent, the stored preferences and the stub's success counts.
 */
package com.example.samsungtestproject.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.provider.Settings;

import androidx.test.core.app.ApplicationProvider;

import com.example.samsungtestproject.base.Alrelio;
import com.example.samsungtestproject.base.MyApplication;
import com.example.samsungtestproject.data.Config;
import com.example.samsungtestproject.data.CountryData;
import com.example.samsungtestproject.imei.IMEIActivity;
import com.example.samsungtestproject.util.CountryConfigHelper;
import com.example.samsungtestproject.webView.WebViewActivity;
import com.example.samsungtestproject.welcome.WelcomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import alrelio.consumer.mirrortestsdk.data.AlrelioPref;
import alrelio.diagnostics.android.R;
import stubs.backend.BackendServer;

/**
 * The splash steps after the integrity gate (a rebuilt app stops at the gate's sheet, so the test
 * starts the presenter's config fetch itself): config fetched and stored, consent, routing.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = MyApplication.class)
public class SplashActivityTest {
    private final BackendServer server = new BackendServer();
    /**
     * Built on the application context, so it reads and writes the same preferences the splash
     * screen uses.
     */
    private AlrelioPref pref;

    @Before
    public void start() throws Exception {
        // MyApplication builds Alrelio once per process: an earlier test's application may have built it
        Alrelio.Companion.setINSTANCE(null);
        Alrelio.Companion.init(ApplicationProvider.getApplicationContext()).build();
        server.start(0);
        Application app = ApplicationProvider.getApplicationContext();
        pref = new AlrelioPref(app);
        // Written before any activity is built, because the presenter reads the base URL from
        // these preferences.
        pref.putBaseUrl(server.url());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        // the identifier the temp consumer is asked for (a device has an Android ID, Robolectric none)
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // Only INTERNET is added here, with no VALIDATED, which is the capability the splash
        // screen's network check has to accept.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), internet);
        // a rebuilt app's own signing certificate (not the release key): the integrity gate still shows its sheet
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // getInternalMutablePackageInfo edits the package Robolectric reports, so the gate reads
        // this certificate in place of the default.
        info.signingInfo = Shadow.newInstanceOf(SigningInfo.class);
        shadowOf(info.signingInfo).setSignatures(new Signature[] {new Signature(new byte[] {1, 2, 3})});
    }

    @After
    public void stop() {
        server.stop();
        Alrelio.Companion.setINSTANCE(null);
    }

    /**
     * 200 rounds of 25 ms cap the wait at about five seconds; a timeout returns quietly and the
     * caller's assertions report it.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private SplashActivity fetchConfig() throws InterruptedException {
        // setup() alone stops at the integrity sheet, so the fetch below is what moves the screen
        // on.
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        activity.presenter.fetchAppConfig();
        // The two outcomes are a routed screen after the config is saved, or the consent sheet,
        // recognised by its cbTnC checkbox.
        await(() -> pref.getObject("appConfig", Config.class) != null && shadowOf(activity).peekNextStartedActivity() != null
                || ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.cbTnC) != null);
        return activity;
    }

    @Test
    public void noCountryGoesToWelcome() throws Exception {
        SplashActivity activity = fetchConfig();

        // With no country saved, the stored config alone decides where the screen goes.
        assertNotNull(pref.getObject("appConfig", Config.class));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The config's minimum Android version is held against the device's own (SDK 35 here): a minimum of 30 lets it in. */
    @Test
    public void aMinimumAndroidVersionBelowTheDevicesLetsItIn() throws Exception {
        Path config = Files.createTempFile("app-config", ".json");
        // If the text does not match exactly, replace leaves it unchanged, and the test then runs
        // with the stub's own minimum of 21.
        Files.writeString(config, Files.readString(Paths.get("stubs", "backend", "app-config.json"))
                .replace("\"androidMinVersion\": 21", "\"androidMinVersion\": 30"));
        server.stop();
        // A second stub serves the edited file; the default one is stopped first so that only the
        // new address is in use.
        BackendServer backend = new BackendServer(config);
        backend.start(0);
        // Repointing the preference is enough, because the activity is built after this line.
        pref.putBaseUrl(backend.url());
        try {
            SplashActivity activity = fetchConfig();

            Intent next = shadowOf(activity).getNextStartedActivity();
            assertNotNull("the device was turned away", next);
            assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            // Stopped in finally, so a failed assertion does not leave its port open.
            backend.stop();
        }
    }

    /** The served config (LoginType NONE): the captcha gets a temp consumer once, then consent and the next screen. */
    @Test
    public void storedCountryGetsTempConsumerShowsConsentThenGoesToImeiEntry() throws Exception {
        CountryData us = new CountryData();
        us.setCountryID(2);
        us.setCountryCode("US");
        // Saved before the activity starts, so the splash screen finds a country and takes the
        // consent route instead of going to Welcome.
        CountryConfigHelper.INSTANCE.saveCurrentCountry(pref, us);
        SplashActivity activity = fetchConfig();

        // A count of exactly one shows the temp consumer was created once and not again later in
        // the flow.
        assertEquals(1, server.successCount("TempConsumer/initialize"));
        assertFalse(pref.getString("TempAuth").isEmpty());
        assertNotEquals(0, pref.getInt("TempConsumerID", 0));
        Dialog consent = ShadowDialog.getLatestDialog();
        // The checkbox is ticked before Done, which is the order a user follows on the consent
        // sheet.
        consent.findViewById(R.id.cbTnC).performClick();
        consent.findViewById(R.id.btnDone).performClick();

        assertTrue(pref.getBoolean("showTncSheet"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(IMEIActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void termsLinkOpensTheConfigsTermsPage() throws Exception {
        SplashActivity activity = fetchConfig();
        await(() -> pref.getObject("appConfig", Config.class) != null);
        // Takes the routing intent off the queue, so the next call returns only what openTerms
        // starts.
        shadowOf(activity).getNextStartedActivity();

        activity.openTerms();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        // The served config's terms URL is passed through unchanged under the "URL" extra.
        assertEquals("about:blank", next.getStringExtra("URL"));
    }

    @Test
    public void unreachableBackendShowsTheNoInternetMessage() throws Exception {
        server.stop();
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With the stub stopped, the config request fails and the presenter shows a toast instead
        // of routing.
        activity.presenter.fetchAppConfig();
        await(() -> activity.getString(R.string.please_connect_to_internet).equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(activity.getString(R.string.please_connect_to_internet), ShadowToast.getTextOfLatestToast());
        // No screen starts, so a failed fetch leaves the user on the splash screen.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
