/*
 * Declares an abstract base presenter for the QR code screen that passes its constructor arguments
 * on to BasePresenter.
 */
package com.example.samsungtestproject.qrcode

import android.content.Context
import com.example.samsungtestproject.base.BasePresenter
import com.example.samsungtestproject.network.AlrelioApiService
import alrelio.consumer.mirrortestsdk.base.contract.BaseView
import alrelio.consumer.mirrortestsdk.base.schedulers.SchedulerProvider
import alrelio.consumer.mirrortestsdk.data.AlrelioPref

/**
 * view, pref and context may be passed as null but are forced non-null with !!, so a null in any
 * of them throws NullPointerException when the presenter is built.
 */
abstract class BaseQrCodePresenter(alrelioRepository: AlrelioApiService, schedulerProvider: SchedulerProvider,
                                   view: BaseView?, pref: AlrelioPref?,
                                   context: Context?)
    : BasePresenter(alrelioRepository, schedulerProvider, view!!, pref!!, context!!)
