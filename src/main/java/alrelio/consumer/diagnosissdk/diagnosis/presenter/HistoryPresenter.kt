package alrelio.consumer.diagnosissdk.diagnosis.presenter

import android.content.Context
import alrelio.consumer.diagnosissdk.base.BasePresenter
import alrelio.consumer.diagnosissdk.network.ApiServiceDiagnosisWrapper
import alrelio.consumer.mirrortestsdk.base.contract.BaseView
import alrelio.consumer.mirrortestsdk.base.schedulers.SchedulerProvider
import alrelio.consumer.mirrortestsdk.data.AlrelioPref

/**
 *History Presenter class
 *
 *
 * */
abstract class HistoryPresenter(
    alrelioRepository: ApiServiceDiagnosisWrapper,
    schedulerProvider: SchedulerProvider,
    baseView: BaseView,
    alrelioPref: AlrelioPref,
    context: Context
) : BasePresenter(
    alrelioRepository,
    schedulerProvider,
    baseView,
    alrelioPref,
    context
) {
}
