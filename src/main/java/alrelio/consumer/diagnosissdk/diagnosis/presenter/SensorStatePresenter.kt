/*
 * Declares the reset and state-change hooks a sensor state item must supply, passing its
 * constructor arguments straight to the shared base.
 */
package alrelio.consumer.diagnosissdk.diagnosis.presenter

import android.content.Context
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeature
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter
import alrelio.consumer.mirrortestsdk.data.AlrelioPref

/**
 * Sensor Broadcast Presenter
 * */
abstract class SensorStatePresenter(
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

    abstract fun onReset()
    /**
     * Receives the new active state as a flag; onReset is separate, so clearing state is the
     * subclass's job.
     */
    abstract fun onStateChanged(isActive: Boolean)
}
