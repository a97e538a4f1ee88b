/*
 * Declares the bottom-sheet hooks a feature must supply: building the sheet contents, reacting to
 * an action and reacting to dismissal; arguments go straight to the base.
 */
package alrelio.consumer.diagnosissdk.diagnosis.presenter

import android.content.Context
import alrelio.consumer.diagnosissdk.diagnosis.bottomSheet.models.BottomSheetInfo
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeature
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter
import alrelio.consumer.mirrortestsdk.data.AlrelioPref

/**
 * Features of bottom sheet
 *
 * */
abstract class BottomSheetPresenter(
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
     * The integer identifies the chosen action; what each identifier means is left to the
     * subclass.
     */
    abstract fun onSheetAction(actionId : Int)
    /**
     * Must return a sheet, unlike the nullable builder in FlashlightPresenter.
     */
    abstract fun buildSheet(): BottomSheetInfo
    abstract fun onSheetDismiss()

}
