package alrelio.consumer.diagnosissdk.diagnosis.model;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Blinks the camera torch a given number of times for the flashlight check (FlashlightCheck).
 * Each blink is ON_MILLIS on and OFF_MILLIS off.
 */
public class FlashLightManager {
    private static final int ON_MILLIS = 500;
    private static final int OFF_MILLIS = 700;

    private final CameraManager cameraManager;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public FlashLightManager(Context context) {
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    /**
     * A count of 0 or below posts nothing.
     */
    public void blinkNTimes(int count) {
        for (int i = 0; i < count; i++) {
            // Blink i starts at i * 1200 ms. With count 3 the torch goes on at 0, 1200 and 2400
            // and off at 500, 1700 and 2900.
            int start = i * (ON_MILLIS + OFF_MILLIS);
            handler.postDelayed(() -> setTorch(true), start);
            handler.postDelayed(() -> setTorch(false), start + ON_MILLIS);
        }
    }

    /**
     * Time from blinkNTimes until the last blink has ended.
     */
    public int getCompletionDurationForBlinks(int count) {
        // This includes the last OFF_MILLIS gap. For 3 blinks it returns 3600 ms, though the torch
        // goes off at 2900.
        return count * (ON_MILLIS + OFF_MILLIS);
    }

    /**
     * Drops the blinks still pending and turns the torch off.
     */
    public void cancel() {
        // A null token removes every callback and message this handler posted, which here means
        // only blinks.
        handler.removeCallbacksAndMessages(null);
        setTorch(false);
    }

    private void setTorch(boolean on) {
        if (cameraManager == null) {
            return;
        }
        try {
            // Only the first camera that reports a flash unit is switched. The other cameras are
            // never touched.
            for (String id : cameraManager.getCameraIdList()) {
                Boolean hasFlash = cameraManager.getCameraCharacteristics(id)
                        .get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if (Boolean.TRUE.equals(hasFlash)) {
                    cameraManager.setTorchMode(id, on);
                    return;
                }
            }
        } catch (CameraAccessException | IllegalArgumentException e) {
            // no usable torch: the user then sees no blink and answers accordingly
        }
    }
}
