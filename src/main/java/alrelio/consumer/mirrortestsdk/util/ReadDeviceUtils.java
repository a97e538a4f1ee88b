/*
 * Reads hardware identifiers (serial, the IMEI of SIM slots 0 and 1, Android ID) and device facts
 * (model, RAM, storage), rounding memory sizes up to whole sizes. The preference keys "Serial",
 * "IMEI" and "AlternateIMEI" act as a cache: the readers check them first and fall back to
 * TelephonyManager or Build, and saveDeviceInformation and getDeviceSerial write them. Instance
 * methods read the Activity set by getInstance, so getInstance must come first. A static
 * TelephonyManager is shared by the static and instance paths. Permission-gated reads run as
 * PermissionUtils.checkPermissionAndRun callbacks, so a field holds the fetched value only if the
 * callback has run before the field is read.
 */
package alrelio.consumer.mirrortestsdk.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.lang.ref.WeakReference;

import app.common.logging.AppLog;
import alrelio.consumer.mirrortestsdk.common.constants.ConstantsKt;
import alrelio.consumer.mirrortestsdk.data.AlrelioPref;

/**
 * This class provides methods to read specific details from the current device.
 */

public class ReadDeviceUtils {

    /**
     * Held weakly so the singleton does not keep an Activity alive; each getInstance call replaces
     * it.
     */
    private WeakReference<Activity> activity;

    /**
     * Created lazily by getInstance and shared by every caller afterwards.
     */
    private static ReadDeviceUtils instance;
    private String serial;
    private String IMEI;
    private String alternateIMEI;
    /**
     * Null means not yet computed; getStorageCapacity uses this to decide whether to compute.
     */
    private String storageCapacity;
    private AlrelioPref alrelioPref;


    /**
     * Set by the first setActivity or saveDeviceInformation call and never replaced; the key
     * readers look up the service themselves while it is still null.
     */
    private static TelephonyManager tm;

    public void setAlrelioPref(AlrelioPref alrelioPref) {
        this.alrelioPref = alrelioPref;
    }

    /**
     * 1. check if string is empty/null
     * 2. replace all "O" with 0
     * 3. cut the text at the first /
     * 4. filter all the non digit characters as well
     */
    private static String cleanIMEItext(String text) {

        // Null or empty text is returned unchanged. Example: "3501 2345-67/02" is cut at the slash
        // to "3501 2345-67" and then stripped of non-digits to "3501234567". Only uppercase O is
        // replaced.
        if (!TextUtils.isEmpty(text)) {
            //replace all O with 0
            text = text.replaceAll("O", "0");

            //handle / issue for IMEI number
            if (text.contains("/")) {
                text = text.substring(0, text.indexOf('/'));
            }
            // Skips the regex pass when the text is already all digits.
            if (!TextUtils.isDigitsOnly(text)) {
                text = text.replaceAll("[^\\d]", "");
            }

        }
        return text;
    }

    /**
     * read the Operating Systems Build serial into the serial field
     */
    @SuppressLint("HardwareIds")
    private void fetchSerial() {
        // Runs only as a permission callback from getDeviceSerial, on API 26 to 28.
        serial = Build.getSerial();
    }

    /**
     * fetch the imei number if any available
     */
    @SuppressLint("HardwareIds")
    private void fetchIMEI() {
        // Shares its body with refreshIMEI; getIMEINumber uses both.
        IMEI = getUniqueKeyFromDevice(activity.get());
    }

    @SuppressLint("HardwareIds")
    private void refreshIMEI() {
        IMEI = getUniqueKeyFromDevice(activity.get());
    }

    /**
     * get imei if already present
     */
    private static String getUniqueID(Context context, AlrelioPref preferences) {
        // Returns the stored IMEI, or "" when the key is absent.
        return (preferences.getString("IMEI", ""));
    }

