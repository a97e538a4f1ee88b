/*
 * Reads total and available RAM from ActivityManager, converts both by convertToGBFactor and
 * stores them, formatted to at most three decimals, in the feature's StorageEvent. When
 * parameter.isMedion is set, the total is first rounded up with roundUp using a floor of 2. The
 * feature is always marked passed and item 6 re-enabled.
 */
package alrelio.consumer.diagnosissdk.features

import android.app.ActivityManager
import android.content.Context
import app.common.logging.AppLog
import java.text.DecimalFormat
import java.text.NumberFormat
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeature
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter
import alrelio.consumer.diagnosissdk.diagnosis.model.Memory
import alrelio.consumer.diagnosissdk.diagnosis.model.event.StorageEvent
import alrelio.consumer.diagnosissdk.diagnosis.presenter.BaseFeaturePresenter
import alrelio.consumer.diagnosissdk.diagnosis.presenter.DiagnosisView
import alrelio.consumer.mirrortestsdk.common.constants.convertToGBFactor
import alrelio.consumer.mirrortestsdk.data.AlrelioPref

class RamCheck(view: DiagnosisView, ramFeature: DiagnosisFeature, context: Context, diagnosisFeatureParameter: DiagnosisFeatureParameter, alrelioPref: AlrelioPref) : BaseFeaturePresenter(view, ramFeature, diagnosisFeatureParameter, alrelioPref, context) {
    private val view: DiagnosisView = view

    private val feature: DiagnosisFeature = ramFeature
    private val context: Context = context
    private val parameter: DiagnosisFeatureParameter = diagnosisFeatureParameter
    /**
     * Reuses the feature's existing StorageEvent when it has one, so values land in that same
     * object; otherwise starts a new one.
     */
    private val storageEvent = if (ramFeature.event != null && ramFeature.event is StorageEvent) ramFeature.event as StorageEvent else StorageEvent()

    override fun onStop() {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val mi = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(mi)

        var totalMemory = mi.totalMem / convertToGBFactor
        val availableMegs = mi.availMem / convertToGBFactor
        // Computed before any rounding, so busy uses the unrounded total.
        val busyMegs = totalMemory - availableMegs
        AppLog.debug(" W/O ROUND OFF " + totalMemory.toString())

        if (parameter.isMedion) {
            totalMemory = roundUp(totalMemory, 2)

            AppLog.debug("FINAL ROUND OFF " + totalMemory.toString())
        }


        // These defaults remain only if the formatter is not a DecimalFormat.
        var total = "0.000"
        var available = "0.000"
        val numberFormat = NumberFormat.getNumberInstance(java.util.Locale.ENGLISH)
        if (numberFormat is DecimalFormat) {
            // "#.###" keeps at most three decimals without trailing zeros: 3.5 gives "3.5", 7.6543
            // gives "7.654"; replacing commas lets toFloat parse the result.
            numberFormat.applyPattern("#.###")
            total = numberFormat.format(totalMemory.toDouble())
            available = numberFormat.format(availableMegs.toDouble())
        }

        val availableMegsFinal = available.replace(",", ".")
        val totalMegsFinal = total.replace(",", ".")

        storageEvent.available = availableMegsFinal.toFloat()
        storageEvent.total = totalMegsFinal.toFloat()


        val lo = java.util.Locale.ENGLISH
        AppLog.info("TOTAl " + totalMemory + " GB")
        AppLog.info("Used: " + busyMegs + " GB")
        AppLog.info("Available: " + availableMegs + " GB")

        // Built only for the debug log; the event gets the formatted floats above.
        val memory = Memory("RAM",
                String.format(lo, "%.3f", totalMemory) + " GB",
                String.format(lo, "%.3f", availableMegs) + " GB",
                String.format(lo, "%.3f", busyMegs) + " GB")
        AppLog.debug("Memory $memory")
        // There is no threshold, so the RAM check passes whenever onStop runs.
        feature.status = 1
        storageEvent.status = feature.status
        feature.event = storageEvent
        view.setItemEnabled(6, true)
    }

    companion object {
        // Values up to the given minimum become that minimum; otherwise rounds up to an even size, except 3
        fun roundUp(total: Float, storage: Int): Float {
            // Examples with storage 2: 1.8 gives 2; 2.2 has ceiling 3 and gives 3; 4.1 has odd
            // ceiling 5 and gives 6; 7.9 gives 8.
            return when {
                total <= storage -> storage.toFloat()
                Math.ceil(total.toDouble()).toInt() == 3 -> 3.0f
                Math.ceil(total.toDouble()).toInt() % 2 != 0 -> Math.ceil(total.toDouble()).toInt() + 1.toFloat()
                else -> Math.ceil(total.toDouble()).toInt().toFloat()
            }
        }
    }


}
