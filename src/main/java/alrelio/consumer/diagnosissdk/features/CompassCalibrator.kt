package alrelio.consumer.diagnosissdk.features

import android.content.Context
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Handler
import android.os.Looper
import app.common.logging.AppLog
import alrelio.consumer.diagnosissdk.R
import alrelio.consumer.diagnosissdk.diagnosis.bottomSheet.models.BottomSheetInfo
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeature
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter
import alrelio.consumer.diagnosissdk.diagnosis.presenter.DiagnosisView
import alrelio.consumer.diagnosissdk.diagnosis.presenter.SensorPresenter
import alrelio.consumer.mirrortestsdk.data.AlrelioPref

/**
 * Class to calibrate compass sensor
 */
class CompassCalibrator(private val view: DiagnosisView, private val compassFeature: DiagnosisFeature, private val context: Context, diagnosisFeatureParameter: DiagnosisFeatureParameter, alrelioPref: AlrelioPref) : SensorPresenter(view, compassFeature, diagnosisFeatureParameter, alrelioPref, context), SensorEventListener {

    /**
     * Null until onToggle has run initSensors, which it does before registering the listener.
     */
    private var sensorManager: SensorManager? = null
    private var sensor: Sensor? = null

    // Accelerometer and Magnetometer sensor values
    private val accelValues = FloatArray(3)
    private val magnetoValues = FloatArray(3)

    // Status of each sensor - event triggered or not
    private var accelReceived: Boolean = false
    private var magnetoReceived: Boolean = false
    /**
     * Holds the last SensorManager accuracy reported for the magnetometer, from 0 (unreliable) to
     * 3 (high); -1 means no report arrived during the window.
     */
    private var accuracy = -1
    /**
     * Stays -1 (failed) unless evaluateCalibration sees accuracy 1 to 3, where it becomes 1
     * (passed).
     */
    private var status = -1

    /**
     * Counts evaluations that ended without usable accuracy; it is copied into
     * compassFeature.retries and never reset here.
     */
    private var retries = 0

    private var handler: Handler? = null
    private var timeoutRunnable: Runnable? = null

    /**
     * Picks the first calibration prompt; every later failed evaluation shows the try-again sheet
     * instead.
     */
    private var firstAttempt = true

