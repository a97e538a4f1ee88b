/*
 * Extends BasePresenter rather than BaseFeaturePresenter, so it is built from a repository
 * wrapper, scheduler provider and plain BaseView instead of a diagnosis feature.
 */
package alrelio.consumer.diagnosissdk.diagnosis.presenter

import android.content.Context
import alrelio.consumer.diagnosissdk.base.BasePresenter
import alrelio.consumer.diagnosissdk.network.ApiServiceDiagnosisWrapper
import alrelio.consumer.mirrortestsdk.base.contract.BaseView
import alrelio.consumer.mirrortestsdk.base.schedulers.SchedulerProvider
import alrelio.consumer.mirrortestsdk.data.AlrelioPref

/**
 * Abstract with no abstract members of its own, so it is used only through a subclass and adds no
 * behaviour to BasePresenter.
 */
abstract class RepositoryPresenter (alrelioRepository: ApiServiceDiagnosisWrapper,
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
