/*
 * Extends BaseView with one callback that hands the view a DiagnosisData list, a header flag and a
 * camera string.
 */
package alrelio.consumer.diagnosissdk.diagnosis.presenter

import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisData
import alrelio.consumer.mirrortestsdk.base.contract.BaseView

interface DiagnosisDataView : BaseView {
    fun showDiagnosisData(diagnosisData: ArrayList<DiagnosisData>, isHeaderNeeded: Boolean, intentCamera : String)
}
