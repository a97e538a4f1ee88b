package alrelio.consumer.mirrortestsdk.base

import android.os.Bundle

import java.util.HashMap

/**
 * requestCode is the value handed to startAlrelioTestAssistant, so the host can tell different
 * launches apart.
 */
interface OnCompletionCallback {
    fun onComplete(
        requestCode: Int,
        data: String?,
        success: String?,
        error: HashMap<String, Any>?,
        imeis: Bundle?,
        retestVal: Int
    )

    fun onAccessTokenExpired(requestCode: Int)


    //To send the analytics event back to the client application
    fun sendAnalyticsEvent(
        success: Boolean,
        eventName: String?,
        params: HashMap<String, Any>?,
        requestCode: Int
    )

}
