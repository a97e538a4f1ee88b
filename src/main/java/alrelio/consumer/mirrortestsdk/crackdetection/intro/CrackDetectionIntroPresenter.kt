/*
 * Presenter for the crack detection intro that fetches the crack detection config and, for that
 * call, hands the view a config in every outcome, falling back to a default CrackDConfig on error
 * or failure. loadCrackDConfig turns loading on and tags the call, and each callback turns loading
 * off before routing by that tag.
 */
package alrelio.consumer.mirrortestsdk.crackdetection.intro

import android.content.Context
import alrelio.consumer.mirrortestsdk.R
import alrelio.consumer.mirrortestsdk.base.contract.BaseView
import alrelio.consumer.mirrortestsdk.base.schedulers.SchedulerProvider
import alrelio.consumer.mirrortestsdk.crackdetection.models.CrackDConfig
import alrelio.consumer.mirrortestsdk.data.AlrelioPref
import alrelio.consumer.mirrortestsdk.data.remote.ConsumerApi
import alrelio.consumer.mirrortestsdk.util.NetworkUtils
import alrelio.consumer.mirrortestsdk.webservice.consumer.RetrofitClient
import alrelio.consumer.mirrortestsdk.webservice.model.AlrelioResponse

class CrackDetectionIntroPresenter(
    alrelioRepository: ConsumerApi, schedulerProvider: SchedulerProvider,
    view: BaseView, alrelioPref: AlrelioPref, context: Context
) : BaseCrackDetectionIntroPresenter(alrelioRepository, schedulerProvider, view, alrelioPref, context) {
    /**
     * The cast throws ClassCastException if the supplied view does not implement
     * CrackDetectionIntroView.
     */
    private val view: CrackDetectionIntroView = view as CrackDetectionIntroView

    override fun onError(callTag: String, e: Throwable, map: HashMap<String, Any>?) {
        super.onError(callTag, e, map)
        view.setLoading(false)
        when (callTag) {
            "fetchCrackDConfig" -> view.showCrackDConfig(CrackDConfig())
        }
    }

    override fun onFailure(s: String?, response: AlrelioResponse<*>?, map: HashMap<String, Any>?) {
        view.setLoading(false)
        when (s) {
            "fetchCrackDConfig" -> view.showCrackDConfig(CrackDConfig())
        }
    }

    /**
     * Success needs both the success flag and non-null data; for example, a success flag with null
     * data goes to onFailure and shows the default config.
     */
    override fun onSuccess(s: String?, response: AlrelioResponse<*>?, map: HashMap<String, Any>?) {
        view.setLoading(false)
        if (response?.isSuccess() == true && response.data != null) {
            when (s) {
                "fetchCrackDConfig" -> view.showCrackDConfig(response.data as CrackDConfig)
            }
        } else {
            onFailure(s, response, map)
        }
    }


    /**
     * The tag passed here must match the strings the callbacks switch on, or the result is dropped
     * once loading clears.
     */
    fun loadCrackDConfig() {
        view.setLoading(true)
        compositeDisposable.add(
            NetworkUtils.makeNetworkCall(
                "fetchCrackDConfig",
                mAlrelioRepository.getCrackDConfig(
                    context.getString(R.string.serv_x_access_token),
                    url = RetrofitClient.crackDConfigBaseUrl
                ),
                mSchedulerProvider, this, null
            )
        )
    }
}
