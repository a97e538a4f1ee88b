/*
 * Declares the charging hooks a battery test item must supply, forwarding every constructor
 * argument unchanged to the shared base and adding no state of its own.
 */
package alrelio.consumer.diagnosissdk.diagnosis.presenter

import android.content.Context
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeature
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter
import alrelio.consumer.diagnosissdk.diagnosis.model.event.ChargingEvent
import alrelio.consumer.mirrortestsdk.data.AlrelioPref

abstract class BatteryPresenter(
    view: DiagnosisView,
    bluetoothFeature: DiagnosisFeature,
    diagnosisFeatureParameter: DiagnosisFeatureParameter,
    alrelioPref: AlrelioPref,
    context: Context
) : BaseFeaturePresenter(
    view,
    bluetoothFeature,
    diagnosisFeatureParameter,
    alrelioPref,
    context
) {

    abstract fun onChargingChanged()
    abstract fun isCharging(): Boolean
    /**
     * The result is nullable, so callers must handle there being no charging event to return.
     */
    abstract fun fetchChargingEvent(): ChargingEvent?
}
