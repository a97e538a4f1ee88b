package alrelio.consumer.diagnosissdk.network;

import java.util.HashMap;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;
import retrofit2.HttpException;

import app.common.logging.AppLog;
import alrelio.consumer.mirrortestsdk.base.schedulers.SchedulerProvider;
import alrelio.consumer.mirrortestsdk.webservice.ApiCallbacks;
import alrelio.consumer.mirrortestsdk.webservice.model.AlrelioResponse;

public class ApiRequests {

    /**
     * Subscribe to an observable of type {@link AlrelioResponse} with the given callback
     *
     * @param callbacks receives the result of the request
     */
    public static Disposable subscribe(String requestName, Flowable
            observable, SchedulerProvider schedulerProvider, ApiCallbacks callbacks) {

        // No request map, so callbacks get null for it.
        return ApiRequests.subscribeInternal(requestName, observable, schedulerProvider, callbacks, null);
    }

    /**
     * Subscribe to an observable of type {@link AlrelioResponse} with the given callback
     * and map of request object
     *
     * @param callbacks      receives the result of the request
     * @param requestHashMap passed back to the callbacks
     */
    public static Disposable subscribeInternal(final String requestName, Flowable
            observable, SchedulerProvider schedulerProvider, final ApiCallbacks callbacks, final HashMap<String, Object> requestHashMap) {

        // Work runs on the io scheduler and results are delivered on the main thread; the true
        // flag delays errors until queued items are delivered. The schedulerProvider argument is
        // not used.
        Flowable flowable = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), true);

        // Each response goes to exactly one callback: onSuccess only when isSuccess is true and
        // data is non-null, onFailure otherwise.
        final DisposableSubscriber<AlrelioResponse> subscriber = new DisposableSubscriber<AlrelioResponse>() {

            @Override
            public void onComplete() {
                AppLog.debug("I'M INSIDE ON COMPLETE : " + requestName);

                callbacks.deleteSubscriberOnComplete(requestName, this);
            }

            @Override
            public void onError(Throwable e) {
                AppLog.error("I'M INSIDE ON ERROR : " + requestName);
                AppLog.exception(e, "I'M INSIDE ON ERROR err : " + e.getMessage());
                AppLog.error(e.getLocalizedMessage());
                if (e instanceof HttpException) {
                    HttpException httpException = (HttpException) e;
                    // A 401 goes only to onSessionExpired; onError is not called for it.
                    if (httpException.code() == 401) {
                        callbacks.onSessionExpired();
                        return;
                    }
                }
                callbacks.onError(requestName, e, requestHashMap);
            }

            @Override
            public void onNext(AlrelioResponse alrelioResponse) {
                AppLog.debug("I'M INSIDE ON NEXT : " + requestName);
                AppLog.debug("I'M INSIDE ON NEXT RESP : " + alrelioResponse);

                if (alrelioResponse.isSuccess()) {
                    if (null != alrelioResponse.getData())
                        callbacks.onSuccess(requestName, alrelioResponse, requestHashMap);
                    else
                        callbacks.onFailure(requestName, alrelioResponse, requestHashMap);
                    //API Success
                } else {
                    //API Failed
                    callbacks.onFailure(requestName, alrelioResponse, requestHashMap);
                }
            }
        };
        // The subscriber is returned so the caller can dispose it to cancel the request.
        flowable.subscribeWith(subscriber);
        return subscriber;
    }
    /**
     * Subscribe to an observable of type {@link AlrelioResponse} with the given callback
     * after calling clear() on the given disposables
     *
     * @param callbacks receives the result of the request
     */
    public static Disposable subscribeWithDisposable(String requestName, Flowable
            observable, SchedulerProvider schedulerProvider, ApiCallbacks callbacks, CompositeDisposable disposables) {

        return ApiRequests.subscribeAndDispose(requestName, observable, schedulerProvider, callbacks, null, disposables);
    }

    /**
     * Subscribe to an observable of type {@link AlrelioResponse} with the given callback
     * and map of request object, after calling clear() on the given disposables if present
     *
     * @param callbacks      receives the result of the request
     * @param requestHashMap passed back to the callbacks
     */
    public static Disposable subscribeAndDispose(final String requestName, Flowable
            observable, SchedulerProvider schedulerProvider, final ApiCallbacks callbacks, final HashMap<String, Object> requestHashMap,
                                                  CompositeDisposable disposables) {
        // Runs clear() on the given disposables, if any, before subscribing; null skips that step.
        if (null != disposables) {
            disposables.clear();
        }
        return ApiRequests.subscribeInternal(requestName, observable, schedulerProvider,
                callbacks, requestHashMap);
    }

}
