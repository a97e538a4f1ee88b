package alrelio.consumer.diagnosissdk.diagnosis.presenter

import android.content.Context
import alrelio.consumer.diagnosissdk.diagnosis.bottomSheet.models.BottomSheetInfo
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeature
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter
import alrelio.consumer.mirrortestsdk.data.AlrelioPref

/**
 * Flashlight presenter class
 *
 * */
abstract class FlashlightPresenter(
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
     * The subclass has to define this test step. The base class never calls it, so the
     * caller sets when it runs.
     */
    abstract fun startTest()
    /**
     * This may return null, and callers have to handle the case where there is no bottom sheet to
     * show.
     */
    abstract fun buildBottomSheet(): BottomSheetInfo?
}
