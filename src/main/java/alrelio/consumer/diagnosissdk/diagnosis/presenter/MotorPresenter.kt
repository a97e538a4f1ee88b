/*
 * Declares the motor hook a motor test item must supply; like AudioPresenter it accepts a nullable
 * view and passes it to the base.
 */
package alrelio.consumer.diagnosissdk.diagnosis.presenter

import android.content.Context
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeature
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter
import alrelio.consumer.mirrortestsdk.data.AlrelioPref

/**
 * Feature of motor test item
 *
 * */
abstract class MotorPresenter(
    view: DiagnosisView?,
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
     * Takes an on/off flag plus an integer setting whose meaning is left to the subclass.
     */
    abstract fun setMotor(checked: Boolean, param: Int)

}
