package alrelio.consumer.diagnosissdk.diagnosis.fakephonedetection;

import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * Root check for DeviceInfoCollector: a test-keys build, else the native checker over the su paths
 * where its library is loaded, else any of those paths existing.
 */
final class RootDetector {
    private static final String[] SU_PATHS = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su",
            "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};

    private RootDetector() {
    }

    static boolean isRooted(Context context) {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        // When the native library is loaded, its count is final: a result of 0 means not rooted,
        // and the Java file check below is skipped.
        NativeRootCheckerUtill nativeChecker = new NativeRootCheckerUtill();
        if (nativeChecker.isLibraryLoaded()) {
            return nativeChecker.checkForRoot(SU_PATHS) > 0;
        }
        // Reached only when the native library failed to load.
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
