package alrelio.consumer.mirrortestsdk.crackdetection

import android.graphics.Bitmap
import alrelio.consumer.mirrortestsdk.base.contract.BaseView
import alrelio.consumer.mirrortestsdk.crackdetection.models.CrackDConfig
import alrelio.consumer.mirrortestsdk.crackdetection.models.CrackDetectionParameters
import alrelio.consumer.mirrortestsdk.crackdetection.models.UserInstruction

/**
 * The camera screen as CrackDetectionPresenter sees it.
 */
interface CrackDetectionView : BaseView {
    /**
     * Both getters are nullable, so the presenter has to cope with a screen that has no config or
     * no parameter set.
     */
    fun getCrackDConfig(): CrackDConfig?

    fun getCrackDetectionParameters(): CrackDetectionParameters?

    /** The sensor readings sent with the capture as its metadata. */
    fun getSensorData(): HashMap<String, String?>?

    /** True when the host lets the user skip the test: the result then counts as passed. */
    fun isTestSkipped(): Boolean

    /** Shows the result of one of the presenter's result codes (showResultDialog). */
    fun reportResult(subTestId: Int)

    /** A capture is ready for the next check; modelType 0 starts the stability check. */
    fun onFrameReady(isSuccess: Boolean, isModelDetected: Boolean, bitmap: Bitmap?, modelType: Int)

    fun setDiagnosisId(diagnosisUUID: String)

    fun showUserInstructions(showUserInstructionsList: ArrayList<UserInstruction>)

    fun speakText(text: String)

    /**
     * action may be null, so the sheet has to check it before running it; code is one of the
     * presenter's result codes.
     */
    fun showResultSheet(
        title: String,
        description: String,
        buttonLeft: String,
        buttonRight: String,
        code: Int,
        mirrorTestReferenceId: String,
        action: Runnable?
    )

    fun resetCamera()
}
