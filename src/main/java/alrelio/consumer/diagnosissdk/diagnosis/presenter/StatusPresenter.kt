/*
 * Declares the refresh hook and status query a status test item must supply, forwarding its
 * constructor arguments unchanged to the shared feature presenter.
 */
package alrelio.consumer.diagnosissdk.diagnosis.presenter

import android.content.Context
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeature
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter
import alrelio.consumer.diagnosissdk.diagnosis.model.event.StatusEvent
import alrelio.consumer.mirrortestsdk.data.AlrelioPref

/**
 * Status presenter
 *
 * */
abstract class StatusPresenter(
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

    abstract fun onRefresh()
    /**
     * The result is nullable, so callers must handle there being no status event to return.
     */
    abstract fun fetchStatus(): StatusEvent?
}
