/*
 * Hands its constructor arguments to BasePresenter, unwrapping each nullable one with !!, so a
 * null argument throws NullPointerException before the base presenter is built.
 */
package com.example.samsungtestproject.webView

import android.content.Context
import com.example.samsungtestproject.base.BasePresenter
import com.example.samsungtestproject.network.AlrelioApiService
import alrelio.consumer.mirrortestsdk.base.contract.BaseView
import alrelio.consumer.mirrortestsdk.base.schedulers.SchedulerProvider
import alrelio.consumer.mirrortestsdk.data.AlrelioPref

/**
 * Abstract, so a subclass such as WebViewPresenterImpl must supply BasePresenter's result
 * callbacks.
 */
abstract class BaseWebViewPresenter(alrelioRepository: AlrelioApiService?,
                                    schedulerProvider: SchedulerProvider?,
                                    baseView: BaseView?,
                                    pref: AlrelioPref?,
                                    context: Context?) : BasePresenter(alrelioRepository!!, schedulerProvider!!, baseView!!, pref!!, context!!)
