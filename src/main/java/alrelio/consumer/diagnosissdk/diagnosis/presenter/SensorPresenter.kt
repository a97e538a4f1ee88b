/*
 * Declares the toggle and start hooks a sensor test item must supply, forwarding its arguments
 * unchanged to the shared feature presenter.
 */
package alrelio.consumer.diagnosissdk.diagnosis.presenter

import android.content.Context
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeature
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter
import alrelio.consumer.mirrortestsdk.data.AlrelioPref

/**
 * Presenter for *sensor test item*
 *
 * */
abstract class SensorPresenter(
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

    /**
     * Receives the switch state; nothing in this class calls it or onStart, so the caller sets
     * their order.
     */
    abstract fun onToggle(checked: Boolean)
    abstract fun onStart()
}
