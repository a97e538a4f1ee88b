/*
 * Runs a one-shot hardware diagnosis over messaging, calling, an IR emitter and eight motion and
 * environment sensors, then reports one pass or fail status for the whole group. onStateChanged
 * resets the per-check status fields, builds the per-feature map, runs the instant capability
 * checks, registers a listener for every sensor that exists, and schedules finishSensorCheck two
 * seconds later on the main looper or on a new background thread. While that window is open,
 * onSensorChanged records the first reading of each sensor and moves its status from 2 to 1.
 * finishSensorCheck then copies the statuses into the features, works out the group result and
 * pushes it to the DiagnosisView unless onReset has stopped the run.
 */
package alrelio.consumer.diagnosissdk.features;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.ConsumerIrManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import app.common.logging.AppLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import alrelio.consumer.diagnosissdk.diagnosis.presenter.DiagnosisView;
import alrelio.consumer.diagnosissdk.diagnosis.presenter.SensorStatePresenter;
import alrelio.consumer.diagnosissdk.support.DiagnosisUtilsKt;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeature;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter;
import alrelio.consumer.diagnosissdk.diagnosis.model.event.SensorDataEvent;
import alrelio.consumer.diagnosissdk.diagnosis.model.event.StatusEvent;
import alrelio.consumer.mirrortestsdk.data.AlrelioPref;
import alrelio.consumer.mirrortestsdk.util.ActivityUtils;
import alrelio.consumer.mirrortestsdk.util.ConfigUtilsKt;

/**
 * Acts as presenter and as its own SensorEventListener, so one instance is registered for every
 * sensor and unregisterListener(this) drops them all at once.
 */
public class SensorFeature extends SensorStatePresenter implements SensorEventListener {

    /**
     * Feature objects keyed by feature id (22, 23, 24 and 27 to 34), rebuilt by initState and
     * createFeatures on every run; every id passed to setFeatureStatus, setFeatureEvent or
     * getOrCreateEvent must be present here.
     */
    private HashMap<Integer, DiagnosisFeature> features;

    private final Context context;
    private final DiagnosisView controller;
    private final DiagnosisFeature feature;
    /**
     * Event of the group feature, reused from the feature when it already has one, so its status
     * is overwritten in place at the end of each run.
     */
    private StatusEvent statusEvent;
    /**
     * Latest accelerometer and gravity readings, kept so syncGravityAndAccelerometer can copy one
     * into the other; initState clears them at the start of each run.
     */
    private SensorDataEvent accelerometerEvent;
    private SensorDataEvent gravityEvent;

    // status values: 1 = passed, 2 = pending (failed if still pending at the end), -1 = not available
    private int messagingStatus;
    private int callStatus;
    private int irStatus;
    private int accelerometerStatus;
    private int magneticFieldStatus;
    private int heartRateStatus;
    private int gyroscopeStatus;
    private int gravityStatus;
    private int humidityStatus;
    private int pressureStatus;
    private int temperatureStatus;

    /**
     * Created only when the run starts from an activity; the background path does not create it,
     * which is why onReset checks it for null.
     */
    private Handler handler;
    private Runnable checkRunnable;

    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Sensor heartRateSensor;
    private Sensor magneticFieldSensor;
    private Sensor gyroscopeSensor;
    private Sensor temperatureSensor;
    private Sensor pressureSensor;
    private Sensor humiditySensor;
    private Sensor gravitySensor;

    /**
     * Filled only by setFeatureStatus during finishSensorCheck, so after a run it holds the eleven
     * features that applyFeatureStatuses writes.
     */
    private HashMap<Integer, DiagnosisFeature> featureResults;
    /**
     * Keys for successive values of a sensor event: index 0 is X, index 1 is Y, and so on.
     */
    private final String[] axisLabels = { "X", "Y", "Z", "U", "V", "W" };

    private AlrelioPref pref;

    private DiagnosisFeatureParameter parameter;

    /**
     * Set by onReset; stops a check that still finishes afterwards from updating the view.
     */
    private boolean stoppedFromActivity;

    /**
     * Starts true each run and is cleared by any feature left at status 2; a status of -1 does not
     * clear it.
     */
    private boolean allSensorsPassed;

