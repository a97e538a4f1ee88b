/*
 * Runs a vibration-motor check. If the device has an accelerometer and a compass, onStop registers
 * motion sensors and waits for the rotation vector to report the phone lying level for more than
 * 25 readings. It then plays five randomly timed pulses. While these run, it collects
 * accelerometer, gravity and gyroscope samples, and a worker thread finds the dominant microphone
 * frequency during each pulse. After the last pulse, evaluateResult compares per-window standard
 * deviations and ratios to pass or fail. In the fallback path, one of five numbered patterns plays
 * and onSheetAction checks the returned id against it; stopTest clears callbacks, restores vibrate
 * settings and unregisters sensors.
 */
package alrelio.consumer.diagnosissdk.features;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Process;
import android.os.Vibrator;

import app.common.logging.AppLog;

import org.jtransforms.fft.DoubleFFT_1D;

import java.math.RoundingMode;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import alrelio.consumer.diagnosissdk.R;
import alrelio.consumer.diagnosissdk.diagnosis.bottomSheet.models.BottomSheetInfo;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeature;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter;
import alrelio.consumer.diagnosissdk.diagnosis.presenter.BottomSheetPresenter;
import alrelio.consumer.diagnosissdk.diagnosis.presenter.DiagnosisView;
import alrelio.consumer.diagnosissdk.support.DiagnosisUtilsKt;
import alrelio.consumer.mirrortestsdk.data.AlrelioPref;

public class VibrationTestDiagnosis extends BottomSheetPresenter implements SensorEventListener {

    /**
     * True while a pulse window is open; the audio thread keeps reading until this turns false,
     * then stores its last frequency.
     */
    private boolean recording = false;

    private final DiagnosisView listener;
    private final DiagnosisFeature feature;
    /**
     * Vibrator patterns alternate off and on times in ms, starting with a delay of 0; pattern n
     * has n one-second buzzes with 1.5 s gaps, so pattern 2 lasts 0+1000+1500+1000 = 3500 ms.
     */
    private final long[] pulsePattern1 = {0, 1000};
    private final long[] pulsePattern2 = {0, 1000, 1500, 1000};
    private final long[] pulsePattern3 = {0, 1000, 1500, 1000,
            1500, 1000};
    private final long[] pulsePattern4 =  {0, 1000, 1500, 1000,
            1500, 1000, 1500, 1000};
    private final long[] pulsePattern5 = {0, 1000, 1500, 1000,
            1500, 1000, 1500, 1000, 1500, 1000};
    /**
     * Holds the five patterns in order, so pattern number n is stored at index n-1.
     */
    private final ArrayList<long[]> patterns;
    /**
     * Counts finished pulses in the sensor test; compared against pulseCount, which
     * prepareAndSchedulePulses sets to 5.
     */
    private int pulseIndex;
    private int pulseCount;
    /**
     * 1 to 5 once startVibrationTest has picked a pattern, 0 before that; onSheetAction compares
     * the sheet id against it.
     */
    private int selectedPattern;
    /**
     * Kept so onSheetDismiss can remove exactly these two posted callbacks.
     */
    private Runnable checkRunnable;
    private Runnable vibrateRunnable;
    private Context context;

    /**
     * Bound to the constructing thread's looper; runs the fallback pattern, its timeout check and
     * each pulse-finished callback.
     */
    private final Handler handler;
    private boolean cancelled;
    private AlrelioPref prefs;

    /**
     * Once true, onStop takes the fallback pattern path and vibratePulse no longer starts audio
     * recording.
     */
    private boolean failed = false;

    /**
     * Carries the scheduled pulse starts; stopTest clears it together with handler.
     */
    private Handler timingHandler = new Handler();

    private final Vibrator vibrator;

    /**
     * Raw accelerometer readings for the current window; finishSample turns them into one standard
     * deviation per axis and clears them.
     */
    private ArrayList<Float> accelX = new ArrayList<>();
    private ArrayList<Float> accelY = new ArrayList<>();
    private ArrayList<Float> accelZ= new ArrayList<>();

    /**
     * Gravity readings accumulate across windows, because finishSample never clears them; only
     * resetSamples does.
     */
    private ArrayList<Float> gravityX = new ArrayList<>();
    private ArrayList<Float> gravityY = new ArrayList<>();
    private ArrayList<Float> gravityZ = new ArrayList<>();

    /**
     * Gyroscope readings stored as unit vectors by recordGyro.
     */
    private ArrayList<Float> gyroX = new ArrayList<>();
    private ArrayList<Float> gyroY = new ArrayList<>();
    private ArrayList<Float> gyroZ = new ArrayList<>();


