package alrelio.consumer.mirrortestsdk.crackdetection.intro

import android.content.Context
import alrelio.consumer.mirrortestsdk.base.contract.BasePresenterImp
import alrelio.consumer.mirrortestsdk.base.contract.BaseView
import alrelio.consumer.mirrortestsdk.base.schedulers.SchedulerProvider
import alrelio.consumer.mirrortestsdk.data.AlrelioPref
import alrelio.consumer.mirrortestsdk.data.remote.ConsumerApi

/**
 * Parameters are nullable but asserted with !!, so passing null for view, alrelioPref or context
 * throws here.
 */
abstract class BaseCrackDetectionIntroPresenter(
    alrelioRepository: ConsumerApi, schedulerProvider: SchedulerProvider,
    view: BaseView?, alrelioPref: AlrelioPref?, context: Context?
) : BasePresenterImp(alrelioRepository, schedulerProvider, view!!, alrelioPref!!, context!!)
