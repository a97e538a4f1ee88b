/*
 * Declares the speak hook and a speaking query that a speaker test item must supply, passing its
 * arguments unchanged to the shared base.
 */
package alrelio.consumer.diagnosissdk.diagnosis.presenter

import android.content.Context
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeature
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter
import alrelio.consumer.mirrortestsdk.data.AlrelioPref

/**
 * Feature Presenter class for play TTS
 *
 * */
abstract class SpeakerPresenter(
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

    abstract fun onSpeak()
    /**
     * Lets callers check whether speech is still running before starting or stopping it.
     */
    abstract fun isSpeaking(): Boolean
}
