/*
 * Exposes methods that page JavaScript can call and relays them to the host through
 * JavaScriptBridgeCallback. JavascriptInterface methods run on a WebView background thread, so
 * four of the five post to the UI thread with runOnUiThread before calling the callback, while
 * escalateEmail starts an email intent directly. Exceptions are caught and logged, not returned to
 * the page.
 */
package com.example.samsungtestproject.webView

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.webkit.JavascriptInterface
import android.widget.Toast
import app.common.logging.AppLog

/**
 * Provides communication between Android and JavaScript.
 */
class JavaScriptBridge(private val activity: Activity, private val javascriptBridgeCallback: JavaScriptBridgeCallback) {

    /**
     * Implemented by the host; the bridge invokes every method on the UI thread.
     */
    interface JavaScriptBridgeCallback {
        fun onWebBackPressed()

        fun exitApplication2()

        fun setBackEnabled(isEnabled: Boolean)

        fun initDiagnosis2(productCode: String)
    }

    /**
     * @param email - address to escalate to by email
     */
    @JavascriptInterface
    fun escalateEmail(email: String?) {
        // Null or empty addresses are ignored.
        if (!TextUtils.isEmpty(email)) {
            // Nothing is started from an activity that is finishing or destroyed.
            if (!activity.isDestroyed && !activity.isFinishing) {
                try {
                    sendEmail(activity, email!!)
                } catch (e: Exception) {
                    AppLog.error("Call exception: " + e.message)
                }
            }
        }
    }

    private fun sendEmail(context: Context, email: String) {
        try {
            val sendEmailIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email"))
            context.startActivity(sendEmailIntent)
        } catch (e: ActivityNotFoundException) {
            AppLog.debug("Activity Not Found Exception")
        }

    }

    /**
     * @param blockBack - when true, tells the callback that back navigation should be disabled
     */
    @JavascriptInterface
    fun blockBack(blockBack: Boolean) {
        try {
            // The try only covers posting the runnable; an exception thrown later by the callback
            // on the UI thread is not caught here.
            activity.runOnUiThread {
                // Inverted: blockBack true becomes setBackEnabled(false).
                javascriptBridgeCallback.setBackEnabled(!blockBack)
            }
        } catch (e: Exception) {
            AppLog.error("Call exception: " + e.message)
        }
    }

    @JavascriptInterface
    fun webBackPressed() {
        try {
            activity.runOnUiThread { javascriptBridgeCallback.onWebBackPressed() }
        } catch (e: Exception) {
            AppLog.error("Call exception: " + e.message)
        }
    }

    @JavascriptInterface
    fun exitApplication() {
        try {
            activity.runOnUiThread { javascriptBridgeCallback.exitApplication2() }
        } catch (e: Exception) {
            AppLog.error("Exit app exception: " + e.message)
        }
    }

    @JavascriptInterface
    fun initDiagnosis(imei: String) {
        try {
            Toast.makeText(activity, "Buy now button called", Toast.LENGTH_SHORT).show()

            activity.runOnUiThread { javascriptBridgeCallback.initDiagnosis2(imei) }
        } catch (e: Exception) {
            AppLog.error("Call exception: " + e.message)
        }
    }
}
