/*
 * Checks whether a secondary external storage volume is present and, when its files directory can
 * be read, measures its total and free space. onStop tries four detections in order, stops at the
 * first that matches, and records the result as feature.status: 1 for found, -1 for none and 3
 * when an exception is thrown. The status and sizes go into a StorageEvent that is written back to
 * the feature, and the listener is then told to enable item 8.
 */
package alrelio.consumer.diagnosissdk.features

import android.content.Context
import android.os.StatFs
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import app.common.logging.AppLog
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeature
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter
import alrelio.consumer.diagnosissdk.diagnosis.model.Memory
import alrelio.consumer.diagnosissdk.diagnosis.model.event.StorageEvent
import alrelio.consumer.diagnosissdk.diagnosis.presenter.BaseFeaturePresenter
import alrelio.consumer.diagnosissdk.diagnosis.presenter.DiagnosisView
import alrelio.consumer.mirrortestsdk.common.constants.convertToGBFactor
import alrelio.consumer.mirrortestsdk.data.AlrelioPref
import java.io.File
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale
import java.util.Scanner

class ExternalMemoryChecker(private var listener: DiagnosisView?,
                            externalMemory: DiagnosisFeature,
                            private var context: Context,
                            diagnosisFeatureParameter: DiagnosisFeatureParameter,
                            private var alrelioPref: AlrelioPref)
    : BaseFeaturePresenter(listener, externalMemory, diagnosisFeatureParameter, alrelioPref, context) {

    private var feature: DiagnosisFeature = externalMemory

    private val storageEvent: StorageEvent

    init {
        val event = feature.event

        // Reuses the feature's own StorageEvent when it has one, so onStop fills in the object the
        // feature already holds; otherwise a new one is made.
        storageEvent = if (event != null && event is StorageEvent) {
            event
        } else {
            StorageEvent()
        }
    }

    /**
     * Below API 18 StatFs has no availableBytes, so File.freeSpace is used there instead.
     */
    private fun availableBytes(dir: File): Long {
        return if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2)
            dir.freeSpace
        else
            StatFs(dir.path).availableBytes
    }

    /**
     * Same API 18 split as availableBytes, using File.totalSpace on older releases.
     */
    private fun totalBytes(dir: File): Long {
        return if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2)
            dir.totalSpace
        else
            StatFs(dir.path).totalBytes
    }

    override
    fun isEnabled(): Boolean {

        // True only when the device reports at least two external files dirs and neither of the
        // first two is null, meaning a primary and a secondary volume are both mounted.
        var enabled = false

        val dirs = ContextCompat.getExternalFilesDirs(context, null)
        if (dirs.size > 1
            && dirs[0] != null && dirs[1] != null) {
            enabled = true

        }

        return enabled
    }

    override
    fun onStop() {


        try {


            val dirs = ContextCompat.getExternalFilesDirs(context, null)

          // Index 1 is the first secondary volume, and sizes are measured only there. The else-if
          // chain below tries weaker signs of a secondary volume in turn, and the first one that
          // holds sets status 1.
          if(dirs.size > 1 && dirs[1] != null) {


                val total = totalBytes(dirs[1]) / convertToGBFactor

                val available = availableBytes(dirs[1]) / convertToGBFactor

                val used = total - available

                // If the formatter is not a DecimalFormat these stay "0.000", so available becomes
                // 0 and the total rounds up to .128.
                var totalString = "0.000"
                var availableString = totalString

                val formatter = NumberFormat.getNumberInstance(Locale.ENGLISH)
                if (formatter is DecimalFormat) {

                    // At most three decimals with trailing zeros dropped, so 31.25 formats as
                    // "31.25".
                    formatter.applyPattern ("#.###")

                    totalString = formatter.format (total.toDouble ())
                    availableString = formatter.format (available.toDouble ())
                }

                // Turns any comma into a dot so that toFloat can parse the text.
                val intermediate = totalString.replace (",", ".")
                val availableInter = availableString.replace (",", ".")

                // Only the reported total is rounded up to a power-of-two size, so 29.7 becomes
                // 32, while available keeps its measured value.
                val roundedTotal = roundToPowerOfTwo (intermediate.toFloat ())

                storageEvent.available = availableInter.toFloat ()
                storageEvent.total = roundedTotal

                val memory = Memory (
                        "EXTERNAL_MEMORY",
                        String.format (Locale.US, "%.3f", total) + " GB",
                        String.format (Locale.US, "%.3f", available) + " GB",
                        String.format (Locale.US, "%.3f", used) + " GB")

                AppLog.log (Gson ().toJson (memory))

                feature.status = 1

            }
          else if (hasExternalAppDirs()) {


                feature.status = 1
            }
          else if(isStateFlagSet()){
                feature.status = 1

            }

            else if (hasSdcard1Mount()) {

                feature.status = 1
            }

            else {
                // No detection matched, so status -1 marks the volume as absent.
                feature.status = -1
            }

        } catch (e:Exception){

            // Any exception during measuring or detection becomes status 3 instead of propagating.
            feature.status = 3
        }

        // This runs after every branch, so the event always carries the final status. Reassigning
        // feature.event matters when init created a new StorageEvent.
        storageEvent.status = feature.status

        feature.event = storageEvent

        // The item is enabled whatever status was reached.
        listener?.setItemEnabled (8, true)
    }

    /**
     * Values of 1 and above are rounded up to the next power of two by doubling from 1: 3.7 goes
     * through 1, 2 and 4 and returns 4, while exactly 8 returns 8. Values below 1 fall into fixed
     * steps: 0.3 gives .512, 0.2 gives .256, and anything at or under .128 gives .128.
     */
    private fun roundToPowerOfTwo(value: Float): Float {
        var result = 1

        if (value < 1) {

            val f = value.toDouble()

            return if (f > .512) {
                1f
            } else if (f > .256) {
                .512f
            } else if (f > .128) {
                .256f
            } else {
                .128f
            }
        }

        while (result.toFloat() < value) {
            result = result.shl(1)
        }

        return result.toFloat()
    }

     private fun hasSdcard1Mount(): Boolean {
        // Reads /proc/mounts to find a fuse mount of /storage/sdcard1.
        var isMountedSdcard1 = false

        // Every line is read even after a match is found. A read failure is logged and reported as
        // no mount.
        try {
            val file = File("/proc/mounts")
            if (file.exists()) {
                val scanner = Scanner(file)
                while (scanner.hasNext()) {
                    val line = scanner.nextLine()

                    if (line.contains("/dev/fuse /storage/sdcard1")) {
                        isMountedSdcard1 = true
                    }

                }
            }
        }  catch (e:Exception) {
            AppLog.log(e.localizedMessage)
        }


        return isMountedSdcard1
    }
     /**
      * True when any non-null files dir lies under the emulated primary storage app data path. The
      * check runs only when a secondary dir is also present.
      */
     private fun hasExternalAppDirs(): Boolean {

        val externalFilesDirs = ContextCompat.getExternalFilesDirs(context, null)

        // With a mounted secondary external files dir, look for one under the emulated primary storage path
        if (externalFilesDirs.size > 1 && externalFilesDirs[1] != null) {
            for (d in externalFilesDirs) {
                // Entries in the array can be null when a volume is unavailable, so null entries
                // are skipped.
                if (d != null && !TextUtils.isEmpty(d.absolutePath)) {
                    if (d.absolutePath.startsWith("/storage/emulated/0/Android/data/")) {
                        return true
                    }
                }
            }
        }

        return false
    }

     private fun isStateFlagSet(): Boolean {

        // A missing key yields -1, so only a stored value of exactly 1 counts as set.
        val state:Int = alrelioPref.getInt("diagnosisExternalMemoryStateKey", -1)

        return state == 1
    }
}
