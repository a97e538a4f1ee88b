/*
 * Runs a timed shake check on the accelerometer and records the outcome as a ShakeEvent on the
 * feature. onStop resets the shake flags and calls registerSensors, which starts a 5-second timer
 * and registers the sensor listener. Accelerometer readings are compared against two thresholds. A
 * strong shake ends the test at once. Otherwise the timer's onFinish either shows a retry sheet or
 * fails the test. stopTest cancels the timer, unregisters the listener and hands the result to
 * reportResult, which writes the feature only once. The flags, counters, registeredSensors and
 * sensorData are shared state between the listener, the timer and onStop.
 */
package alrelio.consumer.diagnosissdk.features

import android.content.Context
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.CountDownTimer
import android.util.SparseArray

import com.google.gson.Gson

import app.common.logging.AppLog

import alrelio.consumer.diagnosissdk.R
import alrelio.consumer.diagnosissdk.diagnosis.bottomSheet.models.BottomSheetInfo
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeature
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter
import alrelio.consumer.diagnosissdk.diagnosis.model.SensorInformationModel
import alrelio.consumer.diagnosissdk.diagnosis.model.SensorModel
import alrelio.consumer.diagnosissdk.diagnosis.model.event.ShakeEvent
import alrelio.consumer.diagnosissdk.diagnosis.presenter.BaseFeaturePresenter
import alrelio.consumer.diagnosissdk.diagnosis.presenter.DiagnosisView
import alrelio.consumer.mirrortestsdk.data.AlrelioPref

