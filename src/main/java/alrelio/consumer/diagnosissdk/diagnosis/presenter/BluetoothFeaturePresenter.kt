/*
 * Adds a single required hook, a progress callback taking an integer, to the shared feature
 * presenter; the enabled flag and the empty stop step come from the base unless overridden.
 */
package alrelio.consumer.diagnosissdk.diagnosis.presenter

import android.content.Context
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeature
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter
import alrelio.consumer.mirrortestsdk.data.AlrelioPref

/**
 * Placeholder for supporting the processing bluetooth device
 *
 * */
abstract class BluetoothFeaturePresenter(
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

    abstract fun onProgress(progress: Int)
}
