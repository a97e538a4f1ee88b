package alrelio.consumer.diagnosissdk.diagnosis.presenter

import android.app.Activity
import alrelio.consumer.diagnosissdk.diagnosis.bottomSheet.models.BottomSheetInfo
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeature
import alrelio.consumer.mirrortestsdk.base.contract.BaseView

/**
 * Features interface of diagnosis
 *
 */
interface DiagnosisView : BaseView {

    /**
     * True when the GPS or network location provider is on.
     */
    fun isLocationEnabled(): Boolean
    fun showProgress2(timeout: Int)

    fun hideProgress2()

    /**
     * Both arguments are nullable. Implementations have to render a missing result or a missing
     * description map.
     */
    fun showDetails(result: String?, description: HashMap<String, Any>?)

    fun showFeatures(featureMap: ArrayList<DiagnosisFeature>)
    /**
     * The Int here is passed to the view as is. Its meaning is set by each implementation.
     */
    fun showError(message: Int)
    /**
     * The index refers to a position in the list given to showFeatures, so it has to stay within
     * that list's bounds.
     */
    fun setItemEnabled(index: Int, enabled: Boolean)

    fun showBottomSheet(id: Int, bottomSheet: BottomSheetInfo)

    /**
     * A feature reports that it has finished under the given item id (FingerprintCheck,
     * FlashlightCheck, HeadsetCheck).
     */
    fun onFeatureCompleted(id: Int, passed: Boolean)
    fun getActivity(): Activity
    fun showToast(message: Int)

}