    public SensorFeature(DiagnosisView controller,
                         DiagnosisFeature feature,
                         Context context,
                         DiagnosisFeatureParameter parameter,
                         AlrelioPref pref) {

        super(controller, feature, parameter, pref, context);
        this.context = context;
        this.controller = controller;
        this.feature = feature;
        this.pref = pref;
        this.parameter = parameter;
    }

    /**
     * Each register method marks its sensor -1 when the device has none, so a missing sensor
     * counts as not available rather than failed; otherwise the listener is added and the status
     * stays 2 until a reading arrives.
     */
    private void registerHeartRateSensor() {
        if (heartRateSensor == null) {
            AppLog.log("Heat Rate null");
            heartRateStatus = -1;
        } else {
            sensorManager.registerListener(this, heartRateSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    private void registerHumiditySensor() {
        if (humiditySensor == null) {
            AppLog.log("Humidity null");
            humidityStatus = -1;
        } else {
            sensorManager.registerListener(this, humiditySensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    private void registerMagneticFieldSensor() {
        if (magneticFieldSensor == null) {
            AppLog.log("Magnetic Field null");
            magneticFieldStatus = -1;
        } else {
            sensorManager.registerListener(this, magneticFieldSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * Used only when parameter.isMedion() is true: if exactly one of accelerometer and gravity
     * produced a reading and the other sensor exists but stayed silent, the reading is shared with
     * it and it is marked passed. Example: the accelerometer reports while the gravity sensor
     * stays silent, so gravityStatus becomes 1 and feature 31 gets the same event object as
     * feature 27. If both or neither reported, nothing changes.
     */
    private void syncGravityAndAccelerometer() {
        if (gravitySensor == null && accelerometer == null) return;

        SensorDataEvent updatedAccelerometer = accelerometerEvent;

        if (updatedAccelerometer != null && gravityEvent == null && gravitySensor != null) {
            gravityStatus = 1;
            gravityEvent = updatedAccelerometer;
            setFeatureEvent(31, gravityEvent);
        } else if (gravityEvent != null && updatedAccelerometer == null && accelerometer != null) {
            accelerometerStatus = 1;
            accelerometerEvent = gravityEvent;
            setFeatureEvent(27, accelerometerEvent);
        }
    }

    /**
     * Writes one final status into the feature's event and, unless parameter.isMedion() is true,
     * into the feature itself, then records the feature in featureResults. A status of 2 here
     * means no result arrived in time, so it clears allSensorsPassed.
     */
    private void setFeatureStatus(int featureId, int status) {
        DiagnosisFeature updateFeature = features.get(featureId);
        SensorDataEvent updatedEvent = getOrCreateEvent(featureId);
        updatedEvent.setStatus(status);

        if (!parameter.isMedion()) {
            updateFeature.setStatus(status);
        }

        if (status == 2) {
            allSensorsPassed = false;
        }

        updateFeature.setEvent(updatedEvent);
        featureResults.put(featureId, updateFeature);
    }

    /**
     * Attaches a reading to the feature without touching its status or featureResults;
     * setFeatureStatus writes the status later.
     */
    private void setFeatureEvent(int featureId, SensorDataEvent updatedEvent) {
        DiagnosisFeature updateFeature = features.get(featureId);
        updateFeature.setEvent(updatedEvent);
    }

    /**
     * Runs after the listeners are removed and after the optional gravity and accelerometer sync,
     * so the status fields it copies are final.
     */
    private void applyFeatureStatuses() {
        setFeatureStatus(22, messagingStatus);
        setFeatureStatus(23, callStatus);
        setFeatureStatus(24, irStatus);
        setFeatureStatus(27, accelerometerStatus);
        setFeatureStatus(28, magneticFieldStatus);
        setFeatureStatus(29, heartRateStatus);
        setFeatureStatus(30, gyroscopeStatus);
        setFeatureStatus(31, gravityStatus);
        setFeatureStatus(32, humidityStatus);
        setFeatureStatus(33, pressureStatus);
        setFeatureStatus(34, temperatureStatus);
    }

    /**
     * unregisterListener(this) removes this listener from every sensor it was registered for; the
     * null check covers onReset arriving before initSensors has run.
     */
    private void unregisterSensors() {
        if (sensorManager != null)
            sensorManager.unregisterListener(this);
    }

    /**
     * Order matters: listeners are removed first so no more readings arrive, the sync runs before
     * applyFeatureStatuses so a copied status is the one written, and the group status is worked
     * out only after every feature result exists.
     */
    private void finishSensorCheck() {
        // Unregistering the sensors
        unregisterSensors();

        // sync accelerometer and gravity
        if (parameter.isMedion()) {
            syncGravityAndAccelerometer();
        }

        // write the status in the features results.
        applyFeatureStatuses();

        // check if all sensors have successfully completed the check.
        for (int id : featureResults.keySet()) {
            // Also catches a feature whose own status is 2 when parameter.isMedion() is true,
            // because in that case setFeatureStatus leaves the feature's own status unchanged.
            if (featureResults.get(id).getStatus() == 2) {
                allSensorsPassed = false;
                break;
            }
        }

        ArrayList<DiagnosisFeature> valuesList = new ArrayList<>(featureResults.values());

        // modify statuses of sensor feature
        if (allSensorsPassed) {
            // Example: every feature at 1 or -1 gives the group status 1, while a single IR
            // transmit exception (irStatus 2) gives 2.
            feature.setStatus(1);
        } else {
            feature.setStatus(2);
        }

        // write to the event of the sensor feature
        statusEvent.setStatus(feature.getStatus());
        feature.setEvent(statusEvent);

        AppLog.log("Came to Sensor Complete");
        AppLog.log("isStoppedFromActivity : " + stoppedFromActivity);

        // show the evaluated status on the UI
        if (!stoppedFromActivity) {
            // Skipped after onReset, which matters for the background thread, because onReset
            // cannot cancel it the way it removes the main-thread callback.
            controller.showFeatures(valuesList);
            // Item 11 is enabled only when the whole group passed.
            controller.setItemEnabled(11, allSensorsPassed);
        }
    }

    /**
     * Ids created here must match those used by applyFeatureStatuses and onSensorChanged, since
     * both look features up by id.
     */
    private void createFeatures() {

        // Every entry builds its config from getDiagnosisConfig(pref) and looks it up by the
        // feature name.
        features.put(22, DiagnosisUtilsKt.createSensorFeature(
                22,
                "MessageService",
                new SensorDataEvent(),
                ConfigUtilsKt.getDiagnosisConfig(pref).get("MessageService")
        ));

        features.put(23, DiagnosisUtilsKt.createSensorFeature(
                23,
                "CallService",
                new SensorDataEvent(),
                ConfigUtilsKt.getDiagnosisConfig(pref).get("CallService")
        ));

        features.put(24, DiagnosisUtilsKt.createSensorFeature(
                24,
                "IRSensor",
                new SensorDataEvent(),
                ConfigUtilsKt.getDiagnosisConfig(pref).get("IRSensor")
        ));

        features.put(27, DiagnosisUtilsKt.createSensorFeature(
                27,
                "Accelerometer",
                new SensorDataEvent(),
                ConfigUtilsKt.getDiagnosisConfig(pref).get("Accelerometer")
        ));

        features.put(28, DiagnosisUtilsKt.createSensorFeature(
                28,
                "MagneticField",
                new SensorDataEvent(),
                ConfigUtilsKt.getDiagnosisConfig(pref).get("MagneticField")
        ));

        features.put(29, DiagnosisUtilsKt.createSensorFeature(
                29,
                "HeartRate",
                new SensorDataEvent(),
                ConfigUtilsKt.getDiagnosisConfig(pref).get("HeartRate")
        ));

        features.put(30, DiagnosisUtilsKt.createSensorFeature(
                30,
                "Gyroscope",
                new SensorDataEvent(),
                ConfigUtilsKt.getDiagnosisConfig(pref).get("Gyroscope")
        ));

        features.put(31, DiagnosisUtilsKt.createSensorFeature(
                31,
                "Gravity",
                new SensorDataEvent(),
                ConfigUtilsKt.getDiagnosisConfig(pref).get("Gravity")
        ));

        features.put(32, DiagnosisUtilsKt.createSensorFeature(
                32,
                "Humidity",
                new SensorDataEvent(),
                ConfigUtilsKt.getDiagnosisConfig(pref).get("Humidity")
        ));

        features.put(33, DiagnosisUtilsKt.createSensorFeature(
                33,
                "AirPressure",
                new SensorDataEvent(),
                ConfigUtilsKt.getDiagnosisConfig(pref).get("AirPressure")
        ));

        features.put(34, DiagnosisUtilsKt.createSensorFeature(
                34,
                "AirTemperature",
                new SensorDataEvent(),
                ConfigUtilsKt.getDiagnosisConfig(pref).get("AirTemperature")
        ));
    }

    /**
     * Passes when some activity answers ACTION_CALL on a tel: URI; when parameter.isMedion() is
     * true, a tablet is reported as not available even if it could call. The negative outcome is
     * -1, not 2, so it never fails the group.
     */
    private void checkCallCapability() {
        Uri number = Uri.parse("tel:");
        Intent callIntent = new Intent(Intent.ACTION_CALL, number);

        if (canHandleIntent(context, callIntent) && (!parameter.isMedion() || !ActivityUtils.isOnTablet(context))) {
            callStatus = 1;
            AppLog.log("Device can call");
        } else {
            AppLog.log("Device can not call");
            callStatus = -1;
        }
    }

    /**
     * A present emitter that transmits without throwing gives 1, an exception gives 2 and counts
     * as a failure, and no emitter or a platform below KitKat, where ConsumerIrManager is not
     * available, gives -1.
     */
    private void checkIrEmitter() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ConsumerIrManager irManager = (ConsumerIrManager) context.getSystemService(Context.CONSUMER_IR_SERVICE);

            if (irManager != null && irManager.hasIrEmitter()) {
                AppLog.log("IR Sensor present");

                try {

                    irManager.transmit(38028, irPatternPrimary); // check for primary pattern

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                        irManager.transmit(38028, irPatternPrimary); // check for primary pattern

                    } else {
                        String androidOsVersion = Build.VERSION.RELEASE;
                        String majorOsVersionNum = androidOsVersion.substring(androidOsVersion.lastIndexOf(".") + 1);
                        int majorOsVersion = Integer.valueOf(majorOsVersionNum); // obtains the last part of the os version.

                        if (majorOsVersion < 3) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                irManager.transmit(38028, irPatternAlternate);
                            }
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                irManager.transmit(38028, irPatternPrimary);
                            }
                        }
                    }

                    // Reached only when every transmit call above returned normally.
                    irStatus = 1;

                } catch (Exception e) {
                    AppLog.log(e.getLocalizedMessage());
                    AppLog.log("IR Sensor not working");
                    irStatus = 2;
                }

            } else {
                AppLog.log("IR Sensor not present");
                irStatus = -1;
            }

        } else {
            irStatus = -1;
        }
    }

    /**
     * Same rule as checkCallCapability, using ACTION_SENDTO on an smsto: URI.
     */
    private void checkMessagingCapability() {
        Uri smsTo = Uri.parse("smsto:");
        Intent i = new Intent(Intent.ACTION_SENDTO, smsTo);

        if (canHandleIntent(context, i) && (!parameter.isMedion() || !ActivityUtils.isOnTablet(context))) {
            AppLog.log("capable for messaging");
            messagingStatus = 1;
        } else {
            AppLog.log("Not capable for messaging");
            messagingStatus = -1;
        }
    }

    /**
     * Keeps only the first reading of each sensor type: while its status is 2, the reading is
     * copied into that feature's event and the status becomes 1, and any later event of the same
     * type unregisters just that sensor while the others keep listening. A reading therefore only
     * has to arrive before finishSensorCheck for its sensor to pass.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {

        // Unregistering the sensors which have completed detection.
        // Accelerometer stuff
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {

            if (accelerometerStatus == 2) {
                AppLog.log("SensorAccelerometer " + event.values[0]);
                accelerometerStatus = 1;
                SensorDataEvent accelerometerEvent = getOrCreateEvent(27);

                // filling the event.
                accelerometerEvent = fillEventFromSensor(event, accelerometerEvent);
                accelerometerEvent.setStatus(1);

                // saving the event variable, for comparison with gravity if gravity fetching is a failure
                this.accelerometerEvent = accelerometerEvent;

                setFeatureEvent(27, accelerometerEvent);

            } else {
                sensorManager.unregisterListener(this, accelerometer);
            }
        }

        // Magnetic Field Stuff
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {

            if (magneticFieldStatus == 2) {
                AppLog.log("Magnetic Field " + event.values[0]);
                magneticFieldStatus = 1;

                SensorDataEvent magEvent = getOrCreateEvent(28);

                // filling the event.
                magEvent = fillEventFromSensor(event, magEvent);
                magEvent.setStatus(1);

                setFeatureEvent(28, magEvent);

            } else {
                sensorManager.unregisterListener(this, magneticFieldSensor);
            }
        }

        // Heart Rate Stuff
        if (event.sensor.getType() == Sensor.TYPE_HEART_RATE) {
            // get rate
            if (heartRateStatus == 2) {
                AppLog.log("Heart Rate " + event.values[0]);
                heartRateStatus = 1;

                SensorDataEvent heartRateEvent = getOrCreateEvent(29);

                // filling the event.
                heartRateEvent = fillEventFromSensor(event, heartRateEvent);
                heartRateEvent.setStatus(1);

                setFeatureEvent(29, heartRateEvent);
            } else {
                sensorManager.unregisterListener(this, heartRateSensor);
            }
        }

        // Gyroscope stuff
        if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {

            if (gyroscopeStatus == 2) {
                AppLog.log("Gyroscope " + event.values[0]);
                gyroscopeStatus = 1;

                SensorDataEvent gyroscopeEvent = getOrCreateEvent(30);
                // filling the event.
                gyroscopeEvent = fillEventFromSensor(event, gyroscopeEvent);
                gyroscopeEvent.setStatus(1);

                setFeatureEvent(30, gyroscopeEvent);

            } else {
                sensorManager.unregisterListener(this, gyroscopeSensor);
            }
        }

        // Gravity stuff
        if (event.sensor.getType() == Sensor.TYPE_GRAVITY) {
            if (gravityStatus == 2) {
                AppLog.log("Gravity " + event.values[0] + " " + event.values[1] + " " + event.values[2]);
                gravityStatus = 1;
                SensorDataEvent gravityEvent = getOrCreateEvent(31);

                // filling the event.
                gravityEvent = fillEventFromSensor(event, gravityEvent);
                gravityEvent.setStatus(1);

                // Cached like the accelerometer reading, for the same copy in
                // syncGravityAndAccelerometer.
                this.gravityEvent = gravityEvent;
                setFeatureEvent(31, gravityEvent);
            } else {
                sensorManager.unregisterListener(this, gravitySensor);
            }
        }

        if (event.sensor.getType() == Sensor.TYPE_RELATIVE_HUMIDITY) {

            if (humidityStatus == 2) {
                AppLog.log("Humidity"+event.values[0]);
                humidityStatus = 1;

                SensorDataEvent humidityEvent = getOrCreateEvent(32);

                // filling the event.
                humidityEvent = fillEventFromSensor(event, humidityEvent);
                humidityEvent.setStatus(1);

                setFeatureEvent(32, humidityEvent);
            } else {
                sensorManager.unregisterListener(this, humiditySensor);
            }
        }

        if (event.sensor.getType() == Sensor.TYPE_PRESSURE) {

            if (pressureStatus == 2) {
                AppLog.log("Pressure" + event.values[0]);
                pressureStatus = 1;

                SensorDataEvent airPressureEvent = getOrCreateEvent(33);

                // filling the event.
                airPressureEvent = fillEventFromSensor(event, airPressureEvent);
                airPressureEvent.setStatus(1);

                setFeatureEvent(33, airPressureEvent);
            } else {
                sensorManager.unregisterListener(this, pressureSensor);
            }
        }

        if (event.sensor.getType() == Sensor.TYPE_AMBIENT_TEMPERATURE) {
            if (temperatureStatus == 2) {
                AppLog.log("Temperature in C" + event.values[0]);
                temperatureStatus = 1;

                SensorDataEvent temperatureEvent = getOrCreateEvent(34);

                // filling the event.
                temperatureEvent = fillEventFromSensor(event, temperatureEvent);
                temperatureEvent.setStatus(1);

                setFeatureEvent(34, temperatureEvent);
            } else {
                sensorManager.unregisterListener(this, temperatureSensor);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
        // We do not control anything attached directly to the sensor.
    }

    /**
     * Copies the sensor's static description and this event's values into assetEvent and returns
     * the same object. Values get five decimals in Locale.US so the separator is always a dot; for
     * example, values {9.80665, 0.1} become X=9.80665 and Y=0.10000. A null or empty values array
     * leaves the event's value list as it was.
     */
    private SensorDataEvent fillEventFromSensor(SensorEvent event, SensorDataEvent assetEvent) {

        assetEvent.setVersion(event.sensor.getVersion());

        assetEvent.setPower(event.sensor.getPower());

        assetEvent.setVendor(event.sensor.getVendor());
        assetEvent.setResolution(event.sensor.getResolution());
        assetEvent.setMaximumRange(event.sensor.getMaximumRange());

        assetEvent.setName(event.sensor.getName());

        assetEvent.setMinimumDelay(event.sensor.getMinDelay());

        // getMaxDelay is available only from Lollipop, and a value of 0 or less is not copied, so
        // the event keeps whatever maximum delay it already had.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && event.sensor.getMaxDelay() > 0) {
            assetEvent.setMaximumDelay(event.sensor.getMaxDelay());
        }

        if (event.values != null && event.values.length > 0) {
            HashMap<String, String> valueList = new HashMap<>();

            for (int i = 0; i < event.values.length; i++) {
                valueList.put(axisLabels[i], String.format(Locale.US, "%.5f", event.values[i]));
            }

            assetEvent.setValueList(valueList);
        }

        return assetEvent;
    }

    /**
     * Returns the feature's existing event so repeated updates build on one object; a newly
     * created event is not stored in the feature here, so callers attach it through setEvent.
     */
    private SensorDataEvent getOrCreateEvent(int featureId) {
        SensorDataEvent event = (SensorDataEvent) features.get(featureId).getEvent();

        if (event == null) {
            event = new SensorDataEvent();
        }

        return event;
    }

    /**
     * Resets everything a run depends on so onStateChanged can start a fresh check on the same
     * instance: every status back to 2, the pass flag to true, the stop flag to false and the
     * cached readings to null. It must run before createFeatures, which fills the map created
     * here.
     */
    @SuppressLint("UseSparseArrays")
    private void initState(boolean isActivity) {
        features = new HashMap<>(); // has all sensor wise feature details.

        if (isActivity) {
            handler = new Handler(Looper.getMainLooper());
        }

        featureResults = new HashMap<>();

        stoppedFromActivity = false;

        allSensorsPassed = true;

        messagingStatus = 2;
        callStatus = 2;
        irStatus = 2;
        gyroscopeStatus = 2;
        accelerometerStatus = 2;
        magneticFieldStatus = 2;
        heartRateStatus = 2;
        gravityStatus = 2;
        temperatureStatus = 2;
        humidityStatus = 2;
        pressureStatus = 2;

        accelerometerEvent = null;
        gravityEvent = null;

        // The cast expects the group feature's event, when present, to be a StatusEvent.
        if (feature.getEvent() != null) {
            statusEvent = (StatusEvent) feature.getEvent();
        } else {
            statusEvent = new StatusEvent();
        }
    }

    /**
     * Without a SensorManager the sensor fields keep their previous values, null on a first run,
     * so each register method marks its sensor -1 without touching the manager. The heart rate
     * sensor type is available only from API 20 (KITKAT_WATCH).
     */
    private void initSensors() {
        PackageManager pkManager = context.getPackageManager();

        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        if (sensorManager != null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            magneticFieldSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT_WATCH) {
                heartRateSensor = sensorManager.getDefaultSensor(Sensor.TYPE_HEART_RATE);
            }

            gyroscopeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
            humiditySensor = sensorManager.getDefaultSensor(Sensor.TYPE_RELATIVE_HUMIDITY);
            pressureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
            temperatureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE);
        }
    }