    override fun isEnabled(): Boolean =
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS)

    /**
     * Failures set the status and re-enable item 29 so the user can start the test again.
     */
    override fun onToggle(isUserPrompted: Boolean) {

        val packageManager = context.packageManager

        // If the device has no compass sensor, mark the test as failed
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS)) {

            status = -1
            compassFeature.status = status

            // enable the compass item again
            view.setItemEnabled(29, true)
            return
        }

        initSensors()

        // Register to compass sensor and if it fails, mark the test as failed
        if (false == sensorManager?.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI)) {

            status = -1
            compassFeature.status = status

            // enable the compass item again
            view.setItemEnabled(29, true)
            return
        }

        //launching a timer to read  accelerometer and Magnetometer sensor value for 5 seconds
        // Only for foreground diagnosis
        if (isUserPrompted) {
            handler = Handler(Looper.getMainLooper())
        }

        // Foreground runs evaluate on the main looper after 5000 ms; background runs use their own
        // thread, which sleeps for the same 5 seconds.
        if (isUserPrompted) {
            timeoutRunnable = Runnable {
                val thread = Thread.currentThread()
                AppLog.debug("check compass For Activity Thread" + thread.id)
                evaluateCalibration()
                // The runnable is posted once, so removing it here only clears a callback that has
                // already fired.
                handler?.removeCallbacks(timeoutRunnable!!)
            }
            handler?.postDelayed(timeoutRunnable!!, 5000)
        } else {
            //launching a timer to read the sensor value for 5 seconds
            val thread = Thread(Runnable {
                // The looper is told to quit once the evaluation is done, so Looper.loop() below
                // returns after the messages already posted to it and the thread ends.
                Looper.prepare()
                val t = Thread.currentThread()
                AppLog.debug("check compass For Service Thread" + t.id)
                try {
                    Thread.sleep(5000)
                } catch (e: InterruptedException) {
                    AppLog.debug(e.localizedMessage)
                }
                evaluateCalibration()
                Looper.myLooper()?.quitSafely()
                Looper.loop()
            })
            thread.start()
        }
    }

    /**
     * Function is used to unregister  the accelerometer and Magnetometer sensor
     */
    private fun unregisterSensor() {
        sensorManager?.unregisterListener(this)
    }

    /**
     * Function is used to initialize the sensor manager and the magnetometer sensor
     */
    private fun initSensors() {
        val packageManager = context.packageManager
        sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // The returned accelerometer is not stored or registered, so accelValues stays all zeros
        // and accelReceived stays false unless an accelerometer event arrives anyway.
        sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        sensor = sensorManager?.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
    }


    /**
     * Function is used to evaluate the calibration state (Accuracy/Accelerometer/Magnetometer sensor values).
     * If the accuracy is not at least low, then we prompt user to calibrate the compass
     */
    private fun evaluateCalibration() {
        // Stop listening before reading accuracy and values so late callbacks cannot change them
        // while the result is built.
        unregisterSensor()
        // Accuracy 1, 2 or 3 passes; 0 (unreliable) or -1 (no report) counts as a retry and brings
        // up a calibration sheet.
        if (accuracy == 3 || accuracy == 2 || accuracy == 1) {
            compassFeature.extras = "Accuracy " + accuracyLabel(accuracy) + " Accel set: " + accelReceived + " value: " + accelValues.contentToString() + "  Magneto set: " + magnetoReceived + " value: " + magnetoValues.contentToString()
            compassFeature.retries = retries

            status = 1
            compassFeature.status = status
            // enable the compass item again
            view.setItemEnabled(29, true)

        } else {
            retries++
            compassFeature.extras = "Accuracy " + accuracyLabel(accuracy) +
                    " Accel set: " + accelReceived + " value: " +
                    "X :" + accelValues[0] +
                    " Y :" + accelValues[1] +
                    " Z :" + accelValues[2] +


                    "  Magneto set: " + magnetoReceived + " value: " +
                    "X :" + magnetoValues[0] +
                    " Y :" + magnetoValues[1] +
                    " Z :" + magnetoValues[2] + " "


            compassFeature.retries = retries

            if (firstAttempt) {
                firstAttempt = false
                view.showBottomSheet(29, BottomSheetInfo(29, context.getString(R.string.calibrate_compass), context.getString(R.string.serv_tilt_move_phone), "", 0,
                        context.getString(R.string.serv_done), "", ""))
            } else {
                val bottomSheetInfo = BottomSheetInfo(29,
                        context.getString(R.string.serv_try_again), context.getString(R.string.serv_calibrate_compass_ask), "", 0,
                        context.getString(R.string.serv_retry), context.getString(R.string.serv_done), "")
                view.showBottomSheet(29, bottomSheetInfo)
            }
        }
        // In the failure branch status keeps its earlier value, which is -1 unless a previous run
        // passed.
        compassFeature.status = status
    }

    override fun onStart() {
        // Stops any sensor updates still pending from an earlier run.
        unregisterSensor()
    }

    /**
     * To get the accuracy sensor value
     *
     * @param sensor sensor whose accuracy changed
     * @param accuracy new accuracy of the sensor
     */
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        // The non-null assertion throws if the framework ever passes a null sensor; only the
        // magnetometer's accuracy is kept.
        if (sensor!!.type == Sensor.TYPE_MAGNETIC_FIELD) {
            this.accuracy = accuracy

        }
    }

    /**
     * To Get the Accelerometer and Magnetometer sensor values
     *
     * @param event SensorEvent : which sensor values changed
     */
    override fun onSensorChanged(event: SensorEvent?) {
        if (event?.sensor?.type == Sensor.TYPE_ACCELEROMETER) {
            System.arraycopy(event.values, 0, accelValues, 0, event.values.size)
            accelReceived = true
        }

        if (event?.sensor?.type == Sensor.TYPE_MAGNETIC_FIELD) {

            // The explicit index copies below duplicate this arraycopy; both assume at least 3
            // values, or the array copy throws.
            System.arraycopy(event.values, 0, magnetoValues, 0, event.values.size)

            magnetoReceived = true
            magnetoValues[0] = event.values[0]
            magnetoValues[1] = event.values[1]
            magnetoValues[2] = event.values[2]

            AppLog.debug(("Field:: X :" + magnetoValues[0] +
                    " Y :" + magnetoValues[1] +
                    " Z :" + magnetoValues[2] + " ").trimIndent())
            //Rotation matrix based on current readings from accelerometer and magnetometer.
            val rotationMatrix = FloatArray(9)
            val inclinationMatrix = FloatArray(9)

            // Uses whatever accelerometer values are stored; with all zeros getRotationMatrix
            // returns false and leaves the matrices unchanged.
            SensorManager.getRotationMatrix(rotationMatrix, inclinationMatrix, accelValues, magnetoValues)

            //clone the event sensor value
            val eventSensorValueClone = event.values.clone()

            //Multiply the rotation matrix by the magnetic field vector.
            val sensorMultiplyOrientation = floatArrayOf(
                    rotationMatrix[0] * eventSensorValueClone[0] + rotationMatrix[1] * eventSensorValueClone[1] + rotationMatrix[2] * eventSensorValueClone[2],
                    rotationMatrix[3] * eventSensorValueClone[0] + rotationMatrix[4] * eventSensorValueClone[1] + rotationMatrix[5] * eventSensorValueClone[2],
                    rotationMatrix[6] * eventSensorValueClone[0] + rotationMatrix[7] * eventSensorValueClone[1] + rotationMatrix[8] * eventSensorValueClone[2])

            AppLog.debug(("Field2:: X :" + sensorMultiplyOrientation[0] +
                    " Y :" + sensorMultiplyOrientation[1] +
                    " Z :" + sensorMultiplyOrientation[2] + " ").trimIndent())
        }

    }

    /**
     * Function is to get the accuracy level of the sensor
     *
     * @param accuracy integer
     * @return String
     */
    private fun accuracyLabel(accuracy: Int): String {
        // -1 is this class's own "no report" marker; other values outside 0 to 3 map to an empty
        // label.
        return when (accuracy) {
            -1 -> "No Contact"
            0 -> "Un reliable"
            1 -> "Low"
            2 -> "Medium"
            3 -> "High"
            else ->

                ""
        }
    }

}
