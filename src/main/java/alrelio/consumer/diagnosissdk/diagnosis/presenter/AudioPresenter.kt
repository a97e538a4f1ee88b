/*
 * Declares the playback controls an audio test item must supply, passing its five constructor
 * arguments unchanged to the shared base; the view may be null.
 */
package alrelio.consumer.diagnosissdk.diagnosis.presenter

import android.content.Context
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeature
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter
import alrelio.consumer.mirrortestsdk.data.AlrelioPref

/**
 * Audio Presenter class
 *
 * */
abstract class AudioPresenter(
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
     * Nothing in this class calls these three hooks, so the caller decides when playback pauses,
     * resumes or mutes.
     */
    abstract fun onPause()
    abstract fun onPlay()
    abstract fun setMuted(muted: Boolean)
}
