/*
 * Loads diagnosis history for the device from the server and shows it through a DiagnosisDataView,
 * keeping a copy in preferences. fetchDiagnosisData builds the request fields and subscribes under
 * the tag "getDiagnosisData". The outcome returns with that tag through onSuccess, onFailure or
 * onError. A success stores and displays the list, a failed response shows an empty list with an
 * error text, and an error falls back to the stored copy through loadLocalHistory.
 */
package alrelio.consumer.diagnosissdk.features

import android.content.Context
import alrelio.consumer.diagnosissdk.R
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisData
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter
import alrelio.consumer.diagnosissdk.diagnosis.presenter.BaseDataPresenter
import alrelio.consumer.diagnosissdk.diagnosis.presenter.DiagnosisDataView
import alrelio.consumer.diagnosissdk.support.getDeviceSerial
import alrelio.consumer.diagnosissdk.network.ApiRequests
import alrelio.consumer.diagnosissdk.network.ApiServiceDiagnosisWrapper
import alrelio.consumer.mirrortestsdk.base.contract.BaseView
import alrelio.consumer.mirrortestsdk.base.schedulers.SchedulerProvider
import alrelio.consumer.mirrortestsdk.data.AlrelioPref
import alrelio.consumer.mirrortestsdk.webservice.model.AlrelioResponse

class HistoryPresenter(alrelioRepository: ApiServiceDiagnosisWrapper, schedulerProvider: SchedulerProvider, mBaseView: BaseView, mAlrelioPref: AlrelioPref, context: Context) : BaseDataPresenter(alrelioRepository, schedulerProvider, mBaseView, mAlrelioPref, context) {

    /**
     * Unlike the other callbacks, this one calls the base handler first. For the history call it
     * shows the list cached by an earlier success instead of an error.
     */
    override fun onError(callTag: String, e: Throwable, extraData: HashMap<String, Any>?) {
        super.onError(callTag, e, extraData)
        view.hideProgress()
        if (callTag.isEmpty()) {
            return
        }

        when (callTag) {
            "getDiagnosisData" -> {

                loadLocalHistory()
            }
        }
    }

    /**
     * A failed server response shows an empty list with the failure text, and the cached copy is
     * not consulted.
     */
    override fun onFailure(callTag: String?, error: AlrelioResponse<*>?, extraData: HashMap<String, Any>?) {
        view.hideProgress()
        if (callTag.isNullOrEmpty()) {
            return
        }

        when (callTag) {
            "getDiagnosisData" -> {

                val diagnosisDataHistoryList = ArrayList<DiagnosisData>()
                val listNotEmpty = false
                val message = context.getString(R.string.serv_failed_get_record)

                view.showDiagnosisData(diagnosisDataHistoryList, listNotEmpty, message)
            }
        }
    }

    override fun onSuccess(callTag: String?, result: AlrelioResponse<*>?, extraData: HashMap<String, Any>?) {
        view.hideProgress()
        if (callTag.isNullOrEmpty()) {
            return
        }

        when (callTag) {
            "getDiagnosisData" -> {
                // Unchecked cast: the response for this tag is assumed to carry a list of
                // DiagnosisData.
                val historyList = result as AlrelioResponse<ArrayList<DiagnosisData>>?
                onHistoryLoaded(historyList)
            }
        }
    }

    private var repository = alrelioRepository
    private var scheduler = schedulerProvider
    /**
     * The view passed in must be a DiagnosisDataView, otherwise this cast throws during
     * construction.
     */
    private val view = mBaseView as DiagnosisDataView


    /**
     * Order matters: entries from dataToSendServer go in first, so the unique identifier pair
     * overwrites a key with the same name. Both parts of the identifier must be non-null, or the
     * !! throws before any request is made, after showProgress has already run.
     */
    fun fetchDiagnosisData(accessToken: String?, productUniqueId: String?, parameter: DiagnosisFeatureParameter){

        view.showProgress()


        val fieldsMap = HashMap<String, Any?>()

        if (parameter.dataToSendServer.isNotEmpty()) {
            fieldsMap.putAll(parameter.dataToSendServer)
        }

        val uniqueKey = parameter.uniqueIdentifier.uniqueKey!!
        val uniqueValue = parameter.uniqueIdentifier.uniqueValue!!
        fieldsMap.put(uniqueKey, uniqueValue)

        // The product id and the device serial are sent only when non-empty.
        if (!productUniqueId.isNullOrEmpty()) {
            fieldsMap.put("ProductUniqueID", productUniqueId)
        }

        val deviceSerial = getDeviceSerial(context)
        if (!deviceSerial.isNullOrEmpty()) {

            fieldsMap.put("DownloadedDeviceUniqueKey", deviceSerial)
        }

        // This tag must match the when branches in the callbacks, otherwise the result is ignored.
        disposables.add(ApiRequests.subscribeWithDisposable("getDiagnosisData",
                repository.getDiagnosisData(fieldsMap), scheduler,
                this,
                disposables))
    }

    private fun onHistoryLoaded(enquiryList: AlrelioResponse<ArrayList<DiagnosisData>>?) {

        // False for a null response, null data or an empty list.
        val listNotEmpty: Boolean = enquiryList?.data != null && !enquiryList?.data.isNullOrEmpty()

        if (enquiryList?.data != null) {

            // Even an empty list is cached, so a later loadLocalHistory shows the no-record text
            // instead of the failure text.
            alrelioPref?.putListObject("diagnosis_history_local", enquiryList.data!!)
        }

        var message = ""
        val diagnosisDataHistoryList = enquiryList?.data ?: ArrayList()

        if (!listNotEmpty) {
            message = context.getString(R.string.serv_no_past_record)

        }

        view.showDiagnosisData(diagnosisDataHistoryList, listNotEmpty, message)
    }

    /**
     * Handles three cases: nothing cached (null) shows the failure text, an empty cached list
     * shows the no-record text, and a non-empty list is shown with an empty message.
     */
    fun loadLocalHistory() {

        var diagnosisDataHistoryList:ArrayList<DiagnosisData>? = null

        var message = ""
        var listNotEmpty = true

        diagnosisDataHistoryList = alrelioPref?.getListObject("diagnosis_history_local", DiagnosisData::class.java)

        if (diagnosisDataHistoryList == null) {
            message = context.getString(R.string.serv_failed_get_record)
            listNotEmpty = false
        } else {
            if (diagnosisDataHistoryList.isEmpty()) {
                message = context.getString(R.string.serv_no_past_record)
                listNotEmpty = false
            }
        }

        view.showDiagnosisData(diagnosisDataHistoryList ?: ArrayList(), listNotEmpty, message)
    }


}
