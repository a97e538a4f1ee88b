/*
 * Base presenter that other presenters extend: it holds the repository, scheduler provider and
 * view passed in, and answers the shared ApiCallbacks. Disposables handed to
 * deleteSubscriberOnComplete collect in one CompositeDisposable until unsubscribe disposes them
 * together. getAppConfigForVersionCheck fetches the config, stores and broadcasts it, then
 * refreshes the stored country in the background.
 */
package alrelio.consumer.mirrortestsdk.base.contract

import android.content.Context
import android.text.TextUtils

import app.common.logging.AppLog

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import alrelio.consumer.mirrortestsdk.R
import alrelio.consumer.mirrortestsdk.base.schedulers.SchedulerProvider
import alrelio.consumer.mirrortestsdk.data.AlrelioPref
import alrelio.consumer.mirrortestsdk.data.remote.ConsumerApi
import alrelio.consumer.mirrortestsdk.util.NetworkUtils
import alrelio.consumer.mirrortestsdk.util.RxBus
import alrelio.consumer.mirrortestsdk.util.getCurrentCountryRegionWithDefault
import alrelio.consumer.mirrortestsdk.util.updateCurrentCountry
import alrelio.consumer.mirrortestsdk.webservice.ApiCallbacks
import alrelio.consumer.mirrortestsdk.webservice.model.AlrelioResponse

abstract class BasePresenterImp(
    alrelioRepository: ConsumerApi,
    schedulerProvider: SchedulerProvider,
    baseView: BaseView,
    val alrelioPref: AlrelioPref,
    protected val context: Context
) : ApiCallbacks {
    protected val baseView: BaseView
    protected var mAlrelioRepository: ConsumerApi

    protected var mSchedulerProvider: SchedulerProvider
    protected val compositeDisposable = CompositeDisposable()

    /**
     * Keeps the disposable in the shared set so that unsubscribe can dispose it; a null disposable
     * is ignored.
     */
    override fun deleteSubscriberOnComplete(callTag: String?, disposable: Disposable?) {
        if (disposable != null) {
            compositeDisposable.add(disposable)
        }
    }

    fun getAppConfigForVersionCheck() {
        NetworkUtils.makeNetworkCall(
            "GetAppConfig",
            mAlrelioRepository.getAppConfigAsync(),
            mSchedulerProvider,
            object : NetworkUtils.ApiCallBackEmptyImplementer() {
                override fun onSuccess(tag: String?, alrelioResponse: AlrelioResponse<*>?, map: HashMap<String, Any>?) {
                    // All three checks must pass before anything happens; a failed or empty
                    // response is dropped silently, with nothing stored, published or refreshed.
                    if (alrelioResponse != null && alrelioResponse.isSuccess() && alrelioResponse.getData() != null) {
                        alrelioPref?.putObject(
                            "DiagnosisAppConfig",
                            alrelioResponse.getData()
                        )

                        // Subscribers on the checkVersion key get the same data object that was
                        // just stored; the !! rests on the null check above.
                        RxBus.publish(
                            "checkVersion",
                            alrelioResponse.getData()!!
                        )

                        // Refresh the current country in the background once the config is stored
                        GlobalScope.launch(mSchedulerProvider.io()) {

                            // This coroutine is not tied to the presenter, so unsubscribe does not
                            // cancel it; it writes back through the same pref.
                            val countries =
                                getCurrentCountryRegionWithDefault(false, alrelioPref)
                            updateCurrentCountry(countries, false, alrelioPref)

                        }
                    }
                }
            }
        )
    }

    open fun getErrorMsg(value: AlrelioResponse<Any>?): String {
        // For example, a null response or one with an empty message yields the generic
        // serv_something_went_wrong text; otherwise the response's own message is returned.
        return if (value == null || TextUtils.isEmpty(value?.getMsg())) context.getString(R.string.serv_something_went_wrong) else value?.getMsg()!!
    }

    /**
     * Shows the generic text whatever the error was; the throwable's message goes only to the
     * debug log.
     */
    override fun onError(tag: String, e: Throwable, map: HashMap<String, Any>?) {
        AppLog.debug(tag, "onNext: Failed -- $tag : ${e.message}")
        baseView?.hideProgress()
        baseView?.showToastMessage(
            context.getString(R.string.serv_something_went_wrong), true
        )
    }

    override fun onSessionExpired() {
        baseView?.hideProgress()
        baseView?.accessTokenExpired()
    }

    fun unsubscribe() {
        // After dispose, CompositeDisposable disposes any disposable added later at once, so calls
        // made afterwards are no longer tracked.
        compositeDisposable.dispose()
    }

    init {
        mAlrelioRepository = alrelioRepository
        mSchedulerProvider = schedulerProvider
        this.baseView = baseView
    }
}
