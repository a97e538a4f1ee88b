package com.example.samsungtestproject.base;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;

import androidx.test.core.app.ApplicationProvider;

import com.example.samsungtestproject.imei.IMEIActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import alrelio.consumer.diagnosissdk.diagnosis.activity.DiagnosisStartActivity;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter;
import alrelio.consumer.mirrortestsdk.base.OnCompletionCallback;
import alrelio.consumer.mirrortestsdk.crackdetection.intro.CrackScreenIntroActivity;
import alrelio.consumer.mirrortestsdk.crackdetection.models.CrackDetectionParameters;
import alrelio.consumer.mirrortestsdk.data.AlrelioPref;
import alrelio.consumer.mirrortestsdk.data.models.UniqueIdentifier;
import stubs.backend.BackendServer;

/** App start: MyApplication builds Alrelio and its three components; a screen of each package is injected and bound. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
    private final BackendServer server = new BackendServer();

    @After
    public void tearDown() {
        // Clears all three singletons so a later test starts with none.
        Alrelio.Companion.setINSTANCE(null);
        alrelio.consumer.diagnosissdk.diagnosis.activity.Alrelio.clear();
        alrelio.consumer.mirrortestsdk.base.activity.Alrelio.clear();
        server.stop();
    }

    @Test
    public void startBuildsTheComponentsAndEachPackagesScreenIsInjected() throws Exception {
        server.start(0);
        MyApplication app = ApplicationProvider.getApplicationContext();
        // Stored before onCreate builds the components, so they point at this server.
        new AlrelioPref(app).putBaseUrl(server.url());
        // Alrelio lives once per process: start this test's application as a fresh process would
        Alrelio.Companion.setINSTANCE(null);
        // Robolectric already ran onCreate once; with INSTANCE cleared, this call builds
        // everything again.
        app.onCreate();
        Alrelio appAlrelio = Alrelio.Companion.getInstance();
        assertNotNull(appAlrelio.getAppComponent());

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IMEIActivity imei = Robolectric.buildActivity(IMEIActivity.class).setup().get();
        // A non-null utils object shows injection ran; the button shows the layout was bound.
        assertNotNull(imei.getReadDeviceUtils());
        assertNotNull(imei.findViewById(alrelio.diagnostics.android.R.id.btContinue));

        alrelio.consumer.diagnosissdk.diagnosis.activity.Alrelio diagnosis = appAlrelio.initDiagnosisSdk(app, "SamsungMembers",
                server.url(), server.url() + "crackd/classify_v9/", server.url() + "crackd/get_config/");
        // The application keeps the very instance the SDK returned.
        assertSame(diagnosis, appAlrelio.getDiagnosisAlrelio());
        assertNotNull(diagnosis.getCrackDComponent());
        DiagnosisStartActivity start = Robolectric.buildActivity(DiagnosisStartActivity.class,
                DiagnosisStartActivity.createIntent(host, 1, new DiagnosisFeatureParameter())).setup().get();
        assertNotNull(start.getPresenter());

        // the mirror SDK joins on the diagnosis SDK's mirror component, as DiagnosisUtilsKt.startCrackDetection does
        alrelio.consumer.mirrortestsdk.base.activity.Alrelio.init(app, "SamsungMembers", false)
                .setAppComponent(diagnosis.getCrackDComponent()).build();
        CrackDetectionParameters parameters = new CrackDetectionParameters();
        parameters.setUniqueIdentifier(new UniqueIdentifier("SamsungMembers", "host-session"));
        // Request code 7; the callbacks stay empty because only the screen start is checked.
        alrelio.consumer.mirrortestsdk.base.activity.Alrelio.getInstance().startAlrelioTestAssistant(host, parameters,
                new OnCompletionCallback() {
                    @Override public void onComplete(int requestCode, String data, String success, HashMap<String, Object> error, Bundle imeis, int retestVal) {
                    }

                    @Override public void onAccessTokenExpired(int requestCode) {
                    }

                    @Override public void sendAnalyticsEvent(boolean success, String eventName, HashMap<String, Object> params, int requestCode) {
                    }
                }, 7);
        // Built from the intent that startAlrelioTestAssistant started from host; a view from its
        // layout shows it was set up and bound.
        CrackScreenIntroActivity intro = Robolectric.buildActivity(CrackScreenIntroActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        assertNotNull(intro.findViewById(alrelio.consumer.mirrortestsdk.R.id.btnInitiateMirrorTest));
    }
}
