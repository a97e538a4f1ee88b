package alrelio.consumer.diagnosissdk.diagnosis.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSubscriptionManager;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import alrelio.consumer.diagnosissdk.diagnosis.bottomSheet.models.BottomSheetInfo;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeature;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter;
import alrelio.consumer.diagnosissdk.diagnosis.model.event.NetworkEvent;
import alrelio.consumer.diagnosissdk.diagnosis.presenter.BaseFeaturePresenter;
import alrelio.consumer.diagnosissdk.diagnosis.presenter.BottomSheetPresenter;
import alrelio.consumer.diagnosissdk.diagnosis.presenter.DiagnosisView;
import alrelio.consumer.diagnosissdk.diagnosis.presenter.MotorPresenter;
import alrelio.consumer.diagnosissdk.diagnosis.presenter.SensorPresenter;
import alrelio.consumer.diagnosissdk.diagnosis.presenter.SensorStatePresenter;
import alrelio.consumer.diagnosissdk.diagnosis.presenter.VibrationPresenter;
import alrelio.consumer.diagnosissdk.features.*;
import alrelio.consumer.mirrortestsdk.data.AlrelioPref;
import alrelio.consumer.mirrortestsdk.data.models.DiagnosisConfig;

/**
 * Each feature id gets the presenter that reports that id; the presenters Robolectric's shadows can
 * feed pass and fail on the device state set here, started as DiagnosisActivity starts them.
 */
