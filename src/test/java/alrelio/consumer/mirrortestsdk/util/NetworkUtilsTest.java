package alrelio.consumer.mirrortestsdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import alrelio.consumer.mirrortestsdk.base.schedulers.SchedulerProvider;
import alrelio.consumer.mirrortestsdk.webservice.model.AlrelioResponse;
import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

/** makeNetworkCall: runs the call off the main thread and routes its outcome on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {

    /** Records each callback as "name:tag" with the thread it ran on. */
    static class Recorder extends NetworkUtils.ApiCallBackEmptyImplementer {
        final List<String> events = new ArrayList<>();
        /**
         * Thread and params hold only the last callback's values.
         */
        Thread thread;
        HashMap<String, Object> params;
        /**
         * Volatile because the test thread polls it while another thread may set it.
         */
        volatile boolean finished;

        @Override public void onSuccess(String method, AlrelioResponse response, HashMap<String, Object> p) {
            record("success:" + method, p);
        }

        @Override public void onFailure(String method, AlrelioResponse response, HashMap<String, Object> p) {
            record("failure:" + method, p);
        }

        @Override public void onError(String method, Throwable error, HashMap<String, Object> p) {
            record("error:" + method, p);
        }

        @Override public void onSessionExpired() {
            record("sessionExpired", null);
        }

        /**
         * The end of the call; run() waits for this, not for the outcome callbacks.
         */
        @Override public void deleteSubscriberOnComplete(String method, Disposable subscription) {
            finished = true;
        }

        private void record(String event, HashMap<String, Object> p) {
            events.add(event);
            thread = Thread.currentThread();
            params = p;
        }
    }

    private static Recorder run(Flowable<AlrelioResponse<?>> call, Map<String, ?> params) throws InterruptedException {
        Recorder recorder = new Recorder();
        // The real SchedulerProvider, so the thread checks below test its schedulers.
        NetworkUtils.makeNetworkCall("tag", call, new SchedulerProvider(), recorder, params);
        // Up to 5 s (500 × 10 ms); each turn idles the paused main looper so the callbacks posted
        // to it run.
        for (int i = 0; i < 500 && !recorder.finished; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return recorder;
    }

    private static AlrelioResponse<?> response(boolean success) {
        AlrelioResponse<String> response = new AlrelioResponse<>();
        response.setSuccess(success);
        return response;
    }

    private static HttpException httpError(int code) {
        // Null media type and empty body: only the status code decides the route.
        return new HttpException(Response.error(code, ResponseBody.create(null, "")));
    }

    @Test
    public void successRunsOffTheMainThreadAndIsDeliveredOnItWithTheParams() throws Exception {
        Thread[] callThread = new Thread[1];
        Flowable<AlrelioResponse<?>> call = Flowable.fromCallable(() -> {
            callThread[0] = Thread.currentThread();
            return response(true);
        });
        // An immutable map goes in; the callback still receives a HashMap holding the same entry.
        Recorder recorder = run(call, Collections.singletonMap("key", "value"));
        assertEquals(List.of("success:tag"), recorder.events);
        // The call itself ran on a worker thread.
        assertNotSame(Looper.getMainLooper().getThread(), callThread[0]);
        assertSame(Looper.getMainLooper().getThread(), recorder.thread);
        assertEquals("value", recorder.params.get("key"));
    }

    @Test
    public void unsuccessfulResponseIsAFailure() throws Exception {
        // Null params are accepted.
        assertEquals(List.of("failure:tag"), run(Flowable.just(response(false)), null).events);
    }

    @Test
    public void http401ExpiresTheSessionAndOtherErrorsGoToOnError() throws Exception {
        // A 401 reaches only onSessionExpired, never onError as well.
        assertEquals(List.of("sessionExpired"), run(Flowable.error(httpError(401)), null).events);
        assertEquals(List.of("error:tag"), run(Flowable.error(httpError(500)), null).events);
        // Errors without an HTTP status, such as an IOException, also reach onError.
        assertEquals(List.of("error:tag"), run(Flowable.error(new IOException("offline")), null).events);
    }
}
