/*
 * Requests a temporary consumer record from the server and hands it to a ResultView.
 * fetchTempConsumer shows progress and subscribes the call under the getTempConsumer tag. The
 * repository callbacks match that same tag: on success they store the returned ID and auth value
 * in preferences, and on a failure response or a transport error they show a message and dismiss
 * the view. Other tags are ignored.
 */
package alrelio.consumer.diagnosissdk.features

import android.content.Context
import android.text.TextUtils
import java.util.HashMap
import alrelio.consumer.diagnosissdk.R
import alrelio.consumer.diagnosissdk.diagnosis.model.TempConsumer
import alrelio.consumer.diagnosissdk.diagnosis.presenter.RepositoryPresenter
import alrelio.consumer.diagnosissdk.diagnosis.presenter.ResultView
import alrelio.consumer.diagnosissdk.network.ApiRequests
import alrelio.consumer.diagnosissdk.network.ApiServiceDiagnosisWrapper
import alrelio.consumer.mirrortestsdk.base.contract.BaseView
import alrelio.consumer.mirrortestsdk.base.schedulers.SchedulerProvider
import alrelio.consumer.mirrortestsdk.data.AlrelioPref
import alrelio.consumer.mirrortestsdk.webservice.model.AlrelioResponse

class TempConsumerPresenter (alrelioRepository: ApiServiceDiagnosisWrapper, schedulerProvider: SchedulerProvider, mBaseView: BaseView,
                             mAlrelioPref: AlrelioPref, context: Context):
        RepositoryPresenter(alrelioRepository, schedulerProvider, mBaseView, mAlrelioPref, context) {

    /**
     * The base view must implement ResultView, or this cast throws when the presenter is built.
     */
    private var tempConsumerView :ResultView = baseView as ResultView

    fun fetchTempConsumer(captcha: String?, identifier: String?) {
        tempConsumerView.showProgress()
        val request = HashMap<String, Any?>()
        request["DeviceType"] = "android"
        request["FirstRegisteredFrom"] = alrelioPref?.restClientAppName
        // A non-empty captcha is sent under both the captcha and the challengeResponse keys; a
        // null or empty one leaves both keys out.
        if (!TextUtils.isEmpty(captcha)) {
            request["captcha"] = captcha
            request["challengeResponse"] = captcha
        }
        request["identifier"] = identifier
        // The tag string must match the one in onSuccess, onFailure and onError, or the response
        // falls to their empty branches. The subscription is held in disposables.
        disposables.add(ApiRequests.subscribe("getTempConsumer", alrelioRepository.getTempConsumer(request), schedulerProvider, this))

    }

    private fun handleTempConsumerResponse(resp: AlrelioResponse<*>?) {
        // A response without data shows nothing beyond the hidden progress. A missing ID or auth
        // value is stored as 0 or as an empty string.
        if (resp?.data != null) {
            val tempConsumer = resp.data as TempConsumer?

            alrelioPref?.putInt("TempConsumerID", tempConsumer?.tempConsumerID ?: 0)
            alrelioPref?.putString("TempAuth", tempConsumer?.tempAuth ?: "")
            tempConsumerView.showResult(tempConsumer?.tempAuth ?: "", tempConsumer?.tempConsumerID)
        }
    }

    private fun showConnectionError() {
        tempConsumerView.hideProgress()
        tempConsumerView.showToastMessage(context.getString(R.string.serv_internet_connection_error), true)
        tempConsumerView.dismiss()
    }

    override fun onSuccess(tag: String?, resp: AlrelioResponse<*>?, headers: HashMap<String, Any>?) {
        when (tag) {
            "getTempConsumer" -> {
                tempConsumerView.hideProgress()
                handleTempConsumerResponse(resp)
            }
            else -> {
            }
        }
    }

    override fun onFailure(tag: String?, resp: AlrelioResponse<*>?, headers: HashMap<String, Any>?) {
        when (tag) {
            "getTempConsumer" -> {
                tempConsumerView.hideProgress()
                tempConsumerView.showToastMessage(resp?.msg, true)
                tempConsumerView.dismiss()
            }
            else -> {
            }
        }
    }

    override fun onError(callTag: String, t: Throwable, headers: HashMap<String, Any>?) {
        // The superclass handles the error first; after that, only this call's tag shows the
        // connection message and closes the view.
        super.onError(callTag, t, headers)
        when (callTag) {
            "getTempConsumer" -> showConnectionError()
            else -> {
            }
        }
    }
}
