package alrelio.consumer.mirrortestsdk.android;

import android.content.Context;

import com.bumptech.glide.RequestManager;

import okhttp3.OkHttpClient;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import alrelio.consumer.mirrortestsdk.base.activity.Alrelio;
import alrelio.consumer.mirrortestsdk.base.schedulers.SchedulerProvider;
import alrelio.consumer.mirrortestsdk.data.AlrelioPref;
import alrelio.consumer.mirrortestsdk.data.remote.ConsumerApi;

/**
 * App-wide graph of networking, preferences, image loading and scheduling objects, plus member
 * injection for Alrelio.
 */
public interface AlrelioAppComponent {
    GsonConverterFactory gsonConverterFactory();

    RxJava2CallAdapterFactory rxJava2CallAdapterFactory();

    OkHttpClient okHttpClient();

    ConsumerApi getRemoteDataSource();

    AlrelioPref getAlrelioPref();

    Context getContext();

    RequestManager getGlide();

    /**
     * Fills the injectable members of an already created Alrelio instance.
     */
    void injectDependencies(Alrelio alrelio);

    SchedulerProvider getSchedulerProvider();

    String getBaseUrl();
}
