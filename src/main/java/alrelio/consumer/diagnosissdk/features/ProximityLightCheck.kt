/*
 * Runs a combined light and proximity sensor test for diagnosis item 25. A light listener
 * registered at construction takes a first lux reading as baseline and marks the light check
 * passed once a later reading differs from it fivefold. Each onStop either prompts the user to
 * change the light or starts the proximity stage. That stage waits up to 15 seconds for a near
 * reading from the sensor, or for a display change when a proximity screen-off wake lock is
 * usable. A detection ends in onProximityDetected, a timeout ends in a bottom sheet, and onRefresh
 * tears down listeners, wake lock and the pending timeout.
 */
package alrelio.consumer.diagnosissdk.features

import android.content.Context
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.hardware.display.DisplayManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import com.google.gson.Gson
import app.common.logging.AppLog
import alrelio.consumer.diagnosissdk.R
import alrelio.consumer.diagnosissdk.diagnosis.bottomSheet.models.BottomSheetInfo
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeature
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter
import alrelio.consumer.diagnosissdk.diagnosis.model.event.StatusEvent
import alrelio.consumer.diagnosissdk.diagnosis.presenter.DiagnosisView
import alrelio.consumer.diagnosissdk.diagnosis.presenter.StatusPresenter
import alrelio.consumer.diagnosissdk.support.MainThreadRunner
import alrelio.consumer.mirrortestsdk.data.AlrelioPref

