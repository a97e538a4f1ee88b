/*
 * Reads the CPU core count and per-core clock values from the Linux sysfs tree under
 * /sys/devices/system/cpu. getCpuFrequencies counts cores by listing the cpuN directories, then
 * reads cpuinfo_max_freq for each index from 0 up to that count. Each read opens a file, reads one
 * line and closes it. The line is divided by 1024*1024. A missing or unreadable file is logged and
 * gives 0.
 */
package alrelio.consumer.diagnosissdk.support

import android.text.TextUtils

import app.common.logging.AppLog
import java.io.File
import java.io.FileFilter
import java.io.FileNotFoundException
import java.io.IOException
import java.io.RandomAccessFile
import java.util.regex.Pattern

class CpuInfoReader {

    /**
     * The method returns 1 if an exception is thrown, but 0 if listFiles returns null because the
     * directory cannot be listed.
     */
    fun getCpuCount(): Int {
        var numberOfCores = 1
        try {
            // Get directory containing CPU info
            val dir = File("/sys/devices/system/cpu/")

            // Filter to only list the devices we care about
            val files = dir.listFiles(CpuDirFilter()) ?: return 0

            // Log the number of cores (virtual CPU devices)
            AppLog.debug("CPU Count: " + files.size)

            numberOfCores = files.size
        } catch (e: Exception) {
            AppLog.debug("CPU Count: Failed.")
            AppLog.error(e.localizedMessage)
        }
        return numberOfCores
    }

    fun getMaxFrequency(cpucore: Int): Float {
        return getCpuFrequency(false, cpucore)
    }

    /**
     * minFreq chooses cpuinfo_min_freq instead of cpuinfo_max_freq. If the file is missing, reader
     * stays null, the line stays empty and the result is 0.
     */
    fun getCpuFrequency(minFreq: Boolean, cpucore: Int): Float {
        var reader: RandomAccessFile? = null
        var line = ""
        try {
            reader = if (minFreq) {
                RandomAccessFile("/sys/devices/system/cpu/cpu$cpucore/cpufreq/cpuinfo_min_freq", "r")
            } else {
                RandomAccessFile("/sys/devices/system/cpu/cpu$cpucore/cpufreq/cpuinfo_max_freq", "r")
            }
        } catch (e: FileNotFoundException) {
            AppLog.error(e.localizedMessage)
        }
        try {
            if (reader != null) line = reader.readLine()
        } catch (e: IOException) {
            AppLog.error(e.localizedMessage)
        }
        try {
            reader?.close()
        } catch (e: IOException) {
            AppLog.error(e.localizedMessage)
        }
        AppLog.debug("CPU ==>" + line + "|")
        var maxFreq = 0f
        if (!TextUtils.isEmpty(line)) {
            // For example, a sysfs value of 2016000 gives 2016000 / 1048576, about 1.92.
            maxFreq = line.toFloat() / (1024 * 1024)
        }
        AppLog.debug("MAX CLOCK " + maxFreq + "MH")
        return maxFreq
    }

    fun getCpuFrequencies(): List<Float> {
        val cpuFreqList = ArrayList<Float>()
        val count = getCpuCount()
        // Cores are read as cpu0 to cpu(count-1), which assumes the cpuN directories are numbered
        // from 0 without gaps.
        for (i in 0 until count) {
            cpuFreqList.add(getMaxFrequency(i))
        }
        return cpuFreqList
    }

    /**
     * Gets the current CPU FREQ
     *
     * @return value in GHz
     */
    fun getCurrentFrequency(cpucore: Int): Float {
        var reader: RandomAccessFile? = null
        var line = ""
        try {
            // scaling_cur_freq holds the core's current clock. It is opened, read and converted
            // the same way as in getCpuFrequency.
            reader = RandomAccessFile(
                "/sys/devices/system/cpu/cpu$cpucore/cpufreq/scaling_cur_freq",
                "r"
            )
        } catch (e: FileNotFoundException) {
            AppLog.error(e.localizedMessage)
        }
        try {
            if (reader != null) line = reader.readLine()
        } catch (e: IOException) {
            AppLog.error(e.localizedMessage)
        }
        try {
            reader?.close()
        } catch (e: IOException) {
            AppLog.error(e.localizedMessage)
        }
        AppLog.debug("CPU ==>" + line + "|")
        var maxFreq = 0f
        if (!TextUtils.isEmpty(line)) {
            maxFreq = line.toFloat() / (1024 * 1024)
        }
        AppLog.debug("MAX CLOCK " + maxFreq + "MH")
        return maxFreq
    }

    class CpuDirFilter : FileFilter {
        override fun accept(pathname: File): Boolean {
            // The pattern allows one digit only, so it matches cpu0 to cpu9. Entries such as
            // cpufreq, cpuidle and cpu10 are not counted.
            return Pattern.matches("cpu[0-9]", pathname.name)
        }
    }
}
