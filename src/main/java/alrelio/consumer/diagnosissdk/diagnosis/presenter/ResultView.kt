package alrelio.consumer.diagnosissdk.diagnosis.presenter

import alrelio.consumer.mirrortestsdk.base.contract.BaseView

/**
 * Functions to update the result activity
 *
 * */
interface ResultView : BaseView {

    /**
     * resultType is nullable, so every implementation has to handle a missing type.
     */
    fun showResult(message: String, resultType: Int?)
    fun dismiss()
}
