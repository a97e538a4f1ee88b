/*
 * Sends named events to CleverTap or to Firebase Analytics, choosing one per call. The constructor
 * takes CleverTap from the activity's application and Firebase from the given context. logEvent
 * drops empty names, logs the payload as JSON, then forwards it.
 */
package com.example.samsungtestproject.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.clevertap.android.sdk.CleverTapAPI
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import alrelio.consumer.mirrortestsdk.data.AlrelioPref

class AnalyticsTracker(activity: Activity?, alrelioPref: AlrelioPref?, context: Context?) {
    private var cleverTap: CleverTapAPI? = null
    private var application: MyApplication? = null
    private var firebaseAnalytics: FirebaseAnalytics? = null

    init {
        if (application == null)
            // The activity's application must be a MyApplication for this cast to succeed.
            application = activity?.application as MyApplication

        if (cleverTap == null) {
            cleverTap = application?.getCleverTap()
        }

        if (firebaseAnalytics == null)
            firebaseAnalytics = context?.let { FirebaseAnalytics.getInstance(it) }
    }

    fun logEvent(toCleverTap: Boolean, eventName: String?, eventBundle: HashMap<String, Any?>?) {
        // Null or empty names return before anything is logged or sent.
        if (TextUtils.isEmpty(eventName)) return
        Logger.d("$eventName : ${Gson().toJson(eventBundle)}")

        if (toCleverTap) {
            cleverTap?.pushEvent(eventName, eventBundle)
        } else {
            val params = Bundle()
            // Firebase receives every value as its toString(). For example, 5 becomes "5" and null
            // becomes "null".
            eventBundle?.forEach { (key, value) ->
                params.putString(key, value.toString())
            }
            firebaseAnalytics?.logEvent(eventName!!, params)
        }
    }
}
