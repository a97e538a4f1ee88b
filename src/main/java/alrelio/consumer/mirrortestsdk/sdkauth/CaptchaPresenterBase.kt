/*
 * Abstract layer with no members of its own between CaptchaPresenter and BasePresenterImp; it
 * passes the repository, scheduler provider, view, preferences and context straight to the base
 * constructor.
 */
package alrelio.consumer.mirrortestsdk.sdkauth

import android.content.Context
import alrelio.consumer.mirrortestsdk.base.contract.BasePresenterImp
import alrelio.consumer.mirrortestsdk.base.contract.BaseView
import alrelio.consumer.mirrortestsdk.base.schedulers.SchedulerProvider
import alrelio.consumer.mirrortestsdk.data.AlrelioPref
import alrelio.consumer.mirrortestsdk.data.remote.ConsumerApi

abstract class CaptchaPresenterBase(
    alrelioRepository: ConsumerApi,
    schedulerProvider: SchedulerProvider,
    baseView: BaseView,
    alrelioPref: AlrelioPref,
    context: Context
) : BasePresenterImp(alrelioRepository, schedulerProvider, baseView, alrelioPref, context)
