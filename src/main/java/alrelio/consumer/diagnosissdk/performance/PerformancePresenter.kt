/*
 * Runs the device performance screen. Each public call shows progress, builds a map from the
 * device's brand and model, and passes a repository request to ApiRequests.subscribeInternal,
 * tagged with a function-name constant and with this presenter as the callback. The three
 * callbacks route on that tag: a success hands response.data to the view, while an error or
 * failure shows a null result for an evaluation, or a config built from empty Hints for a config
 * request. Each handled outcome hides progress before the view is updated.
 */
package alrelio.consumer.diagnosissdk.performance

import android.content.Context

import alrelio.consumer.diagnosissdk.diagnosis.model.Hints
import alrelio.consumer.diagnosissdk.diagnosis.model.PerformanceComment
import alrelio.consumer.diagnosissdk.diagnosis.model.PerformanceConfig
import alrelio.consumer.diagnosissdk.diagnosis.model.PerformanceResult
import alrelio.consumer.diagnosissdk.network.ApiRequests
import alrelio.consumer.diagnosissdk.network.ApiServiceDiagnosisWrapper
import alrelio.consumer.mirrortestsdk.base.contract.BaseView
import alrelio.consumer.mirrortestsdk.base.schedulers.SchedulerProvider
import alrelio.consumer.mirrortestsdk.data.AlrelioPref
import alrelio.consumer.mirrortestsdk.util.ReadDeviceUtils
import alrelio.consumer.mirrortestsdk.webservice.model.AlrelioResponse

internal class PerformancePresenter(
    alrelioRepository: ApiServiceDiagnosisWrapper,
    schedulerProvider: SchedulerProvider,
    baseView: BaseView,
    alrelioPref: AlrelioPref,
    context: Context
) : BasePerformancePresenter(alrelioRepository, schedulerProvider, baseView, alrelioPref, context) {

    /**
     * Casts the constructor's view, so a BaseView that is not a PerformanceView throws
     * ClassCastException here.
     */
    private val view = baseView as PerformanceView

    private fun showEvaluateResult(response: AlrelioResponse<PerformanceResult>) {
        view.hideProgress()
        view.showPerformanceResult(response.data)
    }

    /**
     * The view gets null instead of a result, which is how it learns the evaluation failed.
     */
    private fun showEvaluateError() {
        view.hideProgress()
        view.showPerformanceResult(null)
    }

    /**
     * Falls back to a config with default Hints, so the view still receives a non-null config when
     * loading fails.
     */
    private fun showDefaultConfig() {
        view.hideProgress()
        view.showPerformanceConfig(PerformanceConfig(Hints()))
    }

    private fun showConfigResult(response: AlrelioResponse<PerformanceConfig>) {
        view.hideProgress()
        view.showPerformanceConfig(response.data)
    }

    fun evaluateDevice(
        productUniqueId: String?,
        readDeviceUtils: ReadDeviceUtils,
        batteryTestResult: PerformanceComment
    ) {
        view.showProgress()

        val params = HashMap<String, Any?>()
        params["Brand"] = readDeviceUtils.deviceBrand
        params["ProductName"] = readDeviceUtils.deviceModel
        params["ProductUniqueID"] = productUniqueId
        // The battery test result object is sent as is under "Run", next to the device identity
        // fields.
        params["Run"] = batteryTestResult

        // The tag constant ties this request to the when branches in the callbacks, and metaInfo
        // is passed as null.
        ApiRequests.subscribeInternal(
            FUNC_NAME_EVALUATE_DEVICE,
            alrelioRepository.evaluateDevicePerformance(params),
            schedulerProvider,
            this,
            null
        )
    }

    fun loadPerformanceInfo(readDeviceUtils: ReadDeviceUtils) {
        view.showProgress()

        val params = HashMap<String, Any?>()
        params["Brand"] = readDeviceUtils.deviceBrand
        params["ProductName"] = readDeviceUtils.deviceModel

        ApiRequests.subscribeInternal(
            FUNC_NAME_PERFORMANCE_INFO,
            alrelioRepository.getPerformanceInfo(params),
            schedulerProvider,
            this,
            null
        )
    }

    override fun onError(callTag: String, e: Throwable, metaInfo: HashMap<String, Any>?) {
        // The base handling runs first; an unknown tag gets only that handling and leaves progress
        // showing.
        super.onError(callTag, e, metaInfo)
        when (callTag) {
            FUNC_NAME_EVALUATE_DEVICE -> showEvaluateError()
            FUNC_NAME_PERFORMANCE_INFO -> showDefaultConfig()
        }
    }

    override fun onFailure(
        callTag: String?,
        response: AlrelioResponse<*>?,
        metaInfo: HashMap<String, Any?>?
    ) {
        // Unlike onError, this does not call the base class before routing.
        when (callTag) {
            FUNC_NAME_EVALUATE_DEVICE -> showEvaluateError()
            FUNC_NAME_PERFORMANCE_INFO -> showDefaultConfig()
        }
    }

    override fun onSuccess(
        callTag: String?,
        response: AlrelioResponse<*>?,
        metaInfo: HashMap<String, Any?>?
    ) {
        // A null response is treated as a failure, so the view still leaves its progress state and
        // gets the fallback.
        if (response == null) {
            onFailure(callTag, response, metaInfo)
            return
        }

        when (callTag) {
            // These casts are unchecked because of type erasure and depend on each tag matching
            // its response type; a mismatch would only surface when the view uses the data.
            FUNC_NAME_EVALUATE_DEVICE ->
                showEvaluateResult(response as AlrelioResponse<PerformanceResult>)
            FUNC_NAME_PERFORMANCE_INFO ->
                showConfigResult(response as AlrelioResponse<PerformanceConfig>)
        }
    }

    companion object {
        /**
         * Used only as call tags that are compared in the callbacks.
         */
        private const val FUNC_NAME_EVALUATE_DEVICE = "evaluateDevicePerformance"
        private const val FUNC_NAME_PERFORMANCE_INFO = "getPerformanceInfo"
    }
}