@RunWith(RobolectricTestRunner.class)
public class DiagnosisFeatureFactoryTest {
    private final Application context = ApplicationProvider.getApplicationContext();
    private final AlrelioPref pref = new AlrelioPref(context);
    private final DiagnosisFeatureParameter parameter = new DiagnosisFeatureParameter();
    /** What the presenters told the screen: "done <id> <result>" or "sheet <sheet id>". */
    private final List<String> reported = new ArrayList<>();
    private final DiagnosisView view = (DiagnosisView) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[]{DiagnosisView.class}, (proxy, method, args) -> {
                switch (method.getName()) {
                    case "setItemEnabled":
                    case "onFeatureCompleted":
                        reported.add("done " + args[0] + " " + args[1]);
                        break;
                    case "showBottomSheet":
                        reported.add("sheet " + ((BottomSheetInfo) args[1]).getId());
                        break;
                }
                return method.getReturnType() == boolean.class ? false : null;
            });
    private final DiagnosisFeatureFactory factory = new DiagnosisFeatureFactory(view, parameter, pref);

    private BaseFeaturePresenter create(DiagnosisFeature feature) {
        return factory.createFeatureHandler(context, feature);
    }

    private static DiagnosisFeature feature(int id) {
        return new DiagnosisFeature(id, "", "", "", false, "", null, 0, 0, 0, null, 0, "", 0, 0, 0, 0,
                true, "", "", "", "", false, 0, "", 0L, 0, 0);
    }

    private void waitFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void eachIdGetsThePresenterThatReportsIt() {
        Map<Integer, Class<?>> presenters = new HashMap<>();
        presenters.put(2, PhoneInfoFeature.class);
        presenters.put(3, BatteryTest.class);
        presenters.put(4, BluetoothDiagnosisPresenter.class);
        presenters.put(5, WifiDiagnosisPresenter.class);
        presenters.put(6, RamCheck.class);
        presenters.put(7, StorageFeature.class);
        presenters.put(8, ExternalMemoryChecker.class);
        presenters.put(9, CpuFeature.class);
        presenters.put(10, GpsFeature.class);
        presenters.put(11, SensorFeature.class);
        presenters.put(12, SimNetworkFeature.class);
        presenters.put(13, SimNetworkFeature.class);
        presenters.put(14, ChargingFeature.class);
        presenters.put(15, ChargingFeature.class);
        presenters.put(16, AudioDiagnosisPresenter.class);
        presenters.put(17, TtsNumberCheckFeature.class);
        presenters.put(18, AudioRecordCheck.class);
        presenters.put(19, TtsNumberCheckFeature.class);
        presenters.put(20, VibrationTestDiagnosis.class);
        presenters.put(24, BrightnessFeature.class);
        presenters.put(25, ProximityLightCheck.class);
        presenters.put(27, FingerprintCheck.class);
        presenters.put(28, ShakeTest.class);
        presenters.put(29, CompassCalibrator.class);
        presenters.put(30, TimeoutFeature.class);
        presenters.put(33, FlashlightCheck.class);
        presenters.put(35, HeadsetCheck.class);
        for (int id = 1; id <= 36; id++) {
            BaseFeaturePresenter presenter = create(feature(id));
            assertEquals("id " + id, presenters.get(id), presenter == null ? null : presenter.getClass());
        }

        // the ones that finish on start report their own id (no memory card here: not available)
        for (int id : new int[]{2, 8, 9}) {
            create(feature(id)).onStop();
        }
        ((MotorPresenter) create(feature(5))).setMotor(false, 1);
        assertEquals(List.of("done 2 true", "done 8 true", "done 9 true", "done 5 true"), reported);
    }

    @Test
    public void wifiOnPassesAndOffFailsARemoteTenorRun() {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        DiagnosisFeature on = feature(5);
        ((MotorPresenter) create(on)).setMotor(false, parameter.getDiagnosisSource());

        wifi.setWifiEnabled(false);
        parameter.getFlavourSpecificHandle().setTenor(true);
        DiagnosisFeature off = feature(5);
        ((MotorPresenter) create(off)).setMotor(false, 4);

        assertEquals(Integer.valueOf(1), on.getStatus());
        assertEquals(Integer.valueOf(3), off.getStatus());
        assertEquals(List.of("done 5 true", "done 5 false", "done 5 false"), reported);
    }

    @Test
    public void aSensorThatReadsPassesAndASilentOneFails() {
        DiagnosisConfig config = new DiagnosisConfig(new HashMap<>());
        pref.putObject("DiagnosisConfig", config);
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowSensors.addSensor(accelerometer);

        DiagnosisFeature reading = feature(11);
        SensorStatePresenter first = (SensorStatePresenter) create(reading);
        first.onStateChanged(true);
        shadowSensors.sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[]{0f, 0f, 9.8f}).build());
        waitFor(2000);

        DiagnosisFeature silent = feature(11);
        ((SensorStatePresenter) create(silent)).onStateChanged(true);
        waitFor(2000);

        assertEquals(Integer.valueOf(1), reading.getStatus());
        assertEquals(Integer.valueOf(2), silent.getStatus());
        assertEquals(List.of("done 11 true", "done 11 false"), reported);
    }

    @Test
    public void aShakePassesAndAPhoneHeldStillIsAskedToShake() {
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER, true);
        ShadowSensorManager shadowSensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowSensors.addSensor(accelerometer);

        DiagnosisFeature shaken = feature(28);
        create(shaken).onStop();
        shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{5f, 5f, 9.8f}).build());
        waitFor(5_500);

        create(feature(28)).onStop();
        shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0f, 0f, 9.8f}).build());
        waitFor(5_500);

        assertEquals(Integer.valueOf(1), shaken.getStatus());
        assertEquals(List.of("done 28 true", "sheet 28"), reported);
    }

    @Test
    public void aCoveredProximitySensorPassesAndAnUncoveredOneIsAskedAbout() {
        ShadowSensorManager shadowSensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf(proximity).setMaximumRange(5f);
        shadowSensors.addSensor(light);
        shadowSensors.addSensor(proximity);

        DiagnosisFeature covered = feature(25);
        BaseFeaturePresenter first = create(covered);
        shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(light, new float[]{120f}).build());
        first.onStop();
        shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[]{0f}).build());

        BaseFeaturePresenter second = create(feature(25));
        shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(light, new float[]{120f}).build());
        second.onStop();
        waitFor(15_500);

        assertEquals(Integer.valueOf(1), covered.getStatus());
        assertEquals(List.of("done 25 true", "sheet 25"), reported);
    }

    @Test
    public void theNumberOfPulsesFeltPassesAndAnotherNumberIsQueried() {
        DiagnosisFeature vibration = feature(20);
        BottomSheetPresenter test = (BottomSheetPresenter) create(vibration);
        test.onStop(); // no motion sensors here: the user counts the pulses
        waitFor(100);
        int pulses = shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).getPattern().length / 2;
        test.onSheetAction(pulses + 1);
        test.onSheetAction(pulses);

        assertEquals(Integer.valueOf(1), vibration.getStatus());
        assertEquals(List.of("sheet 422", "done 20 true"), reported);
    }

    @Test
    public void anActiveSimPassesAndAMissingOneIsAskedAbout() {
        shadowOf(context).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new android.content.pm.ActivityInfo();
        dialer.activityInfo.packageName = "com.android.dialer";
        dialer.activityInfo.name = "Dialer";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CALL, Uri.parse("tel:")), dialer);
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setActiveModemCount(1);
        ShadowSubscriptionManager subscriptions = shadowOf((android.telephony.SubscriptionManager)
                context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE));

        subscriptions.setActiveSubscriptionInfos(ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder()
                .setId(1).setSimSlotIndex(0).setCarrierName("Carrier").setCountryIso("us").buildSubscriptionInfo());
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        DiagnosisFeature present = feature(12);
        ((VibrationPresenter) create(present)).vibrate(true, true);
        assertEquals("LTE", ((NetworkEvent) present.getEvent()).get_1networkType());

        subscriptions.setActiveSubscriptionInfos();
        DiagnosisFeature missing = feature(12);
        ((VibrationPresenter) create(missing)).vibrate(true, true);

        assertEquals(Integer.valueOf(1), present.getStatus());
        assertEquals(List.of("done 12 true", "sheet 446"), reported);
    }

    /**
     * The first compass run listens to the magnetometer: its accuracy report passes the check. The sheet's retry
     * evaluates on a thread of its own, which ends once it has.
     */
    @Test
    public void aCompassThatReportsItsAccuracyPassesOnTheFirstRunAndOnItsOwnThread() throws InterruptedException {
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS, true);
        ShadowSensorManager shadowSensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowSensors.addSensor(magnetometer);

        DiagnosisFeature compass = feature(29);
        SensorPresenter test = (SensorPresenter) create(compass);
        test.onToggle(true);
        for (SensorEventListener listener : shadowSensors.getListeners()) {
            listener.onAccuracyChanged(magnetometer, SensorManager.SENSOR_STATUS_ACCURACY_HIGH);
        }
        waitFor(5_000);
        assertEquals(Integer.valueOf(1), compass.getStatus());

        test.onToggle(false);
        for (SensorEventListener listener : shadowSensors.getListeners()) {
            listener.onAccuracyChanged(magnetometer, SensorManager.SENSOR_STATUS_ACCURACY_HIGH);
        }
        Thread.sleep(5_000);
        boolean running = true;
        for (int i = 0; i < 100 && running; i++) {
            Thread.sleep(20);
            running = Thread.getAllStackTraces().values().stream().anyMatch(stack -> Arrays.stream(stack)
                    .anyMatch(frame -> frame.getClassName().startsWith(CompassCalibrator.class.getName())));
        }

        assertEquals(List.of("done 29 true", "done 29 true"), reported);
        assertFalse("the compass thread is still running", running);
    }

    @Test
    public void chargingPassesWhenPluggedAndAsksForTheCableOtherwise() {
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB));
        DiagnosisFeature plugged = feature(14);
        create(plugged).onStop();
        waitFor(12_500);

        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, 0));
        create(feature(14)).onStop();
        waitFor(12_500);

        assertEquals(Integer.valueOf(1), plugged.getStatus());
        assertEquals(List.of("done 14 true", "sheet 14"), reported);
    }

    @Test
    public void aPluggedHeadsetPassesAndNoneAsksForEarphones() {
        DiagnosisFeature plugged = feature(35);
        create(plugged).onStop();
        context.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        waitFor(100);

        create(feature(35)).onStop();
        waitFor(8_500);

        assertEquals(Integer.valueOf(1), plugged.getStatus());
        assertEquals(List.of("done 35 true", "sheet 35"), reported);
    }
}
