package alrelio.consumer.mirrortestsdk.data.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import javax.inject.Provider;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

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
import alrelio.consumer.mirrortestsdk.data.AlrelioPref;
import alrelio.consumer.mirrortestsdk.data.AlrelioPrefFactory;
import alrelio.consumer.mirrortestsdk.data.models.TempConsumer;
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
        // Started before each test, so server.url() is ready when api() reads it.
        server.start(0);
    }

    @After
    public void stop() {
        // Stopped after each test, so no test sees another's server or counts.
        server.stop();
    }

    /** The mirror SDK's API as its network module builds it, against the replacement backend. */
    private ConsumerApi api(Context context) {
        // The factories take providers; this one always hands out the same context.
        Provider<Context> contextProvider = () -> context;
        NetworkModule module = new NetworkModule();
        // A static field: it is set here, before get() builds the graph, so each test's client
        // points at its own server.
        RetrofitClient.baseUrl = server.url();
        // Built in the module's order: the OkHttp client with the auth header interceptor (reading
        // AlrelioPref) and logging, then the API service with Gson and the Rx adapter, then the
        // remote data source.
        return ProvideRemoteDataSourceFactory.create(module, ProvideApiServiceFactory.create(module,
                ApiServiceFactory.create(
                        ProvideOkHttpClientFactory.create(module, contextProvider,
                                AuthHeaderInterceptorFactory.create(contextProvider, AlrelioPrefFactory.create(contextProvider)),
                                ProvideLoggingInterceptorFactory.create(module, ProvideLogLevelFactory.create(module))),
                        ProvideGsonFactory.create(module), ProvideRxAdapterFactoryFactory.create(module)))).get();
    }

    /** get_config goes to the config URL the builder set; keys the service leaves out keep their defaults. */
    @Test
    public void crackDConfigComesFromTheConfigUrl() {
        Context context = ApplicationProvider.getApplicationContext();
        // Set before api(): getCrackDConfig takes the full URL as an argument, so this call goes
        // to the config path and not to the base URL.
        RetrofitClient.Companion.setCrackDConfigBaseUrl(server.url() + "crackd/get_config/");
        ConsumerApi api = api(context);

        // blockingFirst waits for the first emission, so the checks below run on the received
        // response.
        AlrelioResponse<CrackDConfig> response = api.getCrackDConfig(
                context.getString(R.string.serv_x_access_token), RetrofitClient.Companion.getCrackDConfigBaseUrl()).blockingFirst();

        assertTrue(response.isSuccess());
        CrackDConfig config = response.getData();
        // Boxed on purpose: the getters return Integer and Long, and an Integer never equals a
        // Long of the same value.
        assertEquals(Integer.valueOf(1000), config.getCaptureTimeDelayInMillis());
        assertEquals(Long.valueOf(5000), config.getQrGenerationGapInMillis());
        assertEquals(3, config.getIntructions().size());
        assertEquals(Integer.valueOf(15), config.getUserFlipTimer());
    }

    /**
     * The colored crack test's four captures (main, red, blue, green) go to the storage URL the
     * backend hands out, so the test can go on to classify the uploaded image.
     */
    @Test
    public void coloredCapturesAreUploadedToTheStorageUrl() throws InterruptedException {
        Context context = ApplicationProvider.getApplicationContext();
        ConsumerApi api = api(context);
        HashMap<String, Object> identity = new HashMap<>();
        identity.put("identifier", "device-1");
        // The temp consumer's TempAuth is stored before the next calls, which go through the auth
        // header interceptor built on these same preferences.
        TempConsumer consumer = api.getTempConsumer(identity).blockingFirst().getData();
        new AlrelioPref(context).putString("TempAuth", consumer.getTempAuth());
        HashMap<String, Object> file = new HashMap<>();
        file.put("Key", "crack.png");
        file.put("Type", "image");
        // The upload goes to the URL returned here for the key crack.png, not to the base URL.
        String uploadUrl = api.getFilePath(file).blockingFirst().getData();

        MediaType type = MediaType.parse("multipart/form-data");
        // Three bytes are enough: the check below counts the upload, not the image.
        byte[] png = "PNG".getBytes(StandardCharsets.UTF_8);
        // Completable.blockingGet returns the error, or null once the upload completed.
        Throwable failure = api.uploadFileOnAmazon(uploadUrl,
                MultipartBody.Part.createFormData("file", "crack.png", RequestBody.create(png, type)),
                MultipartBody.Part.createFormData("Screen_Red", "red.png", RequestBody.create(png, type)),
                MultipartBody.Part.createFormData("Screen_Blue", "blue.png", RequestBody.create(png, type)),
                MultipartBody.Part.createFormData("Screen_Green", "green.png", RequestBody.create(png, type)))
                .blockingGet();

        assertNull(failure);
        // the stand-in answers before it counts the upload: wait for the count so stop() finds the server idle
        for (int i = 0; i < 500 && server.successCount("uploads/crack.png") == 0; i++) {
            Thread.sleep(10);
        }
        // Exactly one: a repeated upload would count 2.
        assertEquals(1, server.successCount("uploads/crack.png"));
    }
}
