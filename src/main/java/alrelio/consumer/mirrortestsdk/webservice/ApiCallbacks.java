/*
 * Receives a web call's outcome by method name: an AlrelioResponse on success or failure, a
 * Throwable on error, the Disposable to drop on completion, or an expired session.
 */
package alrelio.consumer.mirrortestsdk.webservice;

import java.util.HashMap;

import io.reactivex.disposables.Disposable;

import alrelio.consumer.mirrortestsdk.webservice.model.AlrelioResponse;

public interface ApiCallbacks {
  void onSuccess(String method, AlrelioResponse response, HashMap<String, Object> params);

  void onFailure(String method, AlrelioResponse response, HashMap<String, Object> params);

  void onError(String method, Throwable error, HashMap<String, Object> params);

  void deleteSubscriberOnComplete(String method, Disposable subscription);

  void onSessionExpired();
}
