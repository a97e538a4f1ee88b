/*
 * Declares the hooks a speech item must supply to bind a TextToSpeech engine, set a rate and shut
 * down; every constructor argument goes straight to the base.
 */
package alrelio.consumer.diagnosissdk.diagnosis.presenter

import android.content.Context
import android.speech.tts.TextToSpeech
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeature
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter
import alrelio.consumer.mirrortestsdk.data.AlrelioPref

/**
 *  Speech Presenter class
 *
 * */
abstract class SpeechPresenter(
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

    abstract fun onShutdown()
    abstract fun setRate(param: Int)
    /**
     * The engine is nullable, so an implementation must cope with being handed no TextToSpeech
     * instance.
     */
    abstract fun bindEngine(engine: TextToSpeech?)

}
