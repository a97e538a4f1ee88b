package alrelio.consumer.diagnosissdk.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import alrelio.consumer.diagnosissdk.diagnosis.presenter.ResultView;
import alrelio.consumer.diagnosissdk.network.ApiServiceDiagnosisWrapper;
import alrelio.consumer.diagnosissdk.network.DiagnosisApiClient;
import alrelio.consumer.mirrortestsdk.base.schedulers.SchedulerProvider;
import alrelio.consumer.mirrortestsdk.data.AlrelioPref;
import okhttp3.OkHttpClient;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import stubs.backend.BackendServer;

/** The captcha screen's presenter gets a temp consumer from the backend and keeps its id and auth. */
@RunWith(RobolectricTestRunner.class)
public class TempConsumerPresenterTest {
    /**
     * A fresh backend for each test, started in the test itself and stopped in stop().
     */
    private final BackendServer server = new BackendServer();
    private final List<Object[]> results = new ArrayList<>();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void storesTheTempConsumerAndShowsItsAuth() throws Exception {
        server.start(0);
        Context context = ApplicationProvider.getApplicationContext();
        // Set before the DiagnosisApiClient is built, so the service it creates points at this
        // server.
        DiagnosisApiClient.Companion.setBaseUrl(server.url());
        ApiServiceDiagnosisWrapper api = new ApiServiceDiagnosisWrapper(new DiagnosisApiClient(new OkHttpClient(),
                GsonConverterFactory.create(), RxJava2CallAdapterFactory.create()).createApiService());
        // The proxy records only showResult's arguments. Every other ResultView call returns null,
        // which would throw for a method with a primitive return type.
        ResultView view = (ResultView) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{ResultView.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("showResult")) results.add(args);
                    return null;
                });
        AlrelioPref pref = new AlrelioPref(context);

        new TempConsumerPresenter(api, new SchedulerProvider(), view, pref, context).fetchTempConsumer("typed", "device-1");
        // Waits up to 100 × 50 ms, about 5 s. Work posted to the main looper runs under
        // Robolectric only when it is idled, so each wait ends with idle().
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, results.size());
        // showResult's first argument is the temp auth and its second the consumer id. Both must
        // equal what the presenter stored in AlrelioPref.
        String tempAuth = (String) results.get(0)[0];
        assertFalse(tempAuth.isEmpty());
        assertEquals(tempAuth, pref.getString("TempAuth", ""));
        // The cast boxes the int, so this compares two Objects: the Integer showResult received
        // and the stored id.
        assertEquals(results.get(0)[1], (Object) pref.getInt("TempConsumerID", 0));
    }
}