    /**
     * One accelerometer standard deviation per window closed by finishSample(false), which
     * onPulseFinished calls.
     */
    private ArrayList<Float> accelStdX = new ArrayList<>();
    private ArrayList<Float> accelStdY = new ArrayList<>();
    private ArrayList<Float> accelStdZ = new ArrayList<>();


    /**
     * One accelerometer standard deviation per window closed by finishSample(true), which
     * vibratePulse calls at each pulse start.
     */
    private ArrayList<Float> pulseAccelStdX = new ArrayList<>();
    private ArrayList<Float> pulseAccelStdY= new ArrayList<>();
    private ArrayList<Float> pulseAccelStdZ = new ArrayList<>();

    /**
     * Appended at the same time as accelStd, but computed from the cumulative gravity and gyro
     * lists.
     */
    private ArrayList<Float> gravityStdX= new ArrayList<>();
    private ArrayList<Float> gravityStdY= new ArrayList<>();
    private ArrayList<Float> gravityStdZ= new ArrayList<>();

    private ArrayList<Float> gyroStdX= new ArrayList<>();
    private ArrayList<Float> gyroStdY= new ArrayList<>();
    private ArrayList<Float> gyroStdZ= new ArrayList<>();

    /**
     * Written by checkRatio for the axis named in its report argument, and read afterwards by
     * evaluateResult.
     */
    private double meanRatioX;
    private double meanRatioY;
    private double meanRatioZ;


    /**
     * One "name type vendor" string per device sensor, searched by hasSensor.
     */
    private ArrayList<String> sensorDescriptions = new ArrayList<>();

    /**
     * One dominant frequency in Hz per recording thread, added when that thread's loop ends.
     */
    private final ArrayList<Integer> frequencies = new ArrayList<>();

    /**
     * Recording threads started per pulse, interrupted by stopTest.
     */
    private List<Thread> workerThreads = new ArrayList<>();
    /**
     * Ringer and notification vibrate settings captured before the test forces them on; stopTest
     * restores them.
     */
    private int savedRingVibrate = 0;
    private int savedNotificationVibrate = 0;
    /**
     * Counts consecutive level rotation readings before the pulses start; it is set to -1 once
     * they are scheduled.
     */
    private int rotationHits = 0;
    private boolean rotationCounting = false;
    private AudioManager audioManager;
    /**
     * Set when the pulses are scheduled. It blocks the timeout failure and rotation resets, and
     * makes any tilt fail the test.
     */
    private boolean testActive = false;
    /**
     * Latest FFT peak in Hz found by the recording thread.
     */
    private int dominantFrequency = 0;
    private AudioRecord audioRecord = null;
    private CountDownTimer timeoutTimer = null;

    private SensorManager sensorManager;

    /**
     * State of an exponential low-pass filter over gravity readings, and the residual left after
     * removing it.
     */
    float[] lowPassGravity = new float[3];
    float[] linearAcceleration = new float[3];

    /**
     * Every axis of the residual must exceed this in magnitude for a reading to count as a shake.
     */
    float threshold = 0.3f;


    public VibrationTestDiagnosis(DiagnosisView listener,
                                  DiagnosisFeature feature,
                                  Context context,
                                  DiagnosisFeatureParameter syfyPocConfig,
                                  AlrelioPref serviAppCommonPref
    ) {
        // The system services are taken from the context once. Both Handlers use the no-argument
        // constructor, so this must run on a thread with a Looper.
        super(listener, feature, syfyPocConfig, serviAppCommonPref, context);
        this.listener = listener;
        this.feature = feature;
        patterns = new ArrayList<>();

        patterns.add(pulsePattern1);
        patterns.add(pulsePattern2);
        patterns.add(pulsePattern3);
        patterns.add(pulsePattern4);
        patterns.add(pulsePattern5);

        selectedPattern = 0;
        handler = new Handler();
        cancelled = false;
        this.prefs = serviAppCommonPref;
        this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.context = context;
    }

    @Override
    public boolean isEnabled() {
        // Only a hardware vibrator enables this feature; onStop checks the same thing again.
        return vibrator.hasVibrator();
    }

    @Override
    public void onSheetAction(int id) {
        if (id == selectedPattern) {
            feature.setStatus(1);
            listener.setItemEnabled(20, true);
        } else {
            BottomSheetInfo info = new BottomSheetInfo();
            info.setId(422);
            info.setTitle(context.getString(R.string.serv_number_does_not_match));
            info.setDescription(context.getString(R.string.serv_have_you_entered_the_number_prompted_by_the_speaker_correctly));
            info.setBtnLeftText(context.getString(R.string.serv_yes));
            info.setBtnRightText(context.getString(R.string.serv_try_again));
            listener.showBottomSheet(20, info);
        }
    }

