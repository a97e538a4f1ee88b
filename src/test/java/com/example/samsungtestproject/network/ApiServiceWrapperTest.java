package com.example.samsungtestproject.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.example.samsungtestproject.data.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import javax.inject.Provider;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import alrelio.consumer.mirrortestsdk.data.AlrelioPref;
import alrelio.consumer.mirrortestsdk.data.AlrelioPrefFactory;
import alrelio.consumer.mirrortestsdk.webservice.consumer.AuthHeaderInterceptorFactory;
import alrelio.consumer.mirrortestsdk.webservice.model.AlrelioResponse;
import stubs.backend.BackendServer;

/** The app's network graph (NetworkModule and its factories, as AlrelioComponentImpl joins them) against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceWrapperTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own server.
     */
    private final BackendServer server = new BackendServer();

    @Before
    public void start() throws Exception {
        server.start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Consumer/appConfig goes to the base URL setting and comes back as the app's Config. */
    @Test
    public void appConfigComesFromTheBaseUrlSetting() {
        Context context = ApplicationProvider.getApplicationContext();
        // The factories take Providers; this one returns the same application context every time.
        Provider<Context> contextProvider = () -> context;
        AlrelioPref pref = new AlrelioPref(context);
        // Set before the chain below is resolved, since the base URL reaches it only through
        // pref::getBaseUrl.
        pref.putBaseUrl(server.url());
        NetworkModule module = new NetworkModule();
        // Wired by hand in AlrelioComponentImpl's order: the OkHttp client with its auth-header
        // and logging interceptors feeds the Retrofit service factory, then the API service, then
        // the wrapper.
        ApiServiceWrapper api = AlrelioRepositoryModule_ProvideAlrelioRepositoryFactory.create(module,
                ApiServiceModule_ProvideApiServiceFactory.create(module,
                        RetrofitServiceFactoryModule_ProvideRetrofitServiceFactoryFactory.create(
                                NetworkOkHttpModule_ProvideOkHttpClientFactory.create(module, contextProvider,
                                        AuthHeaderInterceptorFactory.create(contextProvider, AlrelioPrefFactory.create(contextProvider)),
                                        NetworkLoggingInterceptorModule_ProvideLoggingInterceptorFactory.create(module,
                                                NetworkLogLevelModule_ProvideLogLevelFactory.create(module))),
                                GsonConverterFactory::create, RxJava2CallAdapterFactory::create, pref::getBaseUrl))).get();

        // blockingFirst waits for the first emission, so no looper idling is needed.
        AlrelioResponse<Config> response = api.getAppConfigAsync().blockingFirst();

        assertTrue(response.isSuccess());
        Config config = response.getData();
        // Two countries with US first is what the backend serves for appConfig.
        assertEquals(2, config.getCountryDataList().size());
        assertEquals("US", config.getCountryDataList().get(0).getCountryCode());
    }
}