    @SuppressLint("HardwareIds")
    private static String getUniqueKeyFromDevice(Context context) {
        // Starting from "" means a missing service or permission yields "".
        String imeiKey = "";
        TelephonyManager telephonyManager = tm;
        try {
            if (telephonyManager == null) {
                telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            }
            // The permission is checked first, and a SecurityException from the reads is also
            // caught, so both paths leave the key as "".
            if (telephonyManager != null && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                // API 26+ reads slot 0 with getImei(0), API 23 to 25 reads slot 0 with
                // getDeviceId(0), and older versions use the single-slot getDeviceId().
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    imeiKey = telephonyManager.getImei(0);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    imeiKey = telephonyManager.getDeviceId(0);
                } else {
                    imeiKey = telephonyManager.getDeviceId();
                }
            }
        } catch (SecurityException se) {
            // Logged and swallowed; the caller gets "".
            AppLog.log(se + se.getMessage());
        }

        // Turns a null returned by the telephony calls into "", so callers never receive null.
        if (TextUtils.isEmpty(imeiKey)) {
            imeiKey = "";
        }

        return imeiKey;
    }

    @SuppressLint("HardwareIds")
    private void fetchAlternateIMEI() {
        alternateIMEI = getAlternateUniqueKeyFromDevice(activity.get());
    }

    /**
     * get alternate imei if already present
     */
    private static String getAlternateID(Context context, AlrelioPref preferences) {
        return (preferences.getString("AlternateIMEI", ""));
    }

    @SuppressLint("HardwareIds")
    private static String getAlternateUniqueKeyFromDevice(Context context) {
        // Same flow as getUniqueKeyFromDevice, but slot 1 is read only when the device reports
        // more than one phone; below API 23 the result is always "".
        String alternateImeiKey = "";
        TelephonyManager telephonyManager = tm;
        try {
            if (telephonyManager == null) {
                telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            }
            if (telephonyManager != null && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (telephonyManager.getPhoneCount() > 1) {
                        alternateImeiKey = telephonyManager.getImei(1);
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (telephonyManager.getPhoneCount() > 1 /*this condition check for multi sim*/) {
                        alternateImeiKey = telephonyManager.getDeviceId(1); // index 1 is the second SIM slot
                    }
                }
            }
        } catch (SecurityException se) {
            AppLog.log(se + se.getMessage());
        }

        if (TextUtils.isEmpty(alternateImeiKey)) {
            alternateImeiKey = "";
        }

        return alternateImeiKey;
    }

    /**
     * Device Model
     */
    public String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * Device Brand
     */
    public String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * Device manufacturer
     */
    public String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getDevice() {
        return Build.DEVICE;
    }

    /**
     * Returns the size of the data partition in whole GiB, truncated. Example: 64,000,000,000
     * bytes is about 59.6 GiB and gives 59.
     */
    public long getTotalInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize;
        long totalBlocks;
        // API 18 and below only have the int getters; newer versions use the long ones.
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = stat.getBlockSize();
            totalBlocks = stat.getBlockCount();
        } else {
            blockSize = stat.getBlockSizeLong();
            totalBlocks = stat.getBlockCountLong();
        }
        // Both factors are long, so the product does not overflow int, and the integer division
        // drops the fraction.
        return totalBlocks * blockSize / (1024 * 1024 * 1024);
    }


    @SuppressLint("HardwareIds")
    public static String getAndroidID(Context context) {

        // A null context gives "" instead of a lookup.
        if (context == null) {
            return "";
        }

        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }


    /**
     * get the stored serial, or the Build serial below Oreo
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceSerialOrId(Context context, AlrelioPref preferences) {

        // On API 26+ only the stored value is returned (possibly ""); below API 26 Build.SERIAL
        // replaces it.
        String serial_id = preferences.getString("Serial", "");

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            serial_id = Build.SERIAL;
        }

        return serial_id;
    }


    /**
     * use this method to ensure that only persist value is read to avoid reading unnecessary
     */
    public static String getFilteredUniqueKey(Context context, AlrelioPref preferences) {
        String imei = getUniqueID(context, preferences);
        // A stored IMEI takes precedence; the device is queried only when none is stored, and
        // either result passes through cleanIMEItext.
        return cleanIMEItext((TextUtils.isEmpty(imei) ? getUniqueKeyFromDevice(context) : imei));
    }

    /**
     * use this method to ensure that only persist value is read to avoid reading unnecessary
     */
    public static String getFilteredAlternateUniqueKey(Context context, AlrelioPref preferences) {
        String alternateImei = getAlternateID(context, preferences);
        // Same precedence as getFilteredUniqueKey, using the "AlternateIMEI" key and slot 1.
        return cleanIMEItext((TextUtils.isEmpty(alternateImei) ? getAlternateUniqueKeyFromDevice(context) : alternateImei));
    }

    /**
     * Get the RAM of the device
     */
    public String getRAM() {
        ActivityManager actManager = (ActivityManager) activity
                .get().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        // Without an ActivityManager, totalMem stays 0 and the method reports "2GB", the rounding
        // minimum.
        if (actManager != null) {
            actManager.getMemoryInfo(memInfo);
        }
        long totalMemory = memInfo.totalMem;
        // The factor is 1024 cubed, so bytes become GiB; for example 5.6 GiB rounds to 6, and 6.5
        // GiB rounds up to 7 and then to 8GB.
        float totalGigaBytes = totalMemory / ConstantsKt.convertToGBFactor;
        return Math.round(ReadDeviceUtils.getRoundOffMemory(totalGigaBytes, 2)) + "GB";
    }

    /**
     * Values at or below the minimum return the minimum; others are rounded up to an integer, then
     * 3 is kept and any other odd value is raised to the next even one. Examples with minimum 2:
     * 1.5 gives 2, 2.1 gives 3, 4.2 gives 6, and 7.9 gives 8.
     */
    public static float getRoundOffMemory(float memory, int minimum) {
        if (memory <= minimum) {
            return minimum;
        }
        int result = (int) Math.ceil(memory);
        if (result == 3) {
            return 3;
        }
        if (result % 2 == 0) {
            return result;
        } else {
            result++;
            return result;
        }
    }

    public String getStorageCapacity() {
        // Computed only once, inside the permission callback; if that callback has not run, the
        // result is null.
        if (storageCapacity == null) {
            PermissionUtils.checkPermissionAndRun(this.activity.get(), Manifest.permission.READ_PHONE_STATE, () -> {
                computeStorageCapacity();
            });
        }
        return storageCapacity;
    }

    private void computeStorageCapacity() {
        // Whole GiB from getTotalInternalMemorySize, narrowed to int.
        int totalSize = (int) getTotalInternalMemorySize();
        int availableStorage = 2; // smallest storage size assumed, in GB


        // double the capacity for every halving of the total size
        while (true) {
            // Example: 59 halves to 29, 14, 7, 3, 1 and 0, doubling 2 five times to 64, so the
            // result is "64GB"; a total of 0 or 1 gives "2GB".
            totalSize /= 2;
            if (totalSize <= 0) break;
            availableStorage *= 2;
        }
        storageCapacity = availableStorage + "GB";
    }


    /**
     * Each call replaces the Activity and preferences on the shared instance, so the most recent
     * caller's Activity is the one used.
     */
    public static ReadDeviceUtils getInstance(Activity activity, AlrelioPref preferences) {
        if (instance == null) {
            instance = new ReadDeviceUtils();
        }
        instance.setActivity(activity);
        instance.setAlrelioPref(preferences);
        return instance;
    }

    private void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
        // Only the first Activity supplies the shared TelephonyManager.
        if (tm == null) {
            tm = (TelephonyManager) this.activity.get().getSystemService(Context.TELEPHONY_SERVICE);
        }
    }

    /**
     * save device information if any available like
     * serial
     * IMEI and alternate IMEI
     */
    @SuppressLint("HardwareIds")
    public static void saveDeviceInformation(Context context, AlrelioPref preferences) {
        String serialValue;
        String imeiValue;
        int currentApiVersion = Build.VERSION.SDK_INT;
        // Starting from the stored values means a read that fails leaves the stored values in
        // place.
        serialValue = preferences.getString("Serial");
        imeiValue = preferences.getString("IMEI");
        String alternateImeiValue = preferences.getString("AlternateIMEI");

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) ==
                PackageManager.PERMISSION_GRANTED) {
            if (tm == null) {
                tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            }
            // Goes through getFilteredAlternateUniqueKey, so a stored alternate IMEI wins over the
            // device read and the result is cleaned.
            alternateImeiValue = getFilteredAlternateUniqueKey(context, preferences);
            try {
                if (currentApiVersion >= Build.VERSION_CODES.O) {
                    // If getSerial throws, neither the serial nor the IMEI is updated; the IMEI
                    // from getImei() is stored without cleanIMEItext.
                    serialValue = Build.getSerial();
                    imeiValue = tm.getImei();

                } else {
                    serialValue = Build.SERIAL;
                    if (tm != null)
                        imeiValue = tm.getDeviceId();

                }

            } catch (SecurityException se) {
                AppLog.log(se + se.getMessage());
            }

        } else {
            //below Oreo the Build serial is read without the permission
            if (currentApiVersion < Build.VERSION_CODES.O) {
                serialValue = Build.SERIAL;
            }
        }

        // Only non-empty values are written, so an empty read never overwrites a stored value.
        if (serialValue != null && !serialValue.equals(""))
            saveSerial(serialValue, context, preferences);

        if (imeiValue != null && !imeiValue.equals(""))
            saveIMEI(imeiValue, context, preferences);

        if (alternateImeiValue != null && !alternateImeiValue.equals(""))
            saveAlternateIMEI(alternateImeiValue, context, preferences);

    }

    /**
     * save the IMEI only if context is not null
     */
    private static void saveIMEI(String imei, Context context, AlrelioPref preferences) {
        // Nothing is written when the context is null; the other two save helpers follow the same
        // rule.
        if (context != null)
            preferences.putString("IMEI", imei);
    }

    private static void saveAlternateIMEI(String alternateIMEI, Context context, AlrelioPref preferences) {
        if (context != null)
            preferences.putString("AlternateIMEI", alternateIMEI);
    }

    private static void saveSerial(String serial, Context context, AlrelioPref preferences) {
        if (context != null)
            preferences.putString("Serial", serial);
    }


    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getDeviceSerial(AlrelioPref preferences) {
        // Writes to the preferences argument, not the alrelioPref field.
        serial = getDeviceSerialOrId(activity.get(), preferences);

        // Fallbacks by version: below API 26 Build.SERIAL, API 26 to 28 Build.getSerial through
        // the permission callback, and API 29+ the Android ID.
        if (TextUtils.isEmpty(serial)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                serial = Build.SERIAL;

            } else {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    PermissionUtils.checkPermissionAndRun(activity.get(), Manifest.permission.READ_PHONE_STATE, this::fetchSerial);
                } else {
                    serial = getAndroidID(activity.get());
                }
            }
        }
        // Build.UNKNOWN is compared after lowercasing, so "UNKNOWN" is also rejected; any other
        // non-empty value is stored so that later calls find it under "Serial".
        if (TextUtils.isEmpty(serial) || Build.UNKNOWN.equals(serial.toLowerCase())) {
            serial = "";
        } else {
            preferences.putString("Serial", serial);
        }

        return serial;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getIMEINumber() {
        // Reads the stored value through the alrelioPref field set by getInstance.
        IMEI = getUniqueID(activity.get(), this.alrelioPref);

        if (TextUtils.isEmpty(IMEI)) {
            PermissionUtils.checkPermissionAndRun(this.activity.get(), Manifest.permission.READ_PHONE_STATE, this::fetchIMEI);
        }

        // Runs even when a stored IMEI was found; when the callback runs, the device value
        // replaces the stored one in the field, and that value is "" if the read fails.
        PermissionUtils.checkPermissionAndRun(this.activity.get(), Manifest.permission.READ_PHONE_STATE, this::refreshIMEI);

        // Cleaning happens only on the returned copy; the field and the preferences keep the raw
        // text.
        return (TextUtils.isEmpty(IMEI) ? "" : cleanIMEItext(IMEI));
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getAlternateIMEI() {
        alternateIMEI = getAlternateID(activity.get(), this.alrelioPref);
        // Unlike getIMEINumber, there is no refresh step, so a stored alternate IMEI is returned
        // as is.
        if (TextUtils.isEmpty(alternateIMEI)) {
            PermissionUtils.checkPermissionAndRun(this.activity.get(), Manifest.permission.READ_PHONE_STATE, this::fetchAlternateIMEI);
        }
        return (TextUtils.isEmpty(alternateIMEI) ? "" : cleanIMEItext(alternateIMEI));
    }

}