    @Override
    public BottomSheetInfo buildSheet() {
        BottomSheetInfo info = new BottomSheetInfo();
        info.setId(20);
        info.setTitle(context.getString(R.string.serv_dnd_mode_in_on));
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
            info.setDescription(context.getString(R.string.serv_remove_the_phone_from_DND_v6));
        } else {
            info.setDescription(context.getString(R.string.serv_remove_the_phone_from_DND));
            info.setBtnRightText(context.getString(R.string.go_to_settings));
        }

        info.setBtnLeftText(context.getString(R.string.serv_skip));
        info.setDndImagePath(DiagnosisUtilsKt.getEventImage(DND, feature, prefs));
        return info;
    }

    private static final String DND = "dnd";


    @Override
    public void onSheetDismiss() {
        AppLog.debug("stopVibratorOnSkip");
        if (vibrator != null) {
            vibrator.cancel();
            cancelled = true;
            if (handler != null && vibrateRunnable != null && checkRunnable != null) {
                handler.removeCallbacks(vibrateRunnable);
                handler.removeCallbacks(checkRunnable);
            }
        }

        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }

        stopTest();
    }

    /**
     * A repeat index of -1 plays the pattern once.
     */
    private void vibratePattern(long[] pattern) {
        if (vibrator != null) {
            vibrator.vibrate(pattern, -1);
        }
    }

    /**
     * Runs after the pattern's total duration. If the sheet was not dismissed by then, it shows
     * toast 20 and ends the test itself.
     */
    private void onTestTimeout() {
        if (!cancelled) {
            listener.showToast(20);
            onSheetDismiss();
        }
    }

    @Override
    public void onStop() {
        if (vibrator != null && vibrator.hasVibrator()
        ) {
            if (!failed) {
                if (!hasRequiredSensors()) {
                    failed = true;
                }
            }

            if (failed) {
                startVibrationTest();
            } else {
                listSensors(sensorManager);
                registerSensors(sensorManager);
                startTimeoutTimer();
                feature.setInstructionId(R.string.serv_vibrator_we_are_waiting);
                listener.showProgress2(2);

            }
        } else {
            feature.setStatus(-1);
            listener.setItemEnabled(20, true);
        }
    }

    /**
     * nextInt(5)+1 gives 1 to 5. For example, 3 selects patterns.get(2), which lasts
     * 1000+1500+1000+1500+1000 = 6000 ms, so the timeout check is posted 6000 ms after the
     * vibration.
     */
    private void startVibrationTest() {
        AppLog.info("checkVibratorStatus");
        cancelled = false;
        selectedPattern = new SecureRandom().nextInt(5) + 1;

        long[] pattern = patterns.get(selectedPattern - 1);
        int duration = totalDuration(pattern);
        vibrateRunnable = () -> vibratePattern(pattern);


        checkRunnable = () -> onTestTimeout();

        handler.post(vibrateRunnable);
        handler.postDelayed(checkRunnable, duration);
    }

    private void vibratePulse(long time) {
        // Closes the window gathered since the previous close into pulseAccelStd before this
        // pulse's own readings start.
        finishSample(true);
        recording = true;
        if (!failed)
            startRecordingThread();
        // Only pulses with index 0 to pulseCount-2 actually vibrate; the final scheduled slot
        // still opens a recording window and posts its finish callback.
        if (pulseIndex < pulseCount - 1) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The alarm usage attribute is requested on Lollipop and later; any Throwable
                    // falls back to a one-shot pattern {0, time, 0}.
                    vibrator.vibrate(time,
                            new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_ALARM)
                            .build());
                } else {
                    long[] pattern = {0, time, 0};
                    vibrator.vibrate(pattern, -1);
                }
            } catch (Throwable ignored) {
                long[] pattern = {0, time, 0};
                vibrator.vibrate(pattern, -1);
            }
        }
        // The pulse is finished 100 ms after its vibration time, and that finish closes the
        // window.
        if (pulseIndex < pulseCount)
            handler.postDelayed(() -> onPulseFinished(), time + 100);
    }

    private synchronized void schedulePulse(long delayMillis, long vibratePauseTime) {
        // The delay counts from the moment of posting, so all five pulses are posted at once with
        // absolute offsets.
        timingHandler.postDelayed(() -> vibratePulse(vibratePauseTime), delayMillis);
    }

    private void onPulseFinished() {
        // Clearing recording ends the audio loop for this pulse. After the fifth pulse, everything
        // is stopped before evaluation, and that last window is not stored in accelStd.
        recording = false;
        pulseIndex++;
        if (pulseIndex == pulseCount) {
            stopTest();
            evaluateResult();
        } else {
            finishSample(false);
        }
    }


    /**
     * Here numbersMatch true means the readings look suspect, and the test passes only if it ends
     * false. The stability groups run first; a frequency check or the ratio checks can then clear
     * the suspicion.
     */
    private void evaluateResult() {
        boolean noStillChecksFailed = false;
        boolean flatGraphChecksFailed = false;
        boolean noVibratorChecksFailed = false;


        // Each group fails if any of its axes is unstable; if all three groups pass, the result is
        // a pass without further checks.
        noStillChecksFailed = !checkStability(accelStdX, "X", 0.1, 1.5, 1.0) |
                !checkStability(accelStdY, "Y", 0.1, 1.5, 1.0) |
                !checkStability(accelStdZ, "Z", 0.1, 1.5, 1.0);

        flatGraphChecksFailed = !checkStability(gravityStdX, "X Gravity", 0.0003, 3.0, 2.5) |
                !checkStability(gravityStdY, "Y Gravity", 0.0003, 3.0, 2.5) |
                !checkStability(gravityStdZ, "Z Gravity", 0.000002, 3.0, 2.5);

        noVibratorChecksFailed = !checkStability(gyroStdX, "X Gy", 0.12, 1.5, 1.0) |
                !checkStability(gyroStdY, "Y Gy", 0.12, 1.5, 1.0) |
                !checkStability(gyroStdZ, "Z Gy", 0.12, 1.5, 1.0);

        AppLog.debug("setUpForResult cheat 1" +noStillChecksFailed + flatGraphChecksFailed+ noVibratorChecksFailed);
        
        boolean numbersMatch = noStillChecksFailed || flatGraphChecksFailed || noVibratorChecksFailed;

        AppLog.debug("setUpForResult cheat 2" + numbersMatch);

        if (numbersMatch) {
            int matchedCount = 0;
            // Each frequency in the open range 201 to 291 is counted against every entry within
            // ±20 of it, itself included. For {250, 255, 100, 260}, val 250 matches 250, 255 and
            // 260, giving a count of 3 > 2, which clears the suspicion.
            for (int i = 0; i < frequencies.size(); i++) {
                Integer val = frequencies.get(i);
                for (int j = 0; j < frequencies.size(); j++) {
                    if (val > 201 && val < 291) {
                        if (val >= (frequencies.get(j) - 20) &&
                                val <= (frequencies.get(j) + 20)) {
                            matchedCount++;
                            if (matchedCount > 2) {
                                numbersMatch = false;
                                break;
                            }
                        }
                    }
                }
            }
        }

        AppLog.debug("setUpForResult cheat 3" + numbersMatch);

        if (numbersMatch) {
            // The non-short-circuit | makes all three checkRatio calls run, so meanRatioX, Y and Z
            // are all written before they are used below.
            numbersMatch = !checkRatio(accelStdX, pulseAccelStdX, "X") |
                    !checkRatio(accelStdY, pulseAccelStdY, "Y") |
                    !checkRatio(accelStdZ, pulseAccelStdZ, "Z");

            AppLog.debug("setUpForResult cheat 4" + numbersMatch);

            if  (!numbersMatch) {
                // & binds tighter than |, so this reads (X > 0.72 and Y > 0.72) or (X+Y > 1.25 and
                // Z > 0.85).
                boolean xAxisCheck = meanRatioX > 0.72 & meanRatioY > 0.72 | (meanRatioX + meanRatioY) > 1.25 & meanRatioZ > 0.85;
                // For X = 0.9 and Y = 0.2 the first clause is false (0.2 > 0.3 fails) but the
                // second is true (0.9 > 0.067).
                boolean yAxisCheck   = meanRatioY > (meanRatioX / 3.0) | (meanRatioX > meanRatioY / 3.0);
                numbersMatch = !(xAxisCheck & yAxisCheck);
            }
        }

        AppLog.debug("setUpForResult cheat 5" + numbersMatch);

        if (!(numbersMatch)) {
            feature.setStatus(1);
            listener.setItemEnabled(20, true);
        } else {
            failed = true;
            feature.setInstructionId(R.string.serv_vibrator_test_error_text);
            listener.showProgress2(1);
        }
    }

    /**
     * min actually holds the previous element. change sums the absolute steps between neighbours,
     * and shift is max minus the smallest value. Example {0.5, 0.6, 0.4} with (0.1, 1.5, 1.0): the
     * max skips the first element, giving 0.6; change 0.1+0.2 = 0.3; mean 0.5; shift 0.2; 0.3 <
     * 0.75 and 0.2 < 0.5, so true. An empty list gives 0 < 0 and returns false.
     */
    private boolean checkStability(ArrayList<Float> array, String report, double minMeanThreshold, double maxMinThreshold, double maxMeanThreshold) {
        double min = 0.0;
        double max = 0.0;
        double sum = 0.0;
        double change = 0.0;
        int smallCount = 0;
        for (int i = 0; i < array.size(); i++) {
            if (array.get(i) <= minMeanThreshold) {
                smallCount++;
            }
            if (min != 0.0 && max < array.get(i)) {
                max = array.get(i);
            }
            if (min != 0.0) {
                change += Math.abs(min - array.get(i));
            }
            sum += array.get(i);
            min = array.get(i);
        }
        double shift = 0.0;
        for (int i = 0; i < array.size(); i++) {
            if (shift < max - array.get(i)) {
                shift = max - array.get(i);
            }
        }
        double mean = (array.size() == 0 ? 0 : sum / array.size());
        return smallCount <= 0 && Math.abs(change) < mean * maxMinThreshold && shift < mean * maxMeanThreshold;
    }

    /**
     * Requires arrayY to have at least as many entries as arrayX. Ratios are summed from index 1
     * but divided by the full size. Example: X {1,2,2}, Y {1,1,4} gives ratios 2 then 0.5, change
     * 1.5, mean 2.5/3 ≈ 0.833 and shift 1.5; since 1.5 is not above 3.33, it returns true.
     */
    private boolean checkRatio(ArrayList<Float> arrayX, ArrayList<Float> arrayY, String report) {
        double max = 0.0;
        double min = 0.0;
        double change = 0.0;
        double sum = 0.0;
        for (int i = 1; i < arrayX.size(); i++) {
            double ratio = arrayX.get(i)/arrayY.get(i);
            if (max < ratio) {
                max = ratio;
            }
            if (min != 0.0) {
                change += Math.abs(min - ratio);
            }
            sum += ratio;
            min = ratio;
        }

        if(report.equals("X"))
            meanRatioX = sum / arrayX.size();
        else if(report.equals("Y"))
            meanRatioY = sum / arrayX.size();
        else
            meanRatioZ = sum / arrayX.size();

        double shift = 0.0;
        for (int i = 0; i < arrayX.size(); i++) {
            if (shift < max - arrayX.get(i)/arrayY.get(i)) {
                shift = max - arrayX.get(i)/arrayY.get(i);
            }
        }
        // It fails only when both the step total exceeds the mean times 4 (3 for Z) and the spread
        // exceeds the mean.
        boolean failBySmallCount = Math.abs(change) > sum / arrayX.size() * (report.equals("Z") ? 3 : 4) & shift > sum / arrayX.size();
        return !failBySmallCount;
    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            case Sensor.TYPE_GYROSCOPE:
                AppLog.debug("onSensorChangedTYPE_GYROSCOPE"+ Arrays.toString(event.values));
                recordGyro(event);
                break;
            case Sensor.TYPE_GRAVITY:
                AppLog.debug("onSensorChangedTYPE_GRAVITY"+ event.values[0] + event.values[1] + event.values[2]);
                recordGravity(event);
                break;
            case Sensor.TYPE_ACCELEROMETER:
                AppLog.debug("onSensorChangedTYPE_ACCELEROMETER"+ event.values[0] + event.values[1] + event.values[2]);
                recordAccel(event);
                break;
            case Sensor.TYPE_ROTATION_VECTOR:
                AppLog.debug("onSensorChangedTYPE_ROTATION_VECTOR"+ Arrays.toString(event.values));
                handleRotationVector(event);
                break;
            default:
                break;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private void registerSensors(SensorManager sensorManager) {
        if (!sensorDescriptions.isEmpty()) {
            // The accelerometer is always registered once sensors were listed; the others need a
            // matching lowercase word in some sensor description.
            sensorManager.registerListener(this, (sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)), SensorManager.SENSOR_DELAY_UI);

            if (hasSensor("magnet"))
                sensorManager.registerListener(this, (sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)), SensorManager.SENSOR_DELAY_UI);
            if (hasSensor("gyro"))
                sensorManager.registerListener(this, (sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE)), SensorManager.SENSOR_DELAY_UI);
            if (hasSensor("rotation"))
                sensorManager.registerListener(this, (sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)), SensorManager.SENSOR_DELAY_UI);
            if (hasSensor("gravity"))
                sensorManager.registerListener(this, (sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY)), SensorManager.SENSOR_DELAY_UI);
        }
    }

    private boolean hasRequiredSensors() {
        // Both features must be present; a missing compass alone also sends the test to the
        // fallback pattern.
        return (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER) && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS));
    }

    private void finishSample(boolean isVibrating) {
        // stdDev throws on an empty list, so a window with no accelerometer readings is skipped
        // entirely, and its lists are left for the next window.
        if (!isVibrating) {
            if (accelX.size() == 0)
                return;

            double deltaX = stdDev(accelX);
            double deltaY = stdDev(accelY);
            double deltaZ = stdDev(accelZ);
            accelStdX.add((float) deltaX);
            accelStdY.add((float) deltaY);
            accelStdZ.add((float) deltaZ);

            if (gravityX.size() > 0) {
                gravityStdX.add((float) stdDev(gravityX));
                gravityStdY.add((float) stdDev(gravityY));
                gravityStdZ.add((float) stdDev(gravityZ));
            }

            if (gyroX.size() > 0) {
                gyroStdX.add((float) stdDev(gyroX));
                gyroStdY.add((float) stdDev(gyroY));
                gyroStdZ.add((float) stdDev(gyroZ));
            }

        } else {
            if (accelX.size() == 0)
                return;

            double ratioX = stdDev(accelX);
            double ratioY = stdDev(accelY);
            double ratioZ = stdDev(accelZ);
            pulseAccelStdX.add((float) ratioX);
            pulseAccelStdY.add((float) ratioY);
            pulseAccelStdZ.add((float) ratioZ);
        }

        accelX.clear();
        accelY.clear();
        accelZ.clear();
    }

    private void recordAccel(SensorEvent event) {
        // Each event appends to all three lists, so they always have equal length.
        accelX.add(event.values[0]);
        accelY.add(event.values[1]);
        accelZ.add(event.values[2]);
    }

    private void recordGravity(SensorEvent event) {
        gravityX.add(event.values[0]);
        gravityY.add(event.values[1]);
        gravityZ.add(event.values[2]);

        // Each reading moves the filter 20% toward itself. Starting from 0, a reading of 9.8 gives
        // a filter of 1.96 and a residual of 7.84, which is over the threshold.
        final float alpha = 0.8f;
        lowPassGravity[0] = alpha * lowPassGravity[0] + (1 - alpha) * event.values[0];
        lowPassGravity[1] = alpha * lowPassGravity[1] + (1 - alpha) * event.values[1];
        lowPassGravity[2] = alpha * lowPassGravity[2] + (1 - alpha) * event.values[2];

        linearAcceleration[0] = event.values[0] - lowPassGravity[0];
        linearAcceleration[1] = event.values[1] - lowPassGravity[1];
        linearAcceleration[2] = event.values[2] - lowPassGravity[2];

        if ((linearAcceleration[0] > threshold || linearAcceleration[0] < -threshold) &&
                (linearAcceleration[1] > threshold || linearAcceleration[1] < -threshold) &&
                (linearAcceleration[2] > threshold || linearAcceleration[2] < -threshold)
        ) {
            // This only resets while a positive count is running before the test starts.
            resetRotationCounter();
        }
    }

    private void recordGyro(SensorEvent event) {
        // Dividing by the magnitude keeps only the rotation axis direction. An all-zero reading
        // divides 0 by 0 and stores NaN.
        float[] gyroVals = event.values.clone();
        double magnitude;
        magnitude = Math.sqrt(gyroVals[0]*gyroVals[0] + gyroVals[1]*gyroVals[1] + gyroVals[2]*gyroVals[2]);
        gyroVals[0] /= magnitude;
        gyroVals[1] /= magnitude;
        gyroVals[2] /= magnitude;

        gyroX.add(gyroVals[0]);
        gyroY.add(gyroVals[1]);
        gyroZ.add(gyroVals[2]);
    }

    private void handleRotationVector(SensorEvent event) {
        float[] sensedQuaternion = event.values.clone();
        double modulus;

        // The first four values are treated as a quaternion and scaled to unit length before the
        // angles are derived.
        modulus = Math.sqrt(sensedQuaternion[0]*sensedQuaternion[0] + sensedQuaternion[1]*sensedQuaternion[1] + sensedQuaternion[2]*sensedQuaternion[2] + sensedQuaternion[3]*sensedQuaternion[3]);

        sensedQuaternion[0] /= modulus;
        sensedQuaternion[1] /= modulus;
        sensedQuaternion[2] /= modulus;
        sensedQuaternion[3] /= modulus;

        double q0 = sensedQuaternion[0];
        double q1 = sensedQuaternion[1];
        double q2 = sensedQuaternion[2];
        double q3 = sensedQuaternion[3];

        // Two tilt angles in degrees from the normalized quaternion, the second clamped to +/-90
        double R21 = 2*(q0*q3 + q1* q2);
        double R11  = 1 - 2*(q0*q0 + q1*q1);
        double R31 = 2*(q1*q3 - q0*q2);

        double phi = Math.atan2(R21, R11) * (180 / Math.PI);
        double theta = (Math.abs(R31) >= 1 ? Math.copySign(Math.PI / 2, R31) : Math.asin(R31)) * (180 / Math.PI);


        // True when either angle lies outside ±15 degrees.
        boolean cordNotInterval = !(theta <= 15 && theta >= -15 && phi <= 15 && phi >= -15);

        // Once the pulses are running, any tilt out of the window fails the test immediately.
        if (testActive) {
            if (cordNotInterval) {
                stopTest();
                failed = true;
                feature.setInstructionId(R.string.serv_vibrator_test_error_text);
                listener.showProgress2(1);
            }
        }


        // The pulses start once the phone has stayed level for enough readings
        if (rotationHits != 0 && !rotationCounting) {
            // After the pulses start, rotationHits is -1 and counting is off. This branch is taken
            // every time, and resetRotationCounter changes nothing, so the count stays frozen.
            resetRotationCounter();
        } else {
            if (cordNotInterval)
                resetRotationCounter();
            else {
                ++rotationHits;
                rotationCounting = true;
                // Example: 26 consecutive level readings bring rotationHits to 26 > 25 and start
                // the pulses; a single tilted reading before that resets the count to 0.
                if (rotationHits > 25 && !testActive) {
                    rotationHits = -1;
                    rotationCounting = false;
                    resetSamples();
                }
            }
        }
    }

    private void resetSamples() {
        // Clears readings gathered while waiting for the phone to settle, so the first window
        // starts at scheduling time, and rewinds pulseIndex before scheduling.
        accelX.clear();
        accelY.clear();
        accelZ.clear();

        gravityX.clear();
        gravityY.clear();
        gravityZ.clear();

        gyroX.clear();
        gyroY.clear();

        accelStdX.clear();
        accelStdY.clear();
        accelStdZ.clear();

        pulseIndex = 0;

        prepareAndSchedulePulses();
    }

    private void resetRotationCounter() {
        // Acts only before the test starts and while a positive count is running.
        if (!testActive && rotationCounting && rotationHits > 0) {
            rotationHits = 0;
            rotationCounting = false;
        }
    }

    private int totalDuration(long[] pattern) {
        // For pulsePattern5 this gives 5 × 1000 + 4 × 1500 = 11000 ms.
        int result = 0;
        for (long n : pattern) {
            result += n;
        }
        return result;
    }

    private void startRecordingThread() {
        // One thread per pulse, each writing the shared frequency fields; it is kept so stopTest
        // can interrupt it.
        dominantFrequency = 0;
        Thread thread = new Thread(() -> recordAudioFrequency());
        thread.start();
        workerThreads.add(thread);
    }

    private boolean hasSensor(String name) {
        for (String sensor_name : sensorDescriptions) {
            // Only the description is lowercased, so callers pass lowercase names.
            if (sensor_name.toLowerCase().contains(name)) {
                return true;
            }
        }
        return false;
    }

    private void recordAudioFrequency() {
        // Records 16-bit mono audio at 44.1 kHz in blocks of 4096 samples. Each block goes through
        // an FFT, and its peak bin becomes dominantFrequency; the loop runs until recording is
        // cleared.
        DecimalFormat df = new DecimalFormat("#.###");

        int SAMPLING_RATE_IN_HZ = 44100;

        int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
        int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;

        int BIN_COUNT = 4096;

        Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);

        short[] buffer = new short[BIN_COUNT];
        double[] src = new double[BIN_COUNT];
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT,
                SAMPLING_RATE_IN_HZ, CHANNEL_CONFIG,
                AUDIO_FORMAT, BIN_COUNT);
        // If initialization fails, the thread ends without adding anything to frequencies.
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            return;
        }
        try {
            audioRecord.startRecording();
        } catch (Exception e) {

            }

        while (recording) {
            if (audioRecord == null)
                break;

            audioRecord.read(buffer, 0, BIN_COUNT);
            for (int i = 0; i < BIN_COUNT; i++) {
                // Dividing by 32768 scales each 16-bit sample into [-1, 1).
                src[i] = (double) buffer[i] / 32768;
            }

            DoubleFFT_1D fft = new DoubleFFT_1D(BIN_COUNT);
            double[] re = new double[BIN_COUNT * 2];
            System.arraycopy(src, 0, re, 0, src.length);
            // realForwardFull leaves interleaved real and imaginary parts for all 4096 bins in re,
            // which is why re is twice the size.
            fft.realForwardFull(re);

            double max = Double.NEGATIVE_INFINITY;
            // The index of the maximum amplitude
            int maxAmpFreq = -1;

            for (int i = 0; i < BIN_COUNT; i++) {
                int dq = i * 2;
                int dp = dq + 1;
                double amplitude = Math.sqrt((re[dq] * re[dq]) + (re[dp] * re[dp]));
                if (amplitude > max) {
                    max = amplitude;
                    maxAmpFreq = i;
                }
            }

            // This is integer arithmetic before the double conversion. For example, bin 23 gives
            // 23 × 44100 / 4096 = 247 Hz, which falls inside the 201 to 291 band that
            // evaluateResult counts.
            double maxFreq = maxAmpFreq * SAMPLING_RATE_IN_HZ / BIN_COUNT;
            df.setRoundingMode(RoundingMode.CEILING);

            dominantFrequency = ((int) maxFreq);

        }
        System.out.println("@@@@@@@@@@@@@@@@@ rec freq: " + dominantFrequency);
        // Only the last block's peak is stored, once per thread.
        frequencies.add(dominantFrequency);

        if (audioRecord != null && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.stop();
            audioRecord.release();
            audioRecord = null;
        }
    }

    private void prepareAndSchedulePulses() {
        // testActive stops the 10 s timeout from failing the test and marks the vibrate settings
        // as saved, so stopTest restores them.
        testActive = true;
        feature.setInstructionId(R.string.serv_vibrator_processing);
        listener.showProgress2(2);
        savedRingVibrate = audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);
        savedNotificationVibrate = audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION);
        audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ON);
        audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_ON);

        pulseCount = 5;
        int pulseTime;
        int pauseTime;
        int meetingPoint = 0;
        // On Lollipop and later, pulses last 420 to 440 ms and pauses 320 to 340 ms. Each pulse
        // starts at (pulse+pause) × i using that iteration's own random values. meetingPoint
        // tracks the previous end.
        for (int i = 1; i <= pulseCount; i++) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                pulseTime = new Random().nextInt(420) + 80;
                pauseTime = new Random().nextInt(420) + 120;
            } else {
                pulseTime = ThreadLocalRandom.current().nextInt(400, 420 + 1) + 20;
                pauseTime = ThreadLocalRandom.current().nextInt(300, 320 + 1) + 20;
            }

            // Example: i=1 with 430 and 330 gives 760, not below 430, so meetingPoint becomes
            // 1190. Then i=2 with 420 and 320 gives 1480 < 1610, so the pause grows by 260 to 580,
            // meetingPoint becomes 2520, and the pulse is posted at 2000 ms.
            if ((pulseTime + pauseTime)*i < meetingPoint + pulseTime) {
               int pause = (pauseTime / 2) + 100;
               pauseTime += pause;
                meetingPoint = (pulseTime + pauseTime + pause)*i;
            }
            else
                meetingPoint = (pulseTime + pauseTime)*i + pulseTime;

            schedulePulse((pulseTime + pauseTime)*i, pulseTime);

        }
    }

    private double mean(ArrayList<Float> array) {
        // sum throws on an empty list, so mean and stdDev never divide by zero.
        return sum(array) / array.size();
    }

    /**
     * strictfp fixes the floating-point rounding of the running total; null or empty input throws
     * IllegalArgumentException.
     */
    public strictfp double sum(ArrayList<Float> data) {
        if (data == null || data.size() == 0)
            throw new IllegalArgumentException("The data array either is null or does not contain any data.");

        double sum = 0;
        for (int currentIndex = 0; currentIndex < data.size(); currentIndex++) {
            sum += data.get(currentIndex);
        }
        return sum;
    }

    private double stdDev(ArrayList<Float> data) {
        // This is the population form, dividing by n. For example, {1, 2, 3} has mean 2 and
        // squared deviations totalling 2, giving sqrt(2/3) ≈ 0.816.
        double mean = mean(data);
        double standardDeviation = 0.0;
        int size = data.size();
        for (double num : data)
            standardDeviation += (num - mean) * (num - mean);
        return Math.sqrt(standardDeviation / size);
    }

    private void startTimeoutTimer() {
        // Gives the phone 10 s to lie level long enough for the pulses to start; onTick does
        // nothing.
        timeoutTimer = new CountDownTimer(10000, 3000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                if (!testActive) {
                    stopTest();
                    failed = true;
                    feature.setInstructionId(R.string.serv_vibrator_test_error_text);
                    listener.showProgress2(1);
                }
            }
        }.start();
    }

    public void stopTest() {
        // Clears both handlers, including the fallback runnables, restores the vibrate settings
        // only if they were saved, and always unregisters every sensor.
        for (Thread t : workerThreads) {
            if (t.isAlive())
                t.interrupt();
        }

        timingHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);

        if (testActive) {
            audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, savedRingVibrate);
            audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, savedNotificationVibrate);
        }

        sensorManager.unregisterListener(this);
    }

    private void listSensors(SensorManager sensorManager) {
        // Appends on every call, so repeated onStop calls add duplicates; hasSensor returns the
        // same answers either way.
        List<Sensor> deviceSensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
        for (Sensor sensor : deviceSensors) {
            sensorDescriptions.add(sensor.getName() + " " + sensor.getType() + " " + sensor.getVendor());
        }
    }

}
