/*
 * Holds small helpers for running code blocks and for starting drawable animations, which are
 * skipped on low-RAM devices.
 */
package alrelio.consumer.diagnosissdk.support

import android.app.ActivityManager
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView

object MainThreadRunner {

/**
 * Invokes body directly on the calling thread and returns its value, with no thread switch.
 */
inline fun <T> runOnMainThread(body: () -> T): T = body()

fun startAnimationIfAllowed(drawable: Drawable?, context: Context) {
    if (drawable is AnimationDrawable) {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        if (!activityManager.isLowRamDevice) {
            drawable.start()
        }
    }
}

fun startDrawableAnimation(view: ImageView?) {
    view?.drawable?.let { startAnimationIfAllowed(it, view.context) }
}

/**
 * Any Exception from body is swallowed and its result discarded.
 */
inline fun <T> safeCall(body: () -> T) {
    try {
        body.invoke()
    } catch (e: Exception) {
    }
}
}