class ProximityLightCheck(diagnosisActivityView: DiagnosisView,
                          proximity: DiagnosisFeature, context: Context, parameter: DiagnosisFeatureParameter?, pref: AlrelioPref?) : StatusPresenter(diagnosisActivityView, proximity, parameter!!, pref!!, context), SensorEventListener {

    private val activityView: DiagnosisView = diagnosisActivityView
    private val feature: DiagnosisFeature = proximity
    private val context: Context = context

    /**
     * -100 marks "no reading yet" for both lux fields; lightStatus also starts at -100 and becomes
     * -1 (failed) or 1 (passed).
     */
    private var currentLight: Float = -100f
    private var initialLight: Float = -100f
    private var lightStatus = -100

    private val sensorManager: SensorManager? = context?.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
    private val POWER_MANAGER: PowerManager = context?.getSystemService(Context.POWER_SERVICE) as PowerManager
    private val displayManager = context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager

    /**
     * Wake lock that turns the screen off while something is near the proximity sensor; stays null
     * below Lollipop.
     */
    private var wl: PowerManager.WakeLock? = null
    private var proximitySensor: Sensor? = null
    private var lightSensor: Sensor? = null

    private var handler: Handler? = null
    private val statusEvent = StatusEvent()
    /**
     * Kept so onRefresh can cancel the pending 15-second timeout.
     */
    private var timeoutTask: Runnable? = null
    /**
     * Set after the first light prompt, so later prompts use the retry sheet.
     */
    private var firstRunDone = false


    init {

        // Below Lollipop wl stays null, so onStop always takes the plain sensor-listener path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wl = POWER_MANAGER.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "lock:proximity_screen_off")
        }

        if (sensorManager != null) {
            proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY)
            lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT)

            // if no light sensor, fail light check test
            if (lightSensor == null) {
                lightStatus = -1
            }

            // if failed to register listener, fail light check test
            if (!sensorManager.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_FASTEST)) {
                lightStatus = -1
            }

        }
        // Main-looper handler, so the timeout runnable runs on the UI thread.
        handler = Handler(Looper.getMainLooper())
    }

    /**
     * Shared success path for a near sensor reading and for a display change. Stopping all sensing
     * first keeps later events from repeating it; then it marks the feature passed, copies the
     * light result into the event and re-enables item 25.
     */
    private fun onProximityDetected() {
        onRefresh()
        feature.status = 1
        applyStatus()
        activityView.setItemEnabled(25, true)
    }

    private fun createLightNotDetectedInfo(): BottomSheetInfo {
        val info = BottomSheetInfo()
        info.id = 25
        info.title = context.getString(R.string.serv_light_not_detected)
        info.btnRightText = context.getString(R.string.serv_yes_increased)
        return info
    }

    /**
     * Repeat light prompt; it carries id 445 while the other two sheets carry 25.
     */
    private fun createLightRetryInfo(): BottomSheetInfo {
        val info = BottomSheetInfo()
        info.id = 445
        info.title = context.getString(R.string.serv_are_you_sure_light)
        info.btnLeftText = context.getString(R.string.serv_yes)
        info.btnRightText = context.getString(R.string.serv_retry)
        return info
    }

    private fun createProximityNotDetectedInfo(): BottomSheetInfo {
        val info = BottomSheetInfo()
        info.id = 25
        info.title = context.getString(R.string.serv_proximity_not_detected)
        info.btnLeftText = context.getString(R.string.serv_yes)
        info.btnRightText = context.getString(R.string.serv_no)
        return info
    }

    /**
     * Fallback proximity stage: sets status -1 at once when there is no sensor or registration
     * fails, otherwise waits for onSensorChanged, bounded by the timeout.
     */
    private fun checkProximitySensor() {
        if (proximitySensor == null) {
            AppLog.debug("Proximity null")
            feature.status = -1
            applyStatus()
            activityView.setItemEnabled(25, true)
        } else {
            val canRegisterListener = sensorManager
                    ?.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL)

            // Compared with false because the safe call yields null when sensorManager is null,
            // and null leads to the timeout branch.
            if (canRegisterListener == false) {
                feature.status = -1
                applyStatus()
                activityView.setItemEnabled(25, true)
            } else {
                scheduleTimeout()
            }
        }
    }

    /**
     * A light check that never produced a result (-100) counts as failed, and an event status
     * already at 2 is kept rather than overwritten.
     */
    private fun applyStatus() {
        if (lightStatus == -100) {
            lightStatus = -1
        }
        if (statusEvent.status == null || statusEvent.status != 2) {
            statusEvent.status = lightStatus
        }
    }

    /**
     * Resetting initialLight makes the next light event the new baseline, so the user's change is
     * measured from after the prompt.
     */
    private fun showLightResult() {
        activityView.showBottomSheet(25, if (firstRunDone) createLightRetryInfo() else createLightNotDetectedInfo())
        initialLight = -100f
        activityView.showProgress2(1)
    }

    /**
     * Each call replaces timeoutTask, so onRefresh can cancel only the most recent one.
     */
    private fun scheduleTimeout() {
        timeoutTask = object : Runnable {
            override fun run() {
                onRefresh()
                activityView.showBottomSheet(25, createProximityNotDetectedInfo())
            }
        }
        handler?.postDelayed(timeoutTask!!, 15000L)
    }

    override fun onStop() {
        // Re-registers the light listener, which an earlier onRefresh may have removed, so
        // readings continue during a prompt.
        sensorManager!!.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_FASTEST)
        // Prompts when light has not failed and the baseline is under 5, which includes the -100
        // marker left by showLightResult. Example: a baseline of 3 lux on the first call shows the
        // first sheet and returns before any proximity step.
        if (lightStatus != -1 && initialLight < 5 && !firstRunDone) {
            showLightResult()
            firstRunDone = true
            return
        } else if (lightStatus != -1 && initialLight < 5 && firstRunDone) {
            if (statusEvent.status == null || statusEvent.status != 2) {
                showLightResult()
                return
            }
        }

        // Reached when light failed, the baseline is at least 5, or the status is 2.
        activityView.showProgress2(2)

        // On API above 26 with the level supported, a display change caused by the screen-off lock
        // is taken as detection. The lock is held at most 15000 ms, the same span as the timeout.
        if (wl != null && Build.VERSION.SDK_INT > 26 && POWER_MANAGER.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK)) {
            releaseResources()
            this.displayManager.registerDisplayListener(displayListener,
                    Handler(Looper.getMainLooper()))
            // Not reference-counted, so one release undoes repeated acquires across calls.
            wl?.setReferenceCounted(false)
            wl?.acquire(15000)
            scheduleTimeout()
        } else {
            checkProximitySensor()
        }
    }

    /**
     * Availability rests on the proximity feature flag only; the light sensor is not checked.
     */
    override fun isEnabled(): Boolean {
        return this.context.packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_PROXIMITY)
    }


    override fun fetchStatus(): StatusEvent {
        return statusEvent
    }

    /**
     * Called on detection and on timeout: stops both sensors, wake lock and display listener, and
     * the pending timeout.
     */
    override fun onRefresh() {
        stopSensing()
        if (timeoutTask != null)
            handler?.removeCallbacks(timeoutTask!!)
        sensorManager?.unregisterListener(this)
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {

    }

    override fun onSensorChanged(event: SensorEvent) {

        if (event.sensor.type == Sensor.TYPE_PROXIMITY) {

            // A value below maximumRange counts as near. Example: with maximumRange 5, a reading
            // of 0 triggers detection and 5 does not.
            if (event.values[0] < event.sensor.maximumRange) {
                AppLog.debug(Gson().toJson(event.sensor.maximumRange))
                onProximityDetected()
            }
        }

        if (event.sensor.type == Sensor.TYPE_LIGHT) {
            // The first sample after a reset becomes the baseline; later ones update currentLight.
            if (initialLight == -100f) {
                initialLight = event.values[0]
            } else {
                currentLight = event.values[0]
            }

            if (currentLight != -100f) {
                // Passes on a fivefold change either way. Example: baseline 100 with current 15
                // passes (15 < 20), current 30 does not; once 1, lightStatus stays 1.
                if (lightStatus != 1 && (currentLight < (initialLight * 0.2) || initialLight < (currentLight * 0.2))) {
                    AppLog.debug("XInitial: $initialLight" + "XCurrent: $currentLight")
                    lightStatus = 1
                }
            }
        }
    }


    fun releaseResources() {
        if (wl != null && wl!!.isHeld) {
            wl?.release()
        }
        // The display listener is removed through MainThreadRunner, while the wake lock is
        // released on the calling thread.
        MainThreadRunner.runOnMainThread {
            displayManager.unregisterDisplayListener(displayListener)
        }
    }

    /**
     * Any change on any display counts as proximity detection; it is registered only in onStop's
     * wake-lock path.
     */
    private val displayListener = object : DisplayManager.DisplayListener {
        override fun onDisplayChanged(displayId: Int) {
            onProximityDetected()
        }

        override fun onDisplayAdded(displayId: Int) {

        }

        override fun onDisplayRemoved(displayId: Int) {

        }
    }


    fun stopSensing() {
        sensorManager?.unregisterListener(this)
        releaseResources()
    }
}
