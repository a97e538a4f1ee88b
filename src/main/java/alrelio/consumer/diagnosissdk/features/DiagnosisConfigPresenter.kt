/*
 * Loads the diagnosis configuration from the network and saves it in preferences under
 * "DiagnosisConfig". If the call errors or fails, it uses a bundled raw JSON resource instead.
 * loadDiagnosisConfig shows progress and subscribes with this presenter as the callback.
 * onSuccess, onFailure and onError send results tagged "getDiagnosisConfig" into
 * handleConfigResponse, which stores the data and tells the view to refresh. The view is the base
 * view cast to DiagnosisConfigView.
 */
package alrelio.consumer.diagnosissdk.features

import android.content.Context

import alrelio.consumer.diagnosissdk.R
import alrelio.consumer.diagnosissdk.diagnosis.presenter.BaseDiagnosisPresenter
import alrelio.consumer.diagnosissdk.diagnosis.presenter.DiagnosisConfigView
import alrelio.consumer.diagnosissdk.network.ApiRequests
import alrelio.consumer.diagnosissdk.network.ApiServiceDiagnosisWrapper
import alrelio.consumer.mirrortestsdk.base.contract.BaseView
import alrelio.consumer.mirrortestsdk.base.schedulers.SchedulerProvider
import alrelio.consumer.mirrortestsdk.data.AlrelioPref
import alrelio.consumer.mirrortestsdk.data.models.DiagnosisConfig
import alrelio.consumer.mirrortestsdk.util.JsonUtils
import alrelio.consumer.mirrortestsdk.webservice.model.AlrelioResponse
import com.google.gson.reflect.TypeToken

class DiagnosisConfigPresenter(
    alrelioRepository: ApiServiceDiagnosisWrapper,
    schedulerProvider: SchedulerProvider,
    mBaseView: BaseView,
    mAlrelioPref: AlrelioPref,
    context: Context
) : BaseDiagnosisPresenter(alrelioRepository, schedulerProvider, mBaseView, mAlrelioPref, context) {

    /**
     * Throws ClassCastException at construction if the base view passed in does not also implement
     * DiagnosisConfigView.
     */
    private val view = mBaseView as DiagnosisConfigView

    /**
     * A null response or null data leaves the previously stored config in place, but refresh still
     * runs, so the view rereads whatever config preferences already hold.
     */
    private fun handleConfigResponse(response: AlrelioResponse<DiagnosisConfig>?) {
        view.hideProgress()
        if (response?.data != null) {
            alrelioPref?.putObject(
                "DiagnosisConfig", response.data
            )
        }
        view.refresh()
    }

    fun loadDiagnosisConfig() {
        view.showProgress()
        // The tag must match the string the three callbacks compare against; a different tag would
        // only hide progress and drop the result.
        ApiRequests.subscribe("getDiagnosisConfig", alrelioRepository.getDiagnosisConfig(), schedulerProvider, this)
    }

    override fun onError(
        callTag: String,
        e: Throwable,
        map: HashMap<String, Any>?
    ) {
        // Base error handling runs before progress is hidden and before the fallback is applied.
        super.onError(callTag, e, map)
        view.hideProgress()
        if (callTag == "getDiagnosisConfig") {
            // On error the raw resource R.raw.diagnosis_config is parsed into the same response
            // type, so a config still gets stored and the view refreshed.
            handleConfigResponse(
                JsonUtils.getJsonFromRawResource(
                    context, R.raw.diagnosis_config, object : TypeToken<AlrelioResponse<DiagnosisConfig>>(){}.type
                ) as AlrelioResponse<DiagnosisConfig>?
            )
        }
    }

    override fun onSuccess(
        callTag: String?,
        response: AlrelioResponse<*>?,
        map: HashMap<String, Any>?
    ) {
        view.hideProgress()
        if (callTag == "getDiagnosisConfig") {
            // The cast is unchecked, so a payload of another type is only caught later, where its
            // data is used.
            handleConfigResponse(response as AlrelioResponse<DiagnosisConfig>?)
        }
    }

    override fun onFailure(
        callTag: String?,
        response: AlrelioResponse<*>?,
        map: HashMap<String, Any>?
    ) {
        view.hideProgress()
        if (callTag == "getDiagnosisConfig") {
            // A failure response is discarded entirely in favour of the bundled raw config, just
            // as in onError.
            handleConfigResponse(
                JsonUtils.getJsonFromRawResource(
                    context, R.raw.diagnosis_config,
                    object : TypeToken<AlrelioResponse<DiagnosisConfig>>(){}.type
                ) as AlrelioResponse<DiagnosisConfig>?
            )
        }

    }
}
