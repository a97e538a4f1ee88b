package alrelio.consumer.mirrortestsdk.base

import java.util.HashMap

import alrelio.consumer.mirrortestsdk.base.activity.Alrelio

/**
 * Subclasses implement only onComplete. The other two callbacks are relayed to the callback
 * registered on Alrelio.instance.
 */
abstract class OnCompletionCallbackImpl : OnCompletionCallback {
    /**
     * If there is no instance or no registered callback, or the registered callback is this same
     * object, the call is silently dropped.
     */
    override fun onAccessTokenExpired(requestCode: Int) {
        (Alrelio.instance)?.getOnCompletionCallback()?.takeIf { it !== this }?.onAccessTokenExpired(requestCode)
    }


    /**
     * If the registered callback is this same object, the call is dropped.
     */
    override fun sendAnalyticsEvent(
        success: Boolean,
        eventName: String?,
        params: HashMap<String, Any>?,
        requestCode: Int
    ) {
        Alrelio.instance?.getOnCompletionCallback()?.takeIf { it !== this }?.sendAnalyticsEvent(
            success,
            eventName,
            params,
            requestCode
        )
    }

}
