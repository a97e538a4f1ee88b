/*
 * Runs a screen brightness check by writing a rising level into the system settings for five
 * seconds, then asking the user whether they saw it change. startTest first switches automatic
 * brightness mode to manual and records the current level. A CountDownTimer then writes new levels
 * every 500 ms, and onFinish writes the saved level and mode back before showing the confirm
 * sheet. Every write goes through setBrightness or setBrightnessMode, which on Android 6.0 and
 * later do nothing without the write-settings permission that buildBottomSheet's sheet asks for.
 */
package alrelio.consumer.diagnosissdk.features;

import android.content.Context;
import android.os.CountDownTimer;
import android.provider.Settings;

import com.orhanobut.logger.Logger;
import alrelio.consumer.diagnosissdk.R;
import alrelio.consumer.diagnosissdk.diagnosis.bottomSheet.models.BottomSheetInfo;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeature;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter;
import alrelio.consumer.diagnosissdk.diagnosis.presenter.DiagnosisView;
import alrelio.consumer.diagnosissdk.diagnosis.presenter.FlashlightPresenter;
import alrelio.consumer.mirrortestsdk.data.AlrelioPref;

public class BrightnessFeature extends FlashlightPresenter {

    private final Context context;
    private int brightness;
    /**
     * Read at construction and again in each startTest, before the ramp changes the setting;
     * restoreBrightness writes this value back.
     */
    private int initialBrightness;
    private final DiagnosisView callback;
    private CountDownTimer timer;
    /**
     * Mode values follow SCREEN_BRIGHTNESS_MODE: 1 is automatic and 0 is manual; startTest saves
     * the value that onFinish writes back.
     */
    private int brightnessMode = 1;

    public BrightnessFeature(DiagnosisView callback, DiagnosisFeature data,
                             Context context, DiagnosisFeatureParameter parameter,
                             AlrelioPref pref) {
        super(callback, data, parameter, pref, context);
        this.context = context;
        this.callback = callback;
        initialBrightness = Settings.System.getInt(context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 0);
    }


    /**
     * Falls back to 1 (automatic) when the setting cannot be read, because this getInt throws if
     * the setting is missing and the catch only logs.
     */
    private int getBrightnessMode() {
        int screenMode = 1;
        try {
            screenMode = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);

        } catch (Exception ex) {
            Logger.d("tag", ex.toString());
        }

        return screenMode;
    }

    private void setBrightness(int level) {
        Logger.d("brightness " + level);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            Logger.d("setBrightness: M");
            // Without the permission the level is skipped silently, so the ramp then shows no
            // visible change.
            if (Settings.System.canWrite(context)) {
                Logger.d("setBrightness: CAN WRITE");
                Settings.System.putInt(context.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS, level);
            }
        } else {
            Settings.System.putInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, level);
        }

    }

    /**
     * Only 0 and 1 are written; any other mode is ignored, under the same permission rule as
     * setBrightness.
     */
    private void setBrightnessMode(int mode) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            Logger.d("setBrightness: M");
            if (Settings.System.canWrite(context)) {
                if (mode == 0)
                    Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
                if (mode == 1)
                    Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 1);
            }
        } else {
            if (mode == 0)
                Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
            if (mode == 1)
                Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 1);
        }
    }

    @Override
    public BottomSheetInfo buildBottomSheet() {
        BottomSheetInfo sheetInfo = new BottomSheetInfo();
        sheetInfo.setId(10013);
        sheetInfo.setTitle(context.getString(R.string.serv_permission_required));
        sheetInfo.setDescription(context.getString(R.string.serv_brightness_permission_needed));
        sheetInfo.setBtnRightText(context.getString(R.string.serv_allow));
        sheetInfo.setBtnLeftText(context.getString(R.string.serv_skip));
        return sheetInfo;
    }

    @Override
    public void startTest() {
        brightnessMode = getBrightnessMode();

        Logger.d("brightnessmode " + brightnessMode);
        // Automatic mode is switched to manual so the written levels show on screen; any other
        // value is saved as 0, so onFinish writes manual back.
        if (brightnessMode == 1) {
            setBrightnessMode(0);
        } else {
            brightnessMode = 0;
        }

        initialBrightness = Settings.System.getInt(context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 0);
        Logger.d("initialBrightness " + initialBrightness);
        brightness = initialBrightness;
        timer = new CountDownTimer(5000, 500) {
            @Override
            public void onTick(long l) {
                // First tick drops to zero, later ticks raise the level in steps of 25 up to 255
                long turn = l / 500;
                Logger.d("Turn " + turn);
                if (turn == 9) {
                    brightness = 0;
                    setBrightness(brightness);
                } else {
                    if (brightness > 255) {
                        brightness = 255;
                        return;
                    }

                    brightness += 25;
                    if (brightness > 255) {
                        brightness = 255;
                    }
                    setBrightness(brightness);
                }
            }

            @Override
            public void onFinish() {
                // The level is restored first, then the mode saved in startTest; the confirm sheet
                // uses the same id 24 as getConfirmInfo.
                restoreBrightness();
                setBrightnessMode(brightnessMode);

                callback.showBottomSheet(24, getConfirmInfo());
            }
        };

        timer.start();

	}

	public BottomSheetInfo getConfirmInfo() {
        BottomSheetInfo sheetInfo = new BottomSheetInfo();
        sheetInfo.setId(24);
        sheetInfo.setTitle(context.getString(R.string.serv_did_you_see_change_in_brightness));
        sheetInfo.setBtnRightText(context.getString(R.string.serv_yes));
        sheetInfo.setBtnLeftText(context.getString(R.string.serv_no));
        return sheetInfo;
    }

    /**
     * Safe to call while the ramp runs: cancelling first stops later ticks from overwriting the
     * restored level. The brightness mode is left as it is.
     */
    public void restoreBrightness() {
        if (timer != null)
            timer.cancel();
        setBrightness(initialBrightness);
    }
}
