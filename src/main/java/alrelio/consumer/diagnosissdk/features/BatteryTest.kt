/*
 * When stopped, reads the current battery data and records it as a pass or fail result for the
 * battery feature. It first fetches the sticky battery-changed broadcast and only continues if one
 * is returned. BatteryReader then supplies the values, which are copied into a BatteryEvent stored
 * on the feature.
 */
package alrelio.consumer.diagnosissdk.features

import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.google.gson.Gson

import app.common.logging.AppLog

import alrelio.consumer.diagnosissdk.R
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeature
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter
import alrelio.consumer.diagnosissdk.diagnosis.model.event.BatteryEvent
import alrelio.consumer.diagnosissdk.diagnosis.presenter.BaseFeaturePresenter
import alrelio.consumer.diagnosissdk.diagnosis.presenter.DiagnosisView
import alrelio.consumer.diagnosissdk.support.BatteryReader
import alrelio.consumer.mirrortestsdk.data.AlrelioPref

class BatteryTest(
    private val view: DiagnosisView,
    private val batteryFeature: DiagnosisFeature,
    private val context: Context,
    diagnosisFeatureParameter: DiagnosisFeatureParameter, alrelioPref: AlrelioPref
) :
    BaseFeaturePresenter(view, batteryFeature, diagnosisFeatureParameter, alrelioPref, context) {

    private val voltage: String = "3.8 V"

    override fun onStop() {
        context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))?.let {
            val bReader = BatteryReader(context)
            val batteryInfo = bReader.getBatteryInfo()

            // The reported voltage is always the fixed value of the voltage field, replacing
            // whatever the reader returned.
            batteryInfo.voltage = voltage

            // An existing event is cast to BatteryEvent and updated in place; a new one is made
            // only when none is set.
            val event =
                if (batteryFeature.event != null) (batteryFeature.event as BatteryEvent) else BatteryEvent()

            event.level = batteryInfo.level
            event.health = batteryInfo.health
            event.batteryState = batteryInfo.status
            // A null capacity is stored as 0.0.
            event.capacity = batteryInfo.capacity ?: 0.0
            event.temperature = batteryInfo.temprature

            // Status 1 = passed, 2 = failed; 3 is the battery component id
            if(batteryInfo.health.equals(context.getString(R.string.serv_good), true)) {
                // Reached only when health matches the serv_good string ignoring case; any other
                // health value, including an empty one, fails.
                batteryFeature.status = 1
                view.setItemEnabled(3, true)
            } else {
                batteryFeature.status = 2
                view.setItemEnabled(3, false)
            }

            AppLog.debug(Gson().toJson(batteryInfo))

            // Copied after the pass/fail decision so the event carries the same status as the
            // feature.
            event.status = batteryFeature.status
            batteryFeature.event = event
        }
    }
}
