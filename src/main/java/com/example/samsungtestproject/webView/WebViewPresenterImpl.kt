/*
 * Presenter for the web view screen that forwards its collaborators to BaseWebViewPresenter and
 * keeps the view narrowed to WebViewView.
 */
package com.example.samsungtestproject.webView

import android.content.Context
import com.example.samsungtestproject.network.ApiServiceWrapper
import java.util.HashMap
import alrelio.consumer.mirrortestsdk.base.contract.BaseView
import alrelio.consumer.mirrortestsdk.base.schedulers.SchedulerProvider
import alrelio.consumer.mirrortestsdk.data.AlrelioPref
import alrelio.consumer.mirrortestsdk.webservice.model.AlrelioResponse

/**
 * Repository, scheduler and view are non-null here, while pref and context stay nullable and throw
 * in the base constructor if null.
 */
class WebViewPresenterImpl(alrelioRepository: ApiServiceWrapper,
                           schedulerProvider: SchedulerProvider,
                           baseView: BaseView,
                           pref: AlrelioPref?,
                           context: Context?) : BaseWebViewPresenter(alrelioRepository, schedulerProvider, baseView, pref, context) {

    private var view: WebViewView

    init {
        // Throws ClassCastException unless the given BaseView also implements WebViewView.
        view = baseView as WebViewView
    }

    override fun onSuccess(title: String?, response: AlrelioResponse<*>?, params: HashMap<String, Any>?) {
    }

    override fun onFailure(title: String?, response: AlrelioResponse<*>?, params: HashMap<String, Any>?) {
    }
}
