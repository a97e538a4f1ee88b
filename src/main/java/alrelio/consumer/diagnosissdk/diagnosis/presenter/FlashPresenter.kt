/*
 * Declares the release and brightness hooks a flash test item must supply, forwarding its
 * constructor arguments, including the feature, to the shared base.
 */
package alrelio.consumer.diagnosissdk.diagnosis.presenter

import android.content.Context
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeature
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter
import alrelio.consumer.mirrortestsdk.data.AlrelioPref

// For the flash test item class
abstract class FlashPresenter(
    view: DiagnosisView,
    flashFeature: DiagnosisFeature,
    diagnosisFeatureParameter: DiagnosisFeatureParameter,
    alrelioPref: AlrelioPref,
    context: Context
) : BaseFeaturePresenter(
    view,
    flashFeature,
    diagnosisFeatureParameter,
    alrelioPref,
    context
) {

    abstract fun onRelease()
    /**
     * No range is checked here; the subclass decides what brightness values mean.
     */
    abstract fun setBrightness(brightness: Int)

}
