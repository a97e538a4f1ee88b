/*
 * Requests a temporary consumer from the server and reports the result to a CaptchaView.
 * requestTempConsumer shows progress and builds the request map. It passes the call to
 * NetworkUtils.makeNetworkCall with the tag "getTempConsumer" and this presenter as the callback,
 * then adds the returned disposable to compositeDisposable. The network layer answers through
 * onSuccess, onFailure or onError, and each of these matches that same tag, so the string must
 * stay identical in all four places. On success the temporary ID and auth are saved to preferences
 * before the view is told; on failure or error the progress is hidden and the captcha reloads.
 */
package alrelio.consumer.mirrortestsdk.sdkauth

import android.content.Context
import android.text.TextUtils
import alrelio.consumer.mirrortestsdk.R
import alrelio.consumer.mirrortestsdk.base.contract.BaseView
import alrelio.consumer.mirrortestsdk.base.schedulers.SchedulerProvider
import alrelio.consumer.mirrortestsdk.data.AlrelioPref
import alrelio.consumer.mirrortestsdk.data.models.TempConsumer
import alrelio.consumer.mirrortestsdk.data.remote.ConsumerApi
import alrelio.consumer.mirrortestsdk.util.NetworkUtils
import alrelio.consumer.mirrortestsdk.webservice.model.AlrelioResponse

class CaptchaPresenter(
    alrelioRepository: ConsumerApi,
    schedulerProvider: SchedulerProvider,
    mBaseView: BaseView,
    mAlrelioPref: AlrelioPref,
    context: Context
) : CaptchaPresenterBase(alrelioRepository, schedulerProvider, mBaseView, mAlrelioPref, context) {
    private val repository: ConsumerApi = alrelioRepository
    /**
     * The cast throws ClassCastException at construction if the view passed in is not a
     * CaptchaView.
     */
    private val view: CaptchaView = baseView as CaptchaView

    private fun showConnectionError() {
        view.hideProgress()
        view.showToastMessage(context.getString(R.string.serv_internet_connection_error), true)
        view.reloadCaptcha()
    }

    /**
     * Does nothing when the response or its data is null, so the view gets no callback after
     * progress was already hidden. Missing fields are saved as fallback defaults, but the view
     * receives the raw nullable values.
     */
    private fun handleTempConsumer(response: AlrelioResponse<*>?) {
        if (response?.data != null) {
            val tempConsumer = response.data as TempConsumer?
            alrelioPref?.putInt(
                "TempConsumerID",
                tempConsumer?.tempConsumerID ?: 0
            )
            alrelioPref?.putString(
                "TempAuth",
                tempConsumer?.tempAuth ?: ""
            )
            view.onTempConsumerReceived(
                tempConsumer?.tempAuth,
                tempConsumer?.tempConsumerID
            )
        }
    }

    fun requestTempConsumer(captcha: String?, identifier: String?) {
        view.showProgress()
        val map = HashMap<String, Any?>()
        map["DeviceType"] = "android"
        map["FirstRegisteredFrom"] = alrelioPref?.restClientAppName
        // Both keys carry the same captcha; when it is null or empty, neither key is sent.
        if (!TextUtils.isEmpty(captcha)) {
            map["captcha"] = captcha
            map["challengeResponse"] = captcha
        }
        map["identifier"] = identifier
        val call = mAlrelioRepository.getTempConsumer(map)
        val disposable = NetworkUtils.makeNetworkCall(
            "getTempConsumer",
            call,
            mSchedulerProvider,
            this
        )
        compositeDisposable.add(disposable)
    }

    override fun onError(
        callTag: String,
        e: Throwable,
        map: HashMap<String, Any>?
    ) {
        super.onError(callTag, e, map)
        when (callTag) {
            "getTempConsumer" -> showConnectionError()
        }
    }

    override fun onFailure(
        callTag: String?,
        response: AlrelioResponse<*>?,
        map: HashMap<String, Any>?
    ) {
        when (callTag) {
            "getTempConsumer" -> {
                view.hideProgress()
                view.showToastMessage(response?.msg, true)
                view.reloadCaptcha()
            }
        }
    }

    override fun onSuccess(
        callTag: String?,
        response: AlrelioResponse<*>?,
        map: HashMap<String, Any>?
    ) {
        when (callTag) {
            "getTempConsumer" -> {
                view.hideProgress()
                handleTempConsumer(response)
            }
        }
    }

}
