package alrelio.consumer.mirrortestsdk.data.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import javax.inject.Provider;

import alrelio.consumer.mirrortestsdk.R;
import alrelio.consumer.mirrortestsdk.android.c.NetworkModule;
import alrelio.consumer.mirrortestsdk.android.c.ProvideApiServiceFactory;
import alrelio.consumer.mirrortestsdk.android.c.ProvideGsonFactory;
import alrelio.consumer.mirrortestsdk.android.c.ProvideLogLevelFactory;
import alrelio.consumer.mirrortestsdk.android.c.ProvideLoggingInterceptorFactory;
import alrelio.consumer.mirrortestsdk.android.c.ProvideOkHttpClientFactory;
import alrelio.consumer.mirrortestsdk.android.c.ProvideRemoteDataSourceFactory;
import alrelio.consumer.mirrortestsdk.android.c.ProvideRxAdapterFactoryFactory;
import alrelio.consumer.mirrortestsdk.crackdetection.models.CrackDConfig;
import alrelio.consumer.mirrortestsdk.data.AlrelioPrefFactory;
import alrelio.consumer.mirrortestsdk.webservice.consumer.ApiServiceFactory;
import alrelio.consumer.mirrortestsdk.webservice.consumer.AuthHeaderInterceptorFactory;
import alrelio.consumer.mirrortestsdk.webservice.consumer.RetrofitClient;
import alrelio.consumer.mirrortestsdk.webservice.model.AlrelioResponse;
import stubs.backend.BackendServer;

/** The SDK's network graph (android/c factories) against the stand-in crack service. */
@RunWith(RobolectricTestRunner.class)
public class ConsumerApiTest {
    private final BackendServer server = new BackendServer();

    @Before
    public void start() throws Exception {
        server.start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** get_config goes to the config URL the builder set; keys the service leaves out keep their defaults. */
    @Test
    public void crackDConfigComesFromTheConfigUrl() {
        Context context = ApplicationProvider.getApplicationContext();
        Provider<Context> contextProvider = () -> context;
        NetworkModule module = new NetworkModule();
        RetrofitClient.baseUrl = server.url();
        RetrofitClient.Companion.setCrackDConfigBaseUrl(server.url() + "crackd/get_config/");
        ConsumerApi api = ProvideRemoteDataSourceFactory.create(module, ProvideApiServiceFactory.create(module,
                ApiServiceFactory.create(
                        ProvideOkHttpClientFactory.create(module, contextProvider,
                                AuthHeaderInterceptorFactory.create(contextProvider, AlrelioPrefFactory.create(contextProvider)),
                                ProvideLoggingInterceptorFactory.create(module, ProvideLogLevelFactory.create(module))),
                        ProvideGsonFactory.create(module), ProvideRxAdapterFactoryFactory.create(module)))).get();

        AlrelioResponse<CrackDConfig> response = api.getCrackDConfig(
                context.getString(R.string.serv_x_access_token), RetrofitClient.Companion.getCrackDConfigBaseUrl()).blockingFirst();

        assertTrue(response.isSuccess());
        CrackDConfig config = response.getData();
        assertEquals(Integer.valueOf(1000), config.getCaptureTimeDelayInMillis());
        assertEquals(Long.valueOf(5000), config.getQrGenerationGapInMillis());
        assertEquals(3, config.getIntructions().size());
        assertEquals(Integer.valueOf(15), config.getUserFlipTimer());
    }
}
