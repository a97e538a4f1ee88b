/*
 * Reads and writes the system screen brightness level and brightness mode through Settings.System,
 * treating a null Context as a no-op or a fixed fallback value. Every write goes through
 * putSystemInt, which checks the write-settings permission first and silently skips the write when
 * it is missing, so callers get no signal that nothing changed.
 */
package alrelio.consumer.diagnosissdk.support

import android.content.Context
import android.os.Build
import android.provider.Settings

object BrightnessHelper {
    fun isAutoBrightness(context: Context?): Boolean {
        if (context == null)
            return false
        // An unset mode defaults to automatic here, so a device without the setting reports true.
        return Settings.System.getInt(
            context.contentResolver,
            Settings.System.SCREEN_BRIGHTNESS_MODE,
            Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
        ) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
    }

    fun getScreenBrightness(context: Context?): Int {
        if (context == null)
            return -1
        // With no default given, getInt throws Settings.SettingNotFoundException if the setting is
        // absent; -1 comes back only for a null Context.
        return Settings.System.getInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS)
    }

    fun setScreenBrightness(context: Context?, brightness: Int) {
        if (context != null)
            putSystemInt(context, Settings.System.SCREEN_BRIGHTNESS, brightness)
    }

    fun enableAutoBrightness(context: Context?) {
        if (context != null)
            putSystemInt(
                context,
                Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
            )
    }

    fun disableAutoBrightness(context: Context?) {
        if (context != null)
            putSystemInt(
                context,
                Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL
            )
    }

    fun canWriteSettings(context: Context?): Boolean {
        if (context == null)
            return false
        // Settings.System.canWrite exists only from API 23, so older versions are treated as
        // writable.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Settings.System.canWrite(context)
        } else {
            true
        }
    }

    fun putSystemInt(context: Context, key: String, value: Int) {
        if (!canWriteSettings(context)) {
            return
        }
        Settings.System.putInt(
            context.contentResolver, key,
            value
        )
    }
}
