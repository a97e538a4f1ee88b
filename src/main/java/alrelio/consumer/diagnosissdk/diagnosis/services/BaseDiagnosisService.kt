/*
 * Abstract base that adds no members of its own and passes all five constructor arguments
 * unchanged to BasePresenter, giving diagnosis services a common supertype that shares the
 * repository, scheduler provider, view, preferences and context.
 */
package alrelio.consumer.diagnosissdk.diagnosis.services

import android.content.Context
import alrelio.consumer.diagnosissdk.base.BasePresenter
import alrelio.consumer.diagnosissdk.network.ApiServiceDiagnosisWrapper
import alrelio.consumer.mirrortestsdk.base.contract.BaseView
import alrelio.consumer.mirrortestsdk.base.schedulers.SchedulerProvider
import alrelio.consumer.mirrortestsdk.data.AlrelioPref

abstract class BaseDiagnosisService(
        alrelioRepository: ApiServiceDiagnosisWrapper,
        schedulerProvider: SchedulerProvider,
        baseView: BaseView,
        alrelioPref: AlrelioPref,
        context: Context

) : BasePresenter(alrelioRepository, schedulerProvider, baseView, alrelioPref, context)
