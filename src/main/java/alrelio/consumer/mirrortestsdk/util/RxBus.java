/*
 * A static event bus keyed by string event codes: publish and subscribe share one lazily created
 * PublishSubject per code. Each subscription is also filed in a CompositeDeferred for its
 * lifecycle object, so unregister(lifecycle) disposes all of them at once.
 * subscribeAndSaveDisposable also indexes a subscription by event code plus lifecycle.toString(),
 * which lets unregisterSubject cancel it on its own. All state lives in plain static HashMaps with
 * no locking.
 */
package alrelio.consumer.mirrortestsdk.util;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CancellationException;

import app.common.logging.AppLog;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Dispatchers;

import alrelio.consumer.mirrortestsdk.common.customclasses.CompositeDeferred;
import alrelio.consumer.mirrortestsdk.data.models.eventBus.PublishSubject;

public final class RxBus {
    public static final String CHECK_VERSION_VALIDITY = "checkVersion";
    public static final String APP_ONLINE = "appOnline";
    public static final String DIAGNOSIS_COMPLETED = "diagnosisCompleted";


    private RxBus() {
    }

    /**
     * Subjects are created on demand and never removed, so the codes here are every code ever
     * used.
     */
    private static final Map<String, PublishSubject<Object>> sSubjectMap = new HashMap<>();
    /**
     * Keyed by the lifecycle object itself; the entry exists from the first subscribe until
     * unregister.
     */
    private static final Map<Object, CompositeDeferred<String>> sSubscriptionsMap = new HashMap<>();
    /**
     * Keys join the code and the lifecycle's toString(); two lifecycles with equal toString()
     * share a key, and the later put replaces the earlier one.
     */
    private static final Map<String, Deferred> sDisposableMap = new HashMap<>();

    private static CompositeDeferred<String> getCompositeSubscription(Object object) {
        CompositeDeferred<String> compositeDeferred = sSubscriptionsMap.get(object);
        if (compositeDeferred == null) {
            compositeDeferred = new CompositeDeferred<>();
            sSubscriptionsMap.put(object, compositeDeferred);
        }

        return compositeDeferred;
    }

    /**
     * Example: "appOnline" and a lifecycle whose toString() is "Home@1a2b" give
     * "appOnlineHome@1a2b".
     */
    private static String getDisposableKey(String eventCode, Object object) {
        return eventCode + object.toString();
    }

    @SuppressWarnings("unchecked")
    private static PublishSubject<Object> getSubject(String eventCode) {
        PublishSubject<Object> subject = sSubjectMap.get(eventCode);
        if (subject == null) {
            subject = PublishSubject.Companion.create();
            // subscribeOn is applied once, when the subject is created.
            subject.subscribeOn(Dispatchers.getMain());
            sSubjectMap.put(eventCode, subject);
        }

        return subject;
    }

    public static void publish(String eventCode, Object o) {
        // Publishing to an unknown code creates its subject first.
        getSubject(eventCode).onNext(o);
    }

    public static void subscribe(String eventCode, Object lifecycle, EventConsumer<Object> action) {
        Deferred<EventConsumer<Object>> subscription = getSubject(eventCode).subscribe(action);

        CompositeDeferred<String> compositeDeferred = getCompositeSubscription(lifecycle);
        // Cancelled only as part of unregister(lifecycle), since it is not indexed by event code.
        compositeDeferred.addDeferred(eventCode, subscription);
    }

    public static void subscribeAndSaveDisposable(String eventCode, Object lifecycle, EventConsumer<Object> action) {
        Deferred<EventConsumer<Object>> subscription = getSubject(eventCode).subscribe(action);
        sDisposableMap.put(getDisposableKey(eventCode, lifecycle), subscription);
        CompositeDeferred<String> compositeDeferred = getCompositeSubscription(lifecycle);
        compositeDeferred.addDeferred(eventCode, subscription);
    }

    public static void unregister(Object lifecycle) {
        //Removed from the map before disposing, so a later subscribe gets a fresh composite
        CompositeDeferred<String> compositeDeferred = sSubscriptionsMap.remove(lifecycle);
        if (compositeDeferred != null) {
            compositeDeferred.dispose();
        }
        // Removes keyed entries for every known code; those subscriptions were already disposed
        // through the composite.
        for (String code : sSubjectMap.keySet()) {
            sDisposableMap.remove(getDisposableKey(code, lifecycle));
        }
    }

    public static void unregisterSubject(String eventCode, Object lifecycle) {
        // The entry is removed from the map, so repeated calls find no subscription.
        Job disposable = sDisposableMap.remove(getDisposableKey(eventCode, lifecycle));
        AppLog.log("disposable for string " + getDisposableKey(eventCode, lifecycle) + " is " + disposable);
        // Only an active subscription is cancelled; a missing or finished one is just logged.
        if (disposable != null && disposable.isActive()) {
            disposable.cancel(new CancellationException("DisposingDeferred"));
        }
    }
}
