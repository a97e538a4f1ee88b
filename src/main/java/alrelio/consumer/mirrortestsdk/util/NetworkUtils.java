package alrelio.consumer.mirrortestsdk.util;

import java.util.HashMap;
import java.util.Map;

import alrelio.consumer.mirrortestsdk.base.schedulers.SchedulerProvider;
import alrelio.consumer.mirrortestsdk.webservice.ApiCallbacks;
import alrelio.consumer.mirrortestsdk.webservice.model.AlrelioResponse;
import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subscribers.DisposableSubscriber;
import retrofit2.HttpException;

/**
 * Runs one API call off the main thread and hands its outcome, on the main thread, to ApiCallbacks
 * under the call's tag.
 */
public final class NetworkUtils {

    /**
     * Only 401 means an expired session. 403 and all other codes go to onError.
     */
    private static final int HTTP_UNAUTHORIZED = 401;

    private NetworkUtils() {
    }

    public static Disposable makeNetworkCall(String tag, Flowable<? extends AlrelioResponse<?>> call,
                                             SchedulerProvider schedulerProvider, ApiCallbacks callbacks) {
        return makeNetworkCall(tag, call, schedulerProvider, callbacks, null);
    }

    /**
     * A response with success=true goes to onSuccess, any other response to onFailure. An HTTP 401
     * goes to onSessionExpired, every other error to onError. params come back with each callback,
     * and deleteSubscriberOnComplete gets the subscription once the call has ended either way.
     */
    public static Disposable makeNetworkCall(String tag, Flowable<? extends AlrelioResponse<?>> call,
                                             SchedulerProvider schedulerProvider, ApiCallbacks callbacks,
                                             Map<String, ?> params) {
        // Copied once, so the caller may change params afterwards. All callbacks of this call
        // share the copy, and null stays null.
        final HashMap<String, Object> extras = params == null ? null : new HashMap<>(params);
        // The call subscribes on the io scheduler, and observeOn puts every callback on the ui
        // scheduler.
        return call.subscribeOn(schedulerProvider.ioScheduler())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new DisposableSubscriber<AlrelioResponse<?>>() {
                    @Override
                    public void onNext(AlrelioResponse<?> response) {
                        // A response with success=false goes to onFailure, not onError, even when
                        // it arrived with HTTP 200.
                        if (response != null && response.isSuccess()) {
                            callbacks.onSuccess(tag, response, extras);
                        } else {
                            callbacks.onFailure(tag, response, extras);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A 401 skips onError and passes neither the tag nor the params.
                        if (e instanceof HttpException && ((HttpException) e).code() == HTTP_UNAUTHORIZED) {
                            callbacks.onSessionExpired();
                        } else {
                            callbacks.onError(tag, e, extras);
                        }
                        // Cleanup runs after the callback. A Flowable ends with either onError or
                        // onComplete, so this runs once per call.
                        callbacks.deleteSubscriberOnComplete(tag, this);
                    }

                    @Override
                    public void onComplete() {
                        // onComplete follows onNext, so the response callback has already run by
                        // now.
                        callbacks.deleteSubscriberOnComplete(tag, this);
                    }
                });
    }

    /**
     * ApiCallbacks that ignores every event, for callers that override only what they need.
     */
    public static class ApiCallBackEmptyImplementer implements ApiCallbacks {
        @Override
        public void onSuccess(String method, AlrelioResponse response, HashMap<String, Object> params) {
        }

        @Override
        public void onFailure(String method, AlrelioResponse response, HashMap<String, Object> params) {
        }

        @Override
        public void onError(String method, Throwable error, HashMap<String, Object> params) {
        }

        @Override
        public void deleteSubscriberOnComplete(String method, Disposable subscription) {
        }

        @Override
        public void onSessionExpired() {
        }
    }
}