    /**
     * True when at least one activity resolves the intent under MATCH_DEFAULT_ONLY, which limits
     * results to activities declaring the default category.
     */
    private boolean canHandleIntent(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * Posted by onStateChanged two seconds after the listeners are registered, and run on the main
     * looper through handler.
     */
    private void runSensorCheckOnMainThread() {

        AppLog.log("checkSensors For Activity Thread" + Thread.currentThread().getId());

        finishSensorCheck();

        handler.removeCallbacks(checkRunnable);
    }

    /**
     * Runs on a new thread. Looper.prepare lets code called during the check create handlers on
     * this thread. The 2000 ms sleep gives the sensors the same window the activity path gets
     * through postDelayed. The looper is told to quit after the check, so Looper.loop returns and
     * the thread ends.
     */
    private void runSensorCheckOnBackgroundThread() {

        Looper.prepare();
        AppLog.log("checkSensors For Service Thread" + Thread.currentThread().getId());

        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            AppLog.log(e.getLocalizedMessage());
        }

        // An interrupted sleep still falls through to the check, only with a shorter window.
        finishSensorCheck();
        Looper.myLooper().quitSafely();
        Looper.loop();
    }

    private void registerAccelerometer() {
        if (accelerometer == null) {
            AppLog.log("SensorAccelerometer null");
            accelerometerStatus = -1;
        } else {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    private void registerPressureSensor() {
        if (pressureSensor == null) {
            AppLog.log("Pressure null");
            pressureStatus = -1;
        } else {
            sensorManager.registerListener(this, pressureSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    private void registerTemperatureSensor() {
        if (temperatureSensor == null) {
            AppLog.log("Temperature null");
            temperatureStatus = -1;
        } else {
            sensorManager.registerListener(this, temperatureSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    private void registerGravitySensor() {
        if (gravitySensor == null) {
            AppLog.log("Gravitu null");
            gravityStatus = -1;
        } else {
            sensorManager.registerListener(this, gravitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    private void registerGyroscope() {
        if (gyroscopeSensor == null) {
            AppLog.log("Gyroscope null");
            gyroscopeStatus = -1;
        } else {
            sensorManager.registerListener(this, gyroscopeSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * Entry point of a run, where isActivity picks where the delayed finishSensorCheck runs. The
     * capability checks finish at once, while the sensor statuses depend on readings that arrive
     * in the 2000 ms before the check.
     */
    @Override
    public void onStateChanged(boolean isActivity) {

        // Must come first: it creates the features map that createFeatures fills and resets the
        // statuses that the checks below set.
        initState(isActivity);

        // Must precede the register calls, which read the sensor fields it sets.
        initSensors();

        createFeatures(); // initializes features (basic feature data)

        checkMessagingCapability();

        checkCallCapability();

        checkIrEmitter();

        registerAccelerometer();

        registerMagneticFieldSensor();

        registerHeartRateSensor();

        registerGyroscope();

        registerGravitySensor();

        registerHumiditySensor();

        registerPressureSensor();

        registerTemperatureSensor();

        AppLog.log("checkSensors Thread" + Thread.currentThread().getId());

        // Activity runs post the check to the main looper so onReset can cancel it; otherwise a
        // new thread sleeps the same 2000 ms and runs the check itself.
        if (isActivity) {
            checkRunnable = () -> runSensorCheckOnMainThread();
            handler.postDelayed(checkRunnable, 2000);
        } else {
            new Thread(() -> runSensorCheckOnBackgroundThread()).start();
        }
    }

    /**
     * Cancels a pending main-thread check and drops all sensor listeners; a background check that
     * is already sleeping still finishes, but stoppedFromActivity keeps it from updating the view.
     */
    @Override
    public void onReset() {
        AppLog.log("Came here for stopping");

        if (checkRunnable != null && handler != null) {
            handler.removeCallbacks(checkRunnable);
        }

        stoppedFromActivity = true;
        unregisterSensors();
    }

    /**
     * Pulse patterns passed to ConsumerIrManager.transmit; the IR check only needs transmit to
     * return without an exception, not any reply.
     */
    private static final int[] irPatternPrimary = { 4368, 546, 1638, 546, 1638, 546, 1638, 546, 546, 546, 546, 546, 546, 546, 546, 546, 546, 546, 1638, 546, 1638, 546, 1638, 546,
            546, 546, 546, 546, 546, 546, 546, 546, 546, 546, 546, 546, 1638, 546, 546, 546, 546, 546, 546, 546, 546, 546, 546, 546, 546, 546, 1664, 546, 546, 546, 1638,
            546, 1638, 546, 1638, 546, 1638, 546, 1638, 546, 1638, 546, 46644, 4394, 4368, 546, 546, 546, 96044 };

    private static final int[] irPatternAlternate = { 169, 168, 21, 63, 21, 63, 21, 63, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 63, 21, 63, 21, 63, 21, 21, 21, 21, 21,
            21, 21, 21, 21, 21, 21, 21, 21, 63, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 64, 21, 21, 21, 63, 21, 63, 21, 63, 21, 63, 21, 63, 21, 63, 21, 1594, 169,
            168, 21, 21, 21, 3694 };
}
