/*
 * Extends BaseView with one parameterless refresh callback for presenters to invoke.
 */
package alrelio.consumer.diagnosissdk.diagnosis.presenter

import alrelio.consumer.mirrortestsdk.base.contract.BaseView

interface DiagnosisConfigView : BaseView {
    fun refresh()
}
