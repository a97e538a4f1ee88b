/*
 * Forwards the presenter's dependencies to BasePresenter with !!, so passing null for the view,
 * preferences or context throws NullPointerException as soon as a performance presenter is
 * constructed.
 */
package alrelio.consumer.diagnosissdk.performance

import android.content.Context

import alrelio.consumer.diagnosissdk.base.BasePresenter
import alrelio.consumer.diagnosissdk.network.ApiServiceDiagnosisWrapper
import alrelio.consumer.mirrortestsdk.base.contract.BaseView
import alrelio.consumer.mirrortestsdk.base.schedulers.SchedulerProvider
import alrelio.consumer.mirrortestsdk.data.AlrelioPref

internal abstract class BasePerformancePresenter(
    alrelioRepository: ApiServiceDiagnosisWrapper,
    schedulerProvider: SchedulerProvider,
    view: BaseView?,
    pref: AlrelioPref?,
    context: Context?
) : BasePresenter(alrelioRepository, schedulerProvider, view!!, pref!!, context!!)
