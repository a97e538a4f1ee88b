/*
 * Base for presenters that run API calls and receive results through ApiCallbacks. Subclasses get
 * the repository and scheduler provider and keep their subscriptions in compositeDisposable.
 * Completed calls are removed from it, and disposeAll cancels whatever remains. Errors and expired
 * sessions first hide progress on baseView, then show a message or trigger token-expired handling.
 */
package com.example.samsungtestproject.base

import android.content.Context
import com.example.samsungtestproject.network.AlrelioApiService
import com.orhanobut.logger.Logger
import alrelio.consumer.mirrortestsdk.base.contract.BaseView
import alrelio.consumer.mirrortestsdk.base.schedulers.SchedulerProvider
import alrelio.consumer.mirrortestsdk.data.AlrelioPref
import alrelio.consumer.mirrortestsdk.webservice.ApiCallbacks
import alrelio.diagnostics.android.R

abstract class BasePresenter(private var alrelioRepository: AlrelioApiService,
                             protected var schedulerProvider: SchedulerProvider,
                             private val baseView: BaseView,
                             val alrelioPref: AlrelioPref,
                             protected val context: Context
) : ApiCallbacks {

    /**
     * Holds live subscriptions so that completion callbacks and disposeAll can release them.
     */
    protected val compositeDisposable = io.reactivex.disposables.CompositeDisposable()

    protected val repository get() = alrelioRepository

    override fun deleteSubscriberOnComplete(tag: String?, disposable: io.reactivex.disposables.Disposable?) {
        if (disposable != null) {
            // CompositeDisposable.remove also disposes the removed item. A null disposable is
            // ignored.
            compositeDisposable.remove(disposable)
        }
    }

    fun disposeAll() {
        // clear() disposes every subscription but keeps the container usable for new ones, unlike
        // dispose().
        compositeDisposable.clear()
    }

    /**
     * @param callTag API to refer
     * @param e Throwable from the apiCall
     * @param queryParams map to refer, it might be null
     */
    override fun onError(callTag: String, e: Throwable, queryParams: HashMap<String, Any?>?) {
        Logger.d(callTag, "onNext: Failed -- $callTag : ${e.message}")
        baseView.hideProgress()
        // Every failure shows the same generic message; the throwable's message only reaches the
        // log.
        baseView.showToastMessage(context.getString(R.string.serv_something_went_wrong), true)
    }

    override fun onSessionExpired() {
        baseView.hideProgress()
        baseView.accessTokenExpired()
    }
}
