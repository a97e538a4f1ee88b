package alrelio.consumer.diagnosissdk.modules.support

import android.content.Context
import alrelio.consumer.diagnosissdk.support.BrightnessHelper

/**
 * The system settings the performance test changes: automatic brightness is turned off while the
 * battery drains, so the screen's share of the drain stays the same through the run. The user's
 * brightness mode and level are kept from before apply and put back by restore. Every write needs
 * the user-granted WRITE_SETTINGS access (canWrite); without it nothing changes.
 */
object WriteSettingsHelper {
    private var savedAuto = false
    private var savedBrightness = -1
    private var applied = false

    fun init(context: Context) {
        // Drops any apply that was not restored, so the current settings are taken as the user's.
        applied = false
        update(context)
    }

    /**
     * Takes the user's current settings again, unless this helper has changed them.
     */
    fun update(context: Context) {
        // Once applied, the settings in force are this helper's own, so the saved ones must be
        // kept.
        if (applied) return
        savedAuto = BrightnessHelper.isAutoBrightness(context)
        // -1 marks a level that could not be read; restore then leaves the level unchanged.
        savedBrightness = try {
            BrightnessHelper.getScreenBrightness(context)
        } catch (e: Exception) {
            -1
        }
    }

    fun canWrite(context: Context): Boolean = BrightnessHelper.canWriteSettings(context)

    fun apply(context: Context) {
        // Saves before disabling, so restore can bring back the user's mode.
        update(context)
        BrightnessHelper.disableAutoBrightness(context)
        applied = true
    }

    fun restore(context: Context) {
        if (!applied) return
        if (savedBrightness >= 0) BrightnessHelper.setScreenBrightness(context, savedBrightness)
        if (savedAuto) BrightnessHelper.enableAutoBrightness(context)
        // A second restore without a new apply does nothing.
        applied = false
    }
}