// Status codes: 1 = passed, 2 = failed, 3 = not available. 28 is the shake test's component id.
class ShakeTest(
    val view: DiagnosisView,
    private val shakeTestFeature: DiagnosisFeature,
    val context: Context, diagnosisFeatureParameter: DiagnosisFeatureParameter, pref: AlrelioPref
) :
    BaseFeaturePresenter(view, shakeTestFeature, diagnosisFeatureParameter, pref, context) {

    /**
     * Set when a reading exceeds shakeThreshold on both x and y. Cleared by any reading that does
     * not exceed askToShakeThreshold on both.
     */
    private var thresholdPassed: Boolean = false
    /**
     * Set by a medium reading and only cleared again in onStop. It selects the "shake harder"
     * sheet when the timer finishes.
     */
    private var askToShakeMore: Boolean = false
    /**
     * Never cleared, so only the first result this object reaches is written to the feature.
     */
    private var resultReported = false
    /**
     * Checked with <= 2, so the "shake harder" sheet can be shown three times (at counts 0, 1 and
     * 2).
     */
    private var retryCount: Int = 0
    /**
     * Checked with < 2, so the retry question can be shown twice before the test fails.
     */
    private var attemptCount: Int = 0
    /**
     * Compared against raw accelerometer x and y values. For example, x=4.0, y=3.9 passes; x=3.0,
     * y=2.5 only asks for a harder shake; x=5.0, y=1.0 falls through both.
     */
    private val shakeThreshold: Float = 3.8f
    private val askToShakeThreshold: Float = 2.4f
    private val testDurationMillis: Long = 5000
    private val tickIntervalMillis: Long = 1000

    /**
     * The second element marks a required sensor. Only the accelerometer is required, and failing
     * to register it ends the test with status 3.
     */
    private val sensorTypes = arrayOf(
        Pair(Sensor.TYPE_ACCELEROMETER, true),
        Pair(Sensor.TYPE_GYROSCOPE, false),
        Pair(Sensor.TYPE_LIGHT, false),
        Pair(Sensor.TYPE_LINEAR_ACCELERATION, false)
    )
    private val sensorManager by lazy { context.getSystemService(Context.SENSOR_SERVICE) as SensorManager }
    /**
     * Keyed by sensor type. A key is present only while its listener registration is counted as
     * active.
     */
    private val registeredSensors = SparseArray<Sensor>()

    /**
     * Both start at 3 (not available). The accelerometer becomes 1 only on a passing shake; the
     * gyroscope becomes 1 once it delivers a reading.
     */
    private var accelerometerStatus = 3
    private var gyroscopeStatus = 3

    /**
     * Stays at its previous value unless reportResult finds an accelerometer or gyroscope model in
     * sensorData.
     */
    private var resultCode = 3

    private val sensorData: SensorRecorder = SensorRecorder()

    private fun isSensorUnregistered(sensorType: Int): Boolean = registeredSensors.indexOfKey(sensorType) < 0

    /**
     * The timer is started before registration so that a stopTest(3) for a missing accelerometer
     * cancels it.
     */
    private fun registerSensors() {
        testTimer.start()
        for (sensorType in sensorTypes) {
            val sensor = sensorManager.getDefaultSensor(sensorType.first)
            // Falls back to the numeric sensor type so the log lines below still name something
            // when no sensor exists.
            val sensorName: Any = sensor?.name ?: sensorType.first

            // A sensor counts as registered only when it exists and registerListener returns true.
            if (sensor != null && sensorManager.registerListener(
                    sensorListener,
                    sensor,
                    SensorManager.SENSOR_DELAY_UI
                )
            ) {
                AppLog.debug("Registered sensor ($sensorName), waiting for sensor changed events")
                registeredSensors.put(sensorType.first, sensor)
            } else {
                AppLog.warn("Could not register sensor ($sensorName)")
                if (sensorType.second) {
                    stopTest(3)
                }
            }
        }
    }

    private val sensorListener: SensorEventListener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent?) {
            // Read once per event; the accelerometer branch needs it to be false, and the other
            // branches need it to be true.
            val accelerometerUnregistered = isSensorUnregistered(Sensor.TYPE_ACCELEROMETER)

            when (event?.sensor?.type) {

                Sensor.TYPE_ACCELEROMETER -> {
                    if (accelerometerUnregistered) return

                    val values = event?.values!!
                    val sensorInformation = SensorInformationModel(values[0], values[1], values[2])
                    // Drops the previous accelerometer model, so sensorData holds only the latest
                    // reading per sensor name.
                    val index = sensorData.getModels().find { s ->
                        s.sensorName == "Accelerometer"
                    }
                    index?.let { sensorData.getModels().remove(it) }
                    sensorData.addModel(SensorModel("Accelerometer", arrayListOf(sensorInformation)))

                    // Both x and y must be strictly above the threshold; a strong shake along one
                    // axis alone does not pass.
                    if (values[0] > shakeThreshold && values[1] > shakeThreshold) {
                        AppLog.debug("SHAKE_THRESHOLD PASSED")
                        accelerometerStatus = 1
                        thresholdPassed = true
                        // Calls the finish logic directly instead of waiting for the timer. With
                        // thresholdPassed true, this leads to stopTest(1), which cancels the
                        // countdown.
                        testTimer.onFinish()
                    } else if (values[0] > askToShakeThreshold && values[1] > askToShakeThreshold) {
                        AppLog.debug("MIN_THRESHOLD_TO_ASK_USER_TO_SHAKE_MORE PASSED")
                        askToShakeMore = true
                    } else {
                        AppLog.debug("testPassed False")
                        thresholdPassed = false
                    }
                }

                // The other sensors are only sampled while the accelerometer is not registered.
                Sensor.TYPE_GYROSCOPE -> {
                    if (!accelerometerUnregistered) return
                    if (isSensorUnregistered(Sensor.TYPE_GYROSCOPE)) return

                    // One reading is enough for each of these sensors. After recording it, the
                    // branch unregisters that sensor and removes its key, so later queued events
                    // return early at the check above.
                    val values = event?.values!!
                    AppLog.debug("onSensorChanged: TYPE_GYROSCOPE -> ${values[0]} ${values[1]} ${values[2]}")

                    val sensorInformation = SensorInformationModel(values[0], values[1], values[2])
                    val index = sensorData.getModels().find { s ->
                        s.sensorName == "Gyroscope"
                    }
                    index?.let { sensorData.getModels().remove(it) }
                    sensorData.addModel(SensorModel("Gyroscope", arrayListOf(sensorInformation)))

                    val sensor = registeredSensors.get(Sensor.TYPE_GYROSCOPE)
                    gyroscopeStatus = 1

                    sensorManager.unregisterListener(this, sensor)
                    registeredSensors.remove(Sensor.TYPE_GYROSCOPE)
                }

                Sensor.TYPE_LIGHT -> {
                    if (!accelerometerUnregistered) return
                    if (isSensorUnregistered(Sensor.TYPE_LIGHT)) return

                    val values = event?.values!!
                    AppLog.debug("onSensorChanged: TYPE_LIGHT -> ${values[0]}")

                    val sensorInformation = SensorInformationModel(values[0])
                    val index = sensorData.getModels().find { s ->
                        s.sensorName == "Ambient Light"
                    }
                    index?.let { sensorData.getModels().remove(it) }
                    sensorData.addModel(SensorModel("Ambient Light", arrayListOf(sensorInformation)))

                    val sensor = registeredSensors.get(Sensor.TYPE_LIGHT)

                    sensorManager.unregisterListener(this, sensor)
                    registeredSensors.remove(Sensor.TYPE_LIGHT)
                }

                Sensor.TYPE_LINEAR_ACCELERATION -> {
                    if (!accelerometerUnregistered) return
                    if (isSensorUnregistered(Sensor.TYPE_LINEAR_ACCELERATION)) return

                    val values = event?.values!!
                    AppLog.debug("onSensorChanged: TYPE_LINEAR_ACCELERATION -> ${values[0]} ${values[1]} ${values[2]}")

                    val sensorInformation = SensorInformationModel(values[0], values[1], values[2])
                    val index = sensorData.getModels().find { s ->
                        s.sensorName == "Linear Acceleration"
                    }
                    index?.let { sensorData.getModels().remove(it) }
                    sensorData.addModel(SensorModel("Linear Acceleration", arrayListOf(sensorInformation)))

                    val sensor = registeredSensors.get(Sensor.TYPE_LINEAR_ACCELERATION)

                    sensorManager.unregisterListener(this, sensor)
                    registeredSensors.remove(Sensor.TYPE_LINEAR_ACCELERATION)
                }
            }
        }

        // Accuracy changes are ignored.
        override fun onAccuracyChanged(sensor: Sensor?, i: Int) {

        }
    }

    private val testTimer: CountDownTimer = object : CountDownTimer(testDurationMillis, tickIntervalMillis) {
        override fun onFinish() {
            // Decides the outcome when time runs out or after a passing shake. Example with no
            // passing shake but a medium one each time: three "shake harder" sheets (retryCount 0,
            // 1, 2). Then, with retryCount at 3, two retry questions (attemptCount 0, 1). The next
            // finish calls stopTest(2).
            if (thresholdPassed) {
                stopTest(1)
            } else {
                if (askToShakeMore && retryCount <= 2) {
                    retryCount++
                    sensorManager.unregisterListener(sensorListener)
                    view.showBottomSheet(
                        28,
                        BottomSheetInfo(
                            28,
                            context.getString(R.string.serv_shake_test),
                            context.getString(R.string.serv_shake_device_harder),
                            "",
                            0,
                            context.getString(R.string.serv_done),
                            "",
                            ""
                        )
                    )
                } else {
                    // attemptCount counts the retry questions shown; after two, this branch ends
                    // with a failure.
                    if (attemptCount < 2) {
                        // Also reached without any medium reading, because a false askToShakeMore
                        // skips straight to this branch.
                        attemptCount++
                        sensorManager.unregisterListener(sensorListener)
                        view.showBottomSheet(
                            28,
                            BottomSheetInfo(
                                28,
                                context.getString(R.string.serv_shake_test),
                                context.getString(R.string.serv_shake_device_q),
                                "",
                                0,
                                context.getString(R.string.serv_retry),
                                context.getString(R.string.serv_yes),
                                ""
                            )
                        )
                    } else {
                        stopTest(2)
                    }
                }
            }
        }

        // Ticks only log the remaining milliseconds.
        override fun onTick(l: Long) {
            AppLog.debug("onTick =$l")
        }

    }

    private fun reportResult(result: Int) {
        // Serialized before the loop, for the log line below.
        val sensorsData = sensorData.toJson2()

        // resultCode takes the given result only if an accelerometer or gyroscope model was
        // recorded. For example, a stopTest(2) with no readings at all still reports the earlier
        // resultCode, initially 3.
        sensorData.getModels().forEach {
            // 223 = accelerometer, 224 = gyroscope component ids
            val featureId = when (it.sensorName) {
                "Accelerometer" -> 223
                "Gyroscope" -> 224
                else -> -1
            }
            if (featureId > 0) {
                AppLog.debug(Gson().toJson(it.informationModel))
                resultCode = result
            }
        }

        if (!resultReported) {
            resultReported = true
            AppLog.debug("Result data -> $sensorsData")
            shakeTestFeature.event =
                ShakeEvent(resultCode, accelerometerStatus, gyroscopeStatus)

            shakeTestFeature.status = resultCode
            // The item is enabled only for a pass (1); fail and not-available both disable it.
            view.setItemEnabled(
                28,
                resultCode == 1
            )
        }
    }

    private fun stopTest(result: Int) {
        // The timer is cancelled first so onFinish cannot fire again after the result is reported.
        testTimer.cancel()
        sensorManager.unregisterListener(sensorListener)
        reportResult(result)
    }

    override fun onStop() {
        // Only the two shake flags are reset. The retry and attempt counters, statuses and
        // resultReported keep their values across onStop calls.
        thresholdPassed = false
        askToShakeMore = false
        registerSensors()
    }

    /**
     * The test is offered only when the device reports an accelerometer feature.
     */
    override fun isEnabled(): Boolean =
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER)

    /**
     * Holds one SensorModel per sensor name, as the listener removes the old model before adding a
     * new one.
     */
    class SensorRecorder {
        private val models: ArrayList<SensorModel> = arrayListOf()

        fun addModel(sensorInformation: SensorModel) {
            models.add(sensorInformation)
        }

        // Returns the live list, so removals made by callers change the recorder itself.
        fun getModels(): ArrayList<SensorModel> {
            return models
        }

        // Gson serializes this recorder object, so the output wraps the models list in an object.
        fun toJson2(): String {
            return Gson().toJson(this)
        }
    }
}
