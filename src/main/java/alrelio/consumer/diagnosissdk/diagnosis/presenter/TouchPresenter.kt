/*
 * Declares the start and finish hooks a multi-touch test item must supply, passing its arguments
 * to the shared base and keeping no state here.
 */
package alrelio.consumer.diagnosissdk.diagnosis.presenter

import android.content.Context
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeature
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter
import alrelio.consumer.mirrortestsdk.data.AlrelioPref

/**
 * Presenter for *multi-touch test item*
 *
 * */
abstract class TouchPresenter(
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
     * Nothing in this class calls onDone or onTouchTest; the caller sets their order.
     */
    abstract fun onDone()
    abstract fun onTouchTest()

}
