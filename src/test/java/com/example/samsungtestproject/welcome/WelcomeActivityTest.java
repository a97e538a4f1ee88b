package com.example.samsungtestproject.welcome;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.example.samsungtestproject.base.Alrelio;
import com.example.samsungtestproject.base.MyApplication;
import com.example.samsungtestproject.data.BaseUrls;
import com.example.samsungtestproject.data.Config;
import com.example.samsungtestproject.data.CountryData;
import com.example.samsungtestproject.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import alrelio.consumer.mirrortestsdk.data.AlrelioPref;
import alrelio.diagnostics.android.R;
import stubs.backend.BackendServer;

/** Country selection: the locale's country is shown, search narrows the list, a pick sets code and base URL, Continue opens Splash. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = MyApplication.class)
public class WelcomeActivityTest {
    private final BackendServer server = new BackendServer();
    private AlrelioPref pref;

    /**
     * Each core base URL is the server URL plus the lower-case code, e.g. US gives <server>/us/,
     * so the picked country shows in getBaseUrl.
     */
    private CountryData country(int id, String code, String name) {
        CountryData country = new CountryData();
        country.setCountryID(id);
        country.setCountryCode(code);
        country.setCountryName(name);
        BaseUrls urls = new BaseUrls();
        urls.setCore(server.url() + code.toLowerCase() + "/");
        country.setBaseUrls(urls);
        return country;
    }

    @Before
    public void start() throws Exception {
        // MyApplication builds Alrelio once per process: an earlier test's application may have built it
        Alrelio.Companion.setINSTANCE(null);
        Alrelio.Companion.init(ApplicationProvider.getApplicationContext()).build();
        server.start(0);
        pref = new AlrelioPref(ApplicationProvider.getApplicationContext());
        // The base URL before the pick; picking a country replaces it, as the last check shows.
        pref.putBaseUrl(server.url());
        Config config = new Config();
        config.setCountryDataList(new ArrayList<>(Arrays.asList(
                country(2, "US", "United States"), country(3, "IN", "India"), country(4, "ID", "Indonesia"))));
        // The config is already stored, so the screen reads the list from preferences.
        pref.putObject("appConfig", config);
    }

    @After
    public void stop() {
        server.stop();
        Alrelio.Companion.setINSTANCE(null);
    }

    @Test
    public void searchPickAndContinue() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Robolectric's default locale is en-US, which is why United States is the detected
        // country.
        assertEquals("United States", ((TextView) activity.findViewById(R.id.tvDetectedCountry)).getText().toString());

        activity.findViewById(R.id.llSelectCountry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EditText search = activity.findViewById(R.id.etEnter);
        RecyclerView list = activity.findViewById(R.id.rvCountry);
        search.setText("zzz");
        shadowOf(Looper.getMainLooper()).idle();
        // zzz matches no country.
        assertEquals(0, list.getAdapter().getItemCount());
        search.setText("ind");
        shadowOf(Looper.getMainLooper()).idle();
        // ind matches the names India and Indonesia; no code contains it.
        assertEquals(2, list.getAdapter().getItemCount());

        // Robolectric does not lay views out by itself; measuring and laying out the list creates
        // the view holders the next line needs.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Position 0 of the filtered list is India, as the stored code confirms.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("IN", pref.getString("currentCountryCode", ""));
        assertEquals(server.url() + "in/", pref.getBaseUrl());

        activity.findViewById(R.id.btContinue).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
    }
}
