package alrelio.consumer.diagnosissdk.diagnosis.services

import alrelio.consumer.mirrortestsdk.base.contract.BaseView

interface DiagnosisView : BaseView {
    /**
     * Called by the sync service to close the view once syncing stops, whether it finished, hit an
     * error or found no network.
     */
    fun finish()
}
