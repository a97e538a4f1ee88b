/*
 * Extends BaseView with the two callbacks PerformancePresenter uses; it passes null to
 * showPerformanceResult when evaluation errors or fails.
 */
package alrelio.consumer.diagnosissdk.performance

import alrelio.consumer.diagnosissdk.diagnosis.model.PerformanceConfig
import alrelio.consumer.diagnosissdk.diagnosis.model.PerformanceResult
import alrelio.consumer.mirrortestsdk.base.contract.BaseView

internal interface PerformanceView : BaseView {

    fun showPerformanceResult(result: PerformanceResult?)

    fun showPerformanceConfig(config: PerformanceConfig?)
}
