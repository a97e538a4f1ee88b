/*
 * Measures the data partition with StatFs when onStop is called, converts bytes to GB (2^30
 * bytes), stores available space and a rounded-up total capacity in the StorageEvent, logs a
 * Memory object with three-decimal strings, and marks the feature passed. The total is rounded to
 * a capacity step: 0.128, 0.256, 0.512 or 1 below one GB, and otherwise the next power of two.
 */
package alrelio.consumer.diagnosissdk.features

import android.content.Context
import android.os.Environment
import android.os.StatFs

import app.common.logging.AppLog

import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeature
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter
import alrelio.consumer.diagnosissdk.diagnosis.model.Memory
import alrelio.consumer.diagnosissdk.diagnosis.model.event.StorageEvent
import alrelio.consumer.diagnosissdk.diagnosis.presenter.BaseFeaturePresenter
import alrelio.consumer.diagnosissdk.diagnosis.presenter.DiagnosisView
import alrelio.consumer.mirrortestsdk.data.AlrelioPref

class StorageFeature(view: DiagnosisView, internalMemory: DiagnosisFeature, context: Context, diagnosisFeatureParameter: DiagnosisFeatureParameter, alrelioPref: AlrelioPref) : BaseFeaturePresenter(view, internalMemory, diagnosisFeatureParameter, alrelioPref, context) {

    private val view: DiagnosisView = view
    private val diagnosisFeature: DiagnosisFeature = internalMemory
    /**
     * Chosen once at construction, reusing an existing StorageEvent.
     */
    private val event: StorageEvent =
        if (diagnosisFeature.event != null && diagnosisFeature.event is StorageEvent) {
            diagnosisFeature.event as StorageEvent
        } else {
            StorageEvent()
        }

    private fun getAvailableBytes(): Float {
        val environment = Environment.getDataDirectory()
        val path = environment.getPath()
        val stat = StatFs(path)
        // Available blocks times block size, computed as Float.
        return stat.availableBlocksLong.toFloat() * stat.blockSizeLong
    }

    private fun getTotalBytes(): Float {
        val stat = StatFs(Environment.getDataDirectory().path)
        return stat.blockCountLong.toFloat() * stat.blockSizeLong
    }

    override fun onStop() {
        val total = getTotalBytes()
        // 1073741824 bytes per GB.
        val memoryInBytes = 1024 * 1024 * 1024

        val strTotal = total / memoryInBytes
        val strAvailable = getAvailableBytes() / memoryInBytes
        val strUsed = strTotal - strAvailable

        var totalStorage = "0.000"
        var available = "0.000"
        // If the formatter is not a DecimalFormat, both strings stay "0.000". The pattern keeps at
        // most three decimals, so 52.34567 becomes "52.346".
        val numberFormat = NumberFormat.getNumberInstance(Locale.ENGLISH)
        if (numberFormat is DecimalFormat) {
            numberFormat.applyPattern("#.###")
            totalStorage = numberFormat.format(strTotal.toDouble())
            available = numberFormat.format(strAvailable.toDouble())
        }
        // Commas become dots before Float.valueOf parses the strings.
        available = available.replace(",", ".")
        totalStorage = totalStorage.replace(",", ".")

        // For example, a total of 52.346 becomes 64 and 0.3 becomes 0.512.
        val storagePower = nextPowerOfTwo(java.lang.Float.valueOf(totalStorage))
        event.available = java.lang.Float.valueOf(available)
        event.total = storagePower


        // Formatted separately from the rounded values, for example "52.346 GB".
        val strTotal1 = String.format(Locale.ENGLISH, "%.3f", strTotal) + " GB"
        val strAvailable1 = String.format(Locale.ENGLISH, "%.3f", strAvailable) + " GB"
        val strUsed1 = String.format(Locale.ENGLISH, "%.3f", strUsed) + " GB"


        val strObj = Memory("INTERNAL_MEMORY", strTotal1, strAvailable1, strUsed1)
        diagnosisFeature.status = 1
        event.status = diagnosisFeature.status
        diagnosisFeature.event = event
        AppLog.logObject(strObj)
        // Always reports a pass for item 7.
        view.setItemEnabled(7, true)
    }

    /**
     * A value of 0 or below gives 0.128. A whole power of two maps to itself, so 64 gives 64,
     * while 100 gives 128.
     */
    private fun nextPowerOfTwo(x: Float): Float {
        return when {
            x < 1 -> {
                when {
                    x > 0.512 -> 1F
                    x > 0.256 -> .512F
                    x > 0.128 -> .256F
                    else -> .128F
                }
            }
            else -> {
                var number = 1
                // Doubles the Int until it reaches x.
                while (number < x) number = number shl 1
                return number.toFloat()
            }
        }
    }
}
