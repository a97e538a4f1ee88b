package app.common.logging

import android.util.Log

/**
 * The project's one logger: every class logs through these static calls to android.util.Log.
 */
object AppLog {
    /**
     * Calls without an explicit tag log under this one tag, so filtering on it shows the whole
     * project's output.
     */
    private const val TAG = "AppLog"

    @JvmStatic
    fun log(message: String?) {
        // toString() on a null message gives "null", so a null still logs instead of throwing.
        Log.d(TAG, message.toString())
    }

    @JvmStatic
    fun logMessage(message: String?) = log(message)

    @JvmStatic
    fun logInfo(message: String?) = info(message)

    @JvmStatic
    fun logVerbose(message: String?) {
        Log.v(TAG, message.toString())
    }

    @JvmStatic
    fun logObject(value: Any?) = log(value.toString())

    @JvmStatic
    fun logWithTag(tag: String?, message: Any?) {
        // A null tag falls back to TAG.
        Log.d(tag ?: TAG, message.toString())
    }

    @JvmStatic
    fun logThrowable(throwable: Throwable?, message: String?) = error(throwable, message)

    @JvmStatic
    fun debug(message: String?) = log(message)

    @JvmStatic
    fun debug(tag: String?, message: String?) = logWithTag(tag, message)

    @JvmStatic
    fun info(message: String?) {
        Log.i(TAG, message.toString())
    }

    @JvmStatic
    fun warn(message: String?) {
        Log.w(TAG, message.toString())
    }

    @JvmStatic
    fun e(message: String?) = error(message)

    @JvmStatic
    fun e(tag: String?, message: String?) = error(tag, message)

    @JvmStatic
    fun error(message: String?) {
        Log.e(TAG, message.toString())
    }

    @JvmStatic
    fun error(tag: String?, message: String?) {
        Log.e(tag ?: TAG, message.toString())
    }

    @JvmStatic
    fun error(throwable: Throwable?, message: String?) {
        // Passing the throwable adds its stack trace to the entry.
        Log.e(TAG, message.toString(), throwable)
    }

    @JvmStatic
    fun exception(throwable: Throwable?, message: String?) = error(throwable, message)
}
