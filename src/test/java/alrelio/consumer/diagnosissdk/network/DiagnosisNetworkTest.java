package alrelio.consumer.diagnosissdk.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import alrelio.consumer.diagnosissdk.diagnosis.model.TempConsumer;
import alrelio.consumer.mirrortestsdk.data.AlrelioPref;
import alrelio.consumer.mirrortestsdk.data.models.DiagnosisConfig;
import alrelio.consumer.mirrortestsdk.webservice.model.AlrelioResponse;
import okhttp3.OkHttpClient;
import retrofit2.HttpException;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import stubs.backend.BackendServer;

/** The diagnosis SDK's network graph, built from DiagnosisModule's factories as its component does, against the replacement backend. */
@RunWith(RobolectricTestRunner.class)
public class DiagnosisNetworkTest {
    private final BackendServer server = new BackendServer();
    private AlrelioPref pref;
    private ApiServiceDiagnosisWrapper repository;

    @Before
    public void setUp() throws Exception {
        server.start(0);
        Context context = ApplicationProvider.getApplicationContext();
        pref = new AlrelioPref(context);
        // The graph is built by hand from the factories: header and logging interceptors, then the
        // client, then the API client, then the repository.
        DiagnosisModule module = new DiagnosisModule();
        // The pref is only handed over here. The test stores TempAuth after the client exists, so
        // the header interceptor has to read it on each request.
        OkHttpClient client = OkHttpClientFactory.create(module, () -> context,
                HeaderInterceptorFactory.create(() -> context, () -> pref),
                LoggingInterceptorFactory.create(module, LogLevelFactory.create(module))).get();
        // Must come before the DiagnosisApiClient is built, so its service targets this server.
        DiagnosisApiClient.Companion.setBaseUrl(server.url());
        DiagnosisApiClient apiClient = new DiagnosisApiClient(client, GsonConverterFactory.create(), RxJava2CallAdapterFactory.create());
        repository = DiagnosisRepositoryFactory.create(module, ApiServiceDiagnosisFactory.create(module, () -> apiClient)).get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A temp consumer from TempConsumer/initialize; its tempAuth, sent by the header interceptor, opens the diagnosis config. */
    @Test
    public void tempConsumerAuthorisesTheDiagnosisConfig() {
        HashMap<String, Object> request = new HashMap<>();
        // The keys are written the way the backend reads them, including their differing case.
        request.put("DeviceType", "android");
        request.put("identifier", "device-1");
        // blockingFirst waits on this thread for the first emission and throws the stream's error
        // instead.
        AlrelioResponse<TempConsumer> consumer = repository.getTempConsumer(request).blockingFirst();
        String tempAuth = consumer.getData().getTempAuth();
        assertFalse(tempAuth.isEmpty());

        // Stored after the graph is built. Only the next request picks it up.
        pref.putString("TempAuth", tempAuth);
        AlrelioResponse<DiagnosisConfig> config = repository.getDiagnosisConfig().blockingFirst();
        assertNotNull(config.getData().getDiagnosisConfig());
        assertFalse(config.getData().getDiagnosisConfig().isEmpty());
    }

    /** Without a temp consumer's tempAuth the backend refuses the call (401). */
    @Test
    public void diagnosisConfigWithoutTempAuthIsRefused() {
        try {
            // HttpException is unchecked, so blockingFirst rethrows it as itself, not wrapped.
            repository.getDiagnosisConfig().blockingFirst();
        } catch (RuntimeException e) {
            assertTrue(e instanceof HttpException);
            assertEquals(401, ((HttpException) e).code());
            return;
        }
        // Reached only if the call returned data. Any other exception type fails the instanceof
        // check above.
        throw new AssertionError("the call was not refused");
    }
}
