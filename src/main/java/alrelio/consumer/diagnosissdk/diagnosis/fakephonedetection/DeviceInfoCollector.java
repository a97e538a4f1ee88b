/*
 * Gathers a snapshot of device hardware and build properties into a flat map for fake-phone
 * checks. collectDeviceInfo assembles everything: it calls each private probe in turn and merges
 * their maps into one props map keyed by fixed snake_case names. It then wraps that map with the
 * caller's ID, brand and model. Most probes catch their own exceptions and return 0, false or a
 * partial map, so one failing source rarely stops the rest. The class keeps no mutable state
 * between calls; its only fields are a log tag and a size comparator.
 */
package alrelio.consumer.diagnosissdk.diagnosis.fakephonedetection;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.location.LocationManager;
import android.nfc.NfcManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Size;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import app.common.logging.AppLog;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class DeviceInfoCollector {

    private final String logTag = DeviceInfoCollector.class.getSimpleName();

    /**
     * Orders Size values by pixel area. Casting to long before multiplying keeps the product exact
     * for large dimensions, and Long.signum turns the long difference into the int a Comparator
     * must return.
     */
    @SuppressLint("NewApi")
    private final Comparator<Size> sizeAreaComparator =
            (lhs, rhs) -> Long.signum((long) lhs.getWidth() * lhs
                    .getHeight() - (long) rhs.getWidth() * rhs.getHeight());

    /**
     * Reads the legacy Camera API for every camera whose facing equals which. Keys are written
     * under camType plus "ext_" (for example camera_pri_ext_focal_len) so they do not clash with
     * the camera2 keys from getCameraInfo. Focal length and view angles come from the last
     * matching camera, while resolution is the largest picture size over all matching ones.
     */
    private HashMap<String, Object> getLegacyCameraInfo(int which,String camType){
        String prefix = camType.concat("ext_");
        Log.d("getBackCameraResonInMp ","in getBackCameraResolutionInMp");
        Log.d("getBackCameraResonInMp ","facing = "+which);

        HashMap<String, Object> dataMap = new HashMap<>();
        float maxResolution = 0;
        try {
            int numberOfCameras = Camera.getNumberOfCameras();
            long pixelCount = -1;
            for (int i = 0; i < numberOfCameras; i++) {

                Log.d("getBackCameraResonInMp", "cam  = " + i);
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(i, info);

                Log.d("getBackCameraResonInMp", "cam facing  = " + info.facing);

                if (info.facing == which) {

                    // Each matching camera is opened to read its Parameters and released right
                    // after; a camera left open stays unavailable to other users of the legacy
                    // API.
                    Camera cam = Camera.open(i);

                    Camera.Parameters params = cam.getParameters();

                    dataMap.put(prefix + "focal_len", params.getFocalLength());
                    dataMap.put(prefix + "size_height", params.getVerticalViewAngle());
                    dataMap.put(prefix + "size_width", params.getHorizontalViewAngle());

                    for (int z = 0; z < params.getSupportedPictureSizes().size(); z++) {

                        Log.d("getBackCameraResonInMp", "id = " + i + " outputsizes = "
                                + params.getSupportedPictureSizes().get(z).width + " X "
                                + params.getSupportedPictureSizes().get(z).height);

                        long pixels = params.getSupportedPictureSizes().get(z).width * params.getSupportedPictureSizes().get(z).height;
                        if (pixels > pixelCount) {
                            pixelCount = pixels;
                            // Megapixels here divide by 1,024,000: a 4000 x 3000 size gives
                            // 12,000,000 / 1,024,000 ≈ 11.72.
                            maxResolution = (float) pixels / (1024 * 1000);
                        }
                    }
                    cam.release();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure while enumerating or opening cameras returns the map as built so far,
            // without the resolution key.
            return dataMap;
        }

        try {
            Log.d("getBackCameraResonInMp", "MaxResolution = " + maxResolution);
            // When no camera matches and nothing throws, maxResolution stays 0 and is still
            // stored.
            dataMap.put(prefix + "resolution", (double) maxResolution);
        } catch (Exception e) {
        }
        return dataMap;
    }


    /**
     * Returns 0 below Lollipop, when there is no BatteryManager, or on any exception. Otherwise it
     * returns the ceiling of the charge-counter property divided by the capacity property, times
     * 100.
     */
    private double getBatteryLevel(Context context) {
        int temp = 0;
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batteryIntent != null) {
            temp = batteryIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        }

        double batteryLevel = 0;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
                if (bm != null) {
                    batteryLevel = (Math.ceil(((double) bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER) /
                            bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)) * 100.0));
                }
            }
        } catch (Exception e) {
        }
        return batteryLevel;
    }

    /**
     * Builds the hidden PowerProfile class by reflection and calls its getBatteryCapacity. Any
     * reflection failure, such as a missing class, an inaccessible method or a wrong return type,
     * is logged and yields 0.
     */
    private double getBatteryCapacity(Context context) {
        double batteryCapacity;
        try {
            Object mPowerProfile_ = Class.forName("com.android.internal.os.PowerProfile")
                    .getConstructor(Context.class).newInstance(context);
            batteryCapacity = (Double) Class.forName("com.android.internal.os.PowerProfile")
                    .getMethod("getBatteryCapacity").invoke(mPowerProfile_);

        } catch (Exception e) {
            batteryCapacity = 0;
            Log.e(logTag, e.getMessage(), e);
        }
        return batteryCapacity;
    }

    /**
     * Turns each "key : value" line of /proc/cpuinfo into a map entry; lines without a colon are
     * skipped. Keys get spaces replaced by underscores and a "cpu_" prefix unless they already
     * contain uppercase "CPU", then are lowercased, so "model name" becomes cpu_model_name and
     * "CPU implementer" becomes cpu_implementer. Keys repeated per core overwrite each other, so
     * the last block wins. An IOException leaves whatever was read.
     */
    private HashMap<String, Object> getCpuInfo() {
        HashMap<String, Object> cpuDataMap = new HashMap<>();
        String line;

        try  {

            BufferedReader br = new BufferedReader(new FileReader("/proc/cpuinfo"));

            while ((line = br.readLine()) != null) {
                String[] lineValArray = line.split(":");
                if (lineValArray.length > 1) {
                    String key = lineValArray[0].trim().replace(" ", "_");
                    if(!key.contains("CPU")){
                        key = "cpu_"+key;
                    }
                    cpuDataMap.put(key.toLowerCase(Locale.ROOT), lineValArray[1].trim());
                }
            }

            br.close();
            AppLog.log("cpu info = "+cpuDataMap);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return cpuDataMap;
    }

    /**
     * Reads the min and max frequency of each core index from 0 to availableProcessors minus one.
     * Each list is stored as a comma-separated string, for example "0.28, 1.72", by stripping the
     * brackets that Arrays.toString adds. Cores whose files cannot be read show 0.0.
     */
    private HashMap<String, Object> getCpuFrequencies() {

        HashMap<String, Object> cpuFreqMap = new HashMap<>();
        int numberOfCores = Runtime.getRuntime().availableProcessors();

        double[] cpuFreqMin = new double[numberOfCores];
        double[] cpuFreqMax = new double[numberOfCores];

        for (int i = 0; i < numberOfCores; i++) {
            float minFreq = readCpuFrequency(true, i);
            float maxFreq = readCpuFrequency(false, i);
            cpuFreqMin[i]=minFreq;
            cpuFreqMax[i]=maxFreq;
        }
        cpuFreqMap.put("cpu_freq_min",Arrays.toString(cpuFreqMin).replace("[","").replace("]","").trim());
        cpuFreqMap.put("cpu_freq_max",Arrays.toString(cpuFreqMax).replace("[","").replace("]","").trim());

        return cpuFreqMap;
    }


    /**
     * Collects camera2 data for the cameras with the given lens facing, keyed with camera_pri_ for
     * LENS_FACING_BACK, camera_sec_ for LENS_FACING_FRONT and no prefix otherwise. It then merges
     * the legacy API keys for the same facing.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private HashMap<String, Object> getCameraInfo(Context context, int facing) {
        float maxResolution = 0;
        String prefix;
        if(facing == CameraCharacteristics.LENS_FACING_BACK){
             prefix = "camera_pri_";
        }else if(facing == CameraCharacteristics.LENS_FACING_FRONT){
            prefix = "camera_sec_";
        }else {
            prefix = "";
        }

        HashMap<String, Object> cameraDataMap = new HashMap<>();
        try {
            long pixelCount = -1;
            ArrayList<Float> widthList = new ArrayList<>();
            CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            if (manager != null) {
                String[] cameraIds = manager.getCameraIdList();
                for (String id : cameraIds) {
                    CameraCharacteristics characteristics = manager.getCameraCharacteristics(id);
                    // ValueWithFallback turns a missing hardware level into -1, which matches
                    // neither accepted level, so such a camera is skipped.
                    int cameraCharecteristics = ValueWithFallback.of(
                            characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL),
                            -1).get();
                    // Only cameras reporting FULL or LEVEL_3 hardware support are measured;
                    // LIMITED, LEGACY and other levels add nothing to the map.
                    if(cameraCharecteristics == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL
                            || cameraCharecteristics == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_3){

                        if (ValueWithFallback.of(characteristics.get(CameraCharacteristics.LENS_FACING), -1).get() == facing) {
                            //get focal length

                            AppLog.log("camera focal length - "
                                    +Arrays.toString(characteristics.get(
                                    CameraCharacteristics.
                                            LENS_INFO_AVAILABLE_FOCAL_LENGTHS)));

                            AppLog.log("camera sensor size - "+characteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE));

                            if(characteristics.get(CameraCharacteristics.
                                    LENS_INFO_AVAILABLE_FOCAL_LENGTHS)!=null){
                                // The focal length array is flattened to a comma-separated string,
                                // e.g. "4.38, 6.0" for a lens with two focal lengths.
                                cameraDataMap.put(prefix+"focal_len_list",
                                        Arrays.toString(characteristics.get(
                                        CameraCharacteristics.
                                                LENS_INFO_AVAILABLE_FOCAL_LENGTHS)).replace("[","").replace("]",""
                                ).trim());
                            }
                            if(characteristics.get(
                                    CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE)!=null){
                                // Stored through SizeF.toString, which formats the physical sensor
                                // width and height in millimetres as "WxH".
                                cameraDataMap.put(prefix+"size_list",
                                        characteristics.get(
                                                CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE).toString()
                                );
                            }


                            //get resolution in megapixel:
                            StreamConfigurationMap streamConfigurationMap = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                            if (streamConfigurationMap != null) {
                                Size[] outputSizes;
                                // High-resolution JPEG sizes exist only from API 23; when they are
                                // absent or empty, the regular JPEG output sizes are used instead.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    outputSizes = streamConfigurationMap.getHighResolutionOutputSizes(ImageFormat.JPEG);
                                }else {
                                    outputSizes = null;
                                }
                                if (outputSizes == null || outputSizes.length == 0) {
                                    outputSizes = streamConfigurationMap.getOutputSizes(ImageFormat.JPEG);
                                }
                                if(outputSizes !=null && outputSizes.length!=0){
                                    Size largestOutputSize = Collections.max(Arrays.asList(outputSizes),
                                            sizeAreaComparator);

                                    // Each qualifying camera's megapixels go into widthList, which
                                    // is only logged; pixelCount keeps the largest pixel count
                                    // across all qualifying cameras.
                                    long pixels = largestOutputSize.getWidth() * largestOutputSize.getHeight();
                                    widthList.add((float) pixels / (1024 * 1000));
                                    if (pixels > pixelCount) {
                                        pixelCount = pixels;
                                    }
                                }
                            }
                        }
                    }
                }
                // pixelCount starts at -1, so when no camera qualifies the stored value is -1 /
                // 1,024,000 rather than 0. An exception before this line leaves maxResolution at
                // 0.
                maxResolution = (float) pixelCount / (1024 * 1000);

                AppLog.logWithTag("getCameraResolutions","Resolution array =" + widthList);
            }


        } catch (Exception e) {
            Log.e(logTag, e.getMessage());
        }

        Log.d("getCameraResolutions ", "MaxResolution = " + maxResolution);
        cameraDataMap.put(prefix+"resolution", maxResolution);

        //append legacy camera keys
        int legacyFacing = facing == CameraCharacteristics.LENS_FACING_BACK ? Camera.CameraInfo.CAMERA_FACING_BACK
                : facing == CameraCharacteristics.LENS_FACING_FRONT ? Camera.CameraInfo.CAMERA_FACING_FRONT : facing;
        // The "ext_" infix in the legacy keys keeps them distinct from the camera2 keys already in
        // the map.
        cameraDataMap.putAll(getLegacyCameraInfo(legacyFacing,prefix));
        return cameraDataMap;
    }

    /**
     * Joins manufacturer and model with a space; the result is null only if reading Build throws.
     */
    private String getProductName() {
        String productName;
        try {
            productName = Build.MANUFACTURER + " " + Build.MODEL;
        } catch (Exception e) {
            productName = null;
        }
        return productName;
    }

    /**
     * Returns the display height when dimension equals DeviceConstants.HEIGHT ignoring case, and
     * the width otherwise, in pixels from the default display's metrics. Height adds the
     * navigation bar height when the system config says a bar is shown, e.g. 2280 + 126 = 2406. A
     * missing WindowManager or any exception gives 0.
     */
    private int getDisplayDimension(String dimension,Context context){
        int width;
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager == null) {
                return 0;
            }
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            if (dimension.equalsIgnoreCase(DeviceConstants.HEIGHT)) {
                if(hasNavigationBar(context)){
                    //adding height of NavigationBar
                    width = (outMetrics.heightPixels + getNavigationBarHeight(context));
                }else{
                    width = (outMetrics.heightPixels);
                }
            } else {
                width = outMetrics.widthPixels;
            }
        } catch (Exception e) {
            width = 0;
        }

        return width;

    }

    /**
     * The dpi is derived from the density scale rather than read directly: density 2.75 gives 160
     * × 2.75 = 440. The refresh rate is stored as the float the display reports, e.g. 60.0.
     */
    private HashMap<String, Object> getDisplayInfo(Context context) {
        HashMap<String, Object> displayDataMap = new HashMap<>();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        float refreshRating = display.getRefreshRate();
        AppLog.logWithTag("refreshRating ",refreshRating);
        float density = displayMetrics.density;
        int pixelsPerSqrInch = (int) (160 * density);
        displayDataMap.put("display_dpi", pixelsPerSqrInch);
        displayDataMap.put("display_ref_rate",refreshRating);
        return displayDataMap;
    }

    /**
     * Returns false below Marshmallow and on any exception; otherwise it returns whether
     * fingerprint hardware is detected.
     */
    private boolean isFingerprintSupported(Context context){
        try {
            // to check if fingerprint exists
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return false;
            }
            return FingerprintManagerCompat.from(context).isHardwareDetected();
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Looks up the platform's navigation_bar_height dimension by name; returns 0 when the resource
     * is not defined.
     */
    private int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }


    /**
     * True only when the NFC service exists and has a default adapter.
     */
    private boolean hasNfc(Context context) {
            NfcManager manager = (NfcManager) context.getSystemService(Context.NFC_SERVICE);
            return manager != null && manager.getDefaultAdapter() != null;
    }

    /**
     * Rounds total RAM up to whole units of 1000 MiB. For example, 3,900,000,000 bytes is 3719.3
     * MiB, or 3.72 after dividing by 1000; the ceiling is 4, and multiplying by 1000 then dividing
     * by 1000 gives 4. Returns 0 when there is no ActivityManager or on an exception.
     */
    private int getTotalRam(Context context) {
        int totalOsMemoryInt = 0;
        try {
            int div = 1000;
            ActivityManager actManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
            if (actManager == null) {
                return 0;
            }
            actManager.getMemoryInfo(memInfo);
            long totalMemory = memInfo.totalMem;
            double totalOsMemory = (Math.ceil(totalMemory / 1024.0 / 1024.0 / 1000)) * div;
            totalOsMemoryInt = (int) totalOsMemory;
            totalOsMemoryInt = (totalOsMemoryInt / div);
        } catch (Exception e) {
            //ignored
        }
        return totalOsMemoryInt;
    }

    /**
     * True when any registered location provider, enabled or not, matches the GPS provider name
     * ignoring case; false on an exception.
     */
    private boolean hasGps(Context context) {
        boolean isGPSSupported = false;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager != null) {
                List<String> providers = manager.getAllProviders();
                for (String p : providers) {
                    if (p.equalsIgnoreCase(LocationManager.GPS_PROVIDER)) {
                        isGPSSupported = true;
                        break;
                    }
                }
            }
            return isGPSSupported;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Reads the platform's config_showNavigationBar flag; false when the resource is not defined.
     */
    private boolean hasNavigationBar(Context context) {

        int id = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            return context.getResources().getBoolean(id);
        }
        return  false;
    }

    /**
     * Builds the result in two layers: an outer map with ProductUniqueID (the given mcn), Brand
     * (Build.BRAND) and Model, and a Props map holding everything else. Probes run in the order
     * written, and a later putAll replaces any same-named key from an earlier one.
     */
    public HashMap<String, Object> collectDeviceInfo(Context context,String mcn) {
        WeakReference<Context> weakReference = new WeakReference<>(context);
        HashMap<String, Object> propData;
        propData = new HashMap<>();
        // Root status is computed before any other probe and stored later under is_rooted.
        boolean isRooted = RootDetector.isRooted(weakReference.get());
        if (getBatteryLevel(weakReference.get()) == 0) {
            if (!Double.isNaN(getBatteryCapacity(weakReference.get()))) {
                double batteryCapacity = getBatteryCapacity(weakReference.get());
            }
        }
        String carrier = Build.BRAND;
        String model = Build.MODEL;
        propData.put("brand_name", carrier);
        propData.put("model", model);
        propData.put("product_name", getProductName());
        propData.put("cpu_cores", Runtime.getRuntime().availableProcessors());
        propData.put("fingerprint", isFingerprintSupported(weakReference.get()));
        propData.put("is_rooted", isRooted);
        // Height and width come from two separate display reads through getDisplayDimension.
        propData.put("display_height", getDisplayDimension(DeviceConstants.HEIGHT,weakReference.get()));
        propData.put("display_width", getDisplayDimension(DeviceConstants.WIDTH,weakReference.get()));
        propData.put("gps", hasGps(weakReference.get()));
        propData.put("nfc", hasNfc(weakReference.get()));
        propData.put("ram", getTotalRam(weakReference.get()));

        propData.put("build_id", Build.ID);
        propData.put("user", Build.USER);
        propData.put("incremental", Build.VERSION.INCREMENTAL);
        propData.put("host", Build.HOST);
        propData.put("version_code", Build.VERSION.RELEASE);
        propData.put("hardware", Build.HARDWARE);
        propData.put("bootloader", Build.BOOTLOADER);
        propData.put("mother_board", Build.BOARD);

        // Each call adds keys under the prefix that getCameraInfo derives from the facing value
        // passed, plus the matching legacy "ext_" keys.
        propData.putAll(getCameraInfo(weakReference.get(),Camera.CameraInfo.CAMERA_FACING_FRONT));
        propData.putAll(getCameraInfo(weakReference.get(),Camera.CameraInfo.CAMERA_FACING_BACK));

        // Each sensor probe adds eight keys under its own prefix, or none when the device has no
        // default sensor of that type.
        propData.putAll(getSensorInfo(weakReference.get(), Sensor.TYPE_ACCELEROMETER,"accelerometer_"));
        propData.putAll(getSensorInfo(weakReference.get(),Sensor.TYPE_GYROSCOPE,"gyroscope_"));
        propData.putAll(getSensorInfo(weakReference.get(),Sensor.TYPE_LIGHT,"light_"));
        propData.putAll(getSensorInfo(weakReference.get(),Sensor.TYPE_PROXIMITY,"proximity_"));
        propData.putAll(getSensorInfo(weakReference.get(),Sensor.TYPE_STEP_COUNTER,"step_counter_"));
        propData.putAll(getSensorInfo(weakReference.get(),Sensor.TYPE_ROTATION_VECTOR,"rot_vector_"));
        propData.putAll(getSensorInfo(weakReference.get(),Sensor.TYPE_GRAVITY,"gravity_"));
        propData.putAll(getSensorInfo(weakReference.get(),Sensor.TYPE_LINEAR_ACCELERATION,"linear_accel_"));
        propData.putAll(getSensorInfo(weakReference.get(),Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR,"geo_magnet_"));
        propData.putAll(getSensorInfo(weakReference.get(),Sensor.TYPE_MAGNETIC_FIELD,"magnetometer_"));

        propData.putAll(getDisplayInfo(weakReference.get()));

        // Keys read from /proc/cpuinfo are merged after the fixed keys above, so a name from that
        // file that matches an earlier key would replace it.
        propData.putAll(getCpuInfo());
        propData.putAll(getCpuFrequencies());

        // Values come from JVM system properties named by DeviceConstants; System.getProperty
        // returns null when a property is undefined.
        propData.put("kernel_version",System.getProperty(DeviceConstants.KERNEL_VERSION_PROPERTY));
        propData.put("cpu_arch",System.getProperty(DeviceConstants.CPU_ARCH_PROPERTY));
        // Stored as a string such as "128.0" from the storage-step rounding.
        propData.put("storage_internal",getInternalStorageGb());
        propData.put("source", "android");
        //end props


        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put("ProductUniqueID", mcn);
        dataMap.put("Brand", carrier);
        dataMap.put("Model", model);
        dataMap.put("Props", propData);
        return dataMap;
    }

    /**
     * Reads the first line of the core's cpuinfo_min_freq or cpuinfo_max_freq file in sysfs and
     * divides it by 1024 twice, so "1804800" gives 1804800 / 1,048,576 ≈ 1.72. A missing file, a
     * read error or an end-of-file read (readLine returns null) gives 0. A non-numeric line throws
     * NumberFormatException from parseFloat.
     */
    float readCpuFrequency( boolean isMin, int coreId) {
        String cpuFreq = "";
        RandomAccessFile freqFile = null;
        try {
            if (isMin) {

                freqFile = new RandomAccessFile(
                        "/sys/devices/system/cpu/cpu" +
                                coreId +
                                "/cpufreq/cpuinfo_min_freq", "r"
                );
            } else {
                freqFile = new RandomAccessFile(
                        "/sys/devices/system/cpu/cpu" +
                                coreId +
                                "/cpufreq/cpuinfo_max_freq", "r"
                );
            }
        } catch (FileNotFoundException e) {
            AppLog.log(e.getLocalizedMessage());
        }
        try {
            if (freqFile != null) {
                cpuFreq = freqFile.readLine();
            }
        } catch (IOException e) {
            AppLog.log(e.getLocalizedMessage());
        }
        // Closing happens in its own step, so a failed read still releases the file.
        try {
            if (freqFile != null) {
                freqFile.close();
            }
        } catch (IOException e) {
            AppLog.log(e.getLocalizedMessage());
        }
        AppLog.logVerbose("CPU ==>" + cpuFreq + "|");
        float cpuValue = (!TextUtils.isEmpty(cpuFreq))
                ? Float.parseFloat(cpuFreq) / 1024f / 1024 : 0f;
        AppLog.logVerbose("MAX CLOCK " + cpuValue + "MH");
        return cpuValue;
    }

    /**
     * Describes the default sensor of sensorType under the given prefix, storing every value as a
     * string, e.g. accelerometer_max_range. The map is empty when the device has no such sensor or
     * the prefix is empty.
     */
    public HashMap<String, Object> getSensorInfo(Context context, int sensorType, String prefix) {

        SensorManager mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        HashMap<String, Object> sensorDataMap = new HashMap<>();
        Sensor sensor = mSensorManager.getDefaultSensor(sensorType);
        if (sensor != null && !TextUtils.isEmpty(prefix)) {
            sensorDataMap.put(prefix + "name", sensor.getName());
            sensorDataMap.put(prefix + "vendor", sensor.getVendor());
            sensorDataMap.put(prefix + "version", String.valueOf(sensor.getVersion()));
            sensorDataMap.put(prefix + "type", String.valueOf(sensor.getType()));
            sensorDataMap.put(prefix + "max_range", String.valueOf(sensor.getMaximumRange()));
            sensorDataMap.put(prefix + "resolution", String.valueOf(sensor.getResolution()));
            sensorDataMap.put(prefix + "power", String.valueOf(sensor.getPower()));
            sensorDataMap.put(prefix + "min_delay", String.valueOf(sensor.getMinDelay()));
        }
        return sensorDataMap;
    }

    /**
     * Multiplies the total block count of the data partition by the block size, then truncates to
     * whole GiB by integer division, so 118.3 GiB becomes 118.
     */
    public float getTotalInternalMemory(){
        StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = fs.getBlockSizeLong();
        long availableBlocks = fs.getBlockCountLong();
        long totalMemory = availableBlocks * blockSize;
        long GB = totalMemory / 1073741824;
        Log.i("getTotalInternalMemory",String.valueOf(GB));
        return GB;
    }

    /**
     * Formats the whole-GiB figure with up to three decimals in an English locale, parses it back
     * and rounds it to a storage step. For example, 118 becomes "128.0" and 0 becomes "0.128". The
     * "0.000" branch covers a NumberFormat that is not a DecimalFormat.
     */
    public String getInternalStorageGb(){
        String output;
        float input = getTotalInternalMemory();
        NumberFormat formatter = NumberFormat.getNumberInstance(Locale.ENGLISH);
        if(formatter instanceof DecimalFormat){
            ((DecimalFormat)formatter).applyPattern("#.###");
            output = formatter.format(input);
        } else {
            output = "0.000";
        }
        Float outMemory = Float.parseFloat(output.replace(",","."));
        Float roundOff = roundToStorageStep(outMemory);
        Log.i("getTotalInternalMemoryR","roundOff: "+ roundOff);
        Log.i("INTERNAL_MEMORY", String.format(Locale.ENGLISH,"%.3f", input) +" GB");
        return String.valueOf(roundOff);
    }

    /**
     * Snaps a size up to a storage step. Values below 1 go to 0.128, 0.256, 0.512 or 1 (0.3
     * becomes 0.512). From 1 up, the result doubles from 1 until it reaches the next power of two
     * at or above the value (57 becomes 64, 64 stays 64, 1 stays 1).
     */
    private float roundToStorageStep(float number){
        if(number < 1){
            if(number > 0.512){
                return 1F;
            }else if(number > 0.256){
                return 0.512f;
            }else if(number > 0.128){
                return 0.256f;
            }else {
                return 0.128f;
            }
        }
        int roundOff = 1; //start with 1 GB
        while (roundOff < number){
            roundOff = roundOff << 1;
        }
        return roundOff;
    }

}
