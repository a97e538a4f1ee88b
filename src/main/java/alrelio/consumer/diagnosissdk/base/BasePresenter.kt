/*
 * Gives presenters shared access to the API service, schedulers, view, preferences and context,
 * plus a CompositeDisposable that tracks their subscriptions. As the ApiCallbacks implementation,
 * it turns a failed call or an expired session into view updates and removes a finished
 * subscription from the set.
 */
package alrelio.consumer.diagnosissdk.base

import android.content.Context
import android.text.TextUtils
import app.common.logging.AppLog
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import alrelio.consumer.diagnosissdk.R
import alrelio.consumer.diagnosissdk.network.DiagnosisApiService
import alrelio.consumer.mirrortestsdk.base.contract.BaseView
import alrelio.consumer.mirrortestsdk.base.schedulers.SchedulerProvider
import alrelio.consumer.mirrortestsdk.data.AlrelioPref
import alrelio.consumer.mirrortestsdk.webservice.ApiCallbacks
import alrelio.consumer.mirrortestsdk.webservice.model.AlrelioResponse

/**
 * BasePresenter class for presenter mvp interface
 * To get common methods for all presenter
 */
abstract class BasePresenter(
    protected var alrelioRepository: DiagnosisApiService,
    protected var schedulerProvider: SchedulerProvider,
    protected val baseView: BaseView,
    val alrelioPref: AlrelioPref,
    protected val context: Context
) : ApiCallbacks {
    protected val disposables: CompositeDisposable = CompositeDisposable()

    open fun getErrorMessage(alrelioResponse: AlrelioResponse<*>?): String {
        // A null response or an empty msg falls back to the generic server error string.
        return if (alrelioResponse != null && !TextUtils.isEmpty(alrelioResponse.msg)) alrelioResponse.msg else context.getString(R.string.serv_something_went_wrong)
    }

    fun clearDisposables() {
        // clear disposes every tracked subscription but leaves the composite usable for new ones.
        disposables.clear()
    }

    /**
     * To handle on error
     *
     * @param callTag - Api name
     */
    override fun onError(callTag: String, e: Throwable, map: HashMap<String, Any>?) {
        AppLog.logWithTag(callTag, "onNext: Failed -- $callTag : ${e.message}")
        baseView?.hideProgress()
        // The toast always shows the generic text; the error's own message reaches only the log.
        baseView?.showToastMessage(context.getString(R.string.serv_something_went_wrong), true)
    }

    /**
     * To handle on session expired
     */
    override fun onSessionExpired() {
        if (baseView != null) {
            baseView.hideProgress()
            baseView.accessTokenExpired()
        }
    }

    override fun deleteSubscriberOnComplete(tag: String?, disposable: Disposable?) {
        // CompositeDisposable.remove also disposes the subscription when it is in the set.
        if (disposable != null) disposables.remove(disposable)
    }

}
