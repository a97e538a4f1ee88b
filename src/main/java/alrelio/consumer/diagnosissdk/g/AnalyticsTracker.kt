package alrelio.consumer.diagnosissdk.g

import android.text.TextUtils

import alrelio.consumer.diagnosissdk.diagnosis.activity.Alrelio
import alrelio.consumer.mirrortestsdk.util.Optional

/**
 * Sends analytics events through the completion callback of the current [Alrelio] instance.
 */
object AnalyticsTracker {


    /**
     * @param eventName - name of the event to be tracked
     * @param label - appended to the screen name to form the "name" value
     * @param screenName - screen the event comes from, also sent as "origin"
     * @param status - not used
     */
    @JvmStatic
    fun trackEvent(eventName: String, label: String, screenName: String, status: String?) {
        // Count 0 means no_of_tests is left out of the metadata.
        trackEventWithCount(eventName, label, screenName, status, 0)
    }

    /**
     * @param eventName - name of the event to be tracked
     * @param label - appended to the screen name to form the "name" value
     * @param screenName - screen the event comes from, also sent as "origin"
     * @param status - not used
     * @param count - to send as value for no_of_tests key on Analytics event, only when positive
     */
    @JvmStatic
    fun trackEventWithCount(eventName: String, label: String, screenName: String,
                            status: String?, count: Int) {
        val eventMetaData: HashMap<String, Any> = HashMap()
        // "Home" and "Start" give "Home - Start"; an empty screen name gives just "Start".
        val nameVal = (if (TextUtils.isEmpty(screenName)) "" else "$screenName - ")
            .toString() + label
        eventMetaData["name"] = nameVal
        eventMetaData["origin"] = Optional.orElse(screenName, "").get()
        // Zero or negative counts are not sent.
        if (count > 0) {
            eventMetaData["no_of_tests"] = count
        }
        // Without a Alrelio instance or callback the event is silently dropped.
        val alrelio = Alrelio.instance
        val callback = alrelio?.onCompletionCallback
        // false marks a normal-priority event; requestCode falls back to 0 when no instance
        // exists.
        callback?.sendAnalyticsEvent(false, eventName, eventMetaData, Alrelio.instance?.getRequestCode() ?: 0)

    }

    @JvmStatic
    fun sendPrioritizedEvent(eventName: String?, data: HashMap<String, Any>?) {
        // Events with no name or no data are dropped before reaching the callback.
        if (TextUtils.isEmpty(eventName) || data == null) {
            return
        }
        val alrelio = Alrelio.instance
        val callback = alrelio?.onCompletionCallback
        // true marks the event as prioritized, unlike sendEvent.
        callback?.sendAnalyticsEvent(true, eventName, data, Alrelio.instance?.getRequestCode() ?: 0)
    }

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun sendEvent(eventName: String?, data: HashMap<String, Any?>?) {
        if (TextUtils.isEmpty(eventName) || data == null) {
            return
        }
        val alrelio = Alrelio.instance
        val callback = alrelio?.onCompletionCallback
        // Null values are passed on as they are; the callback's map type does not mark them.
        callback?.sendAnalyticsEvent(false, eventName, data as HashMap<String, Any>, Alrelio.instance?.getRequestCode() ?: 0)
    }

}
