/*
 * Declares the vibrate and pattern hooks a vibration test item must supply, forwarding all five
 * constructor arguments unchanged to the shared base.
 */
package alrelio.consumer.diagnosissdk.diagnosis.presenter

import android.content.Context
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeature
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter
import alrelio.consumer.mirrortestsdk.data.AlrelioPref

/**
 * Feature of vibration
 *
 * */
abstract class VibrationPresenter(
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
     * Both arguments are Boolean, so the compiler will not catch them being passed in the wrong
     * order.
     */
    abstract fun vibrate(checked: Boolean, param: Boolean)
    abstract fun setPattern(param: Int, checked: Boolean)

}
