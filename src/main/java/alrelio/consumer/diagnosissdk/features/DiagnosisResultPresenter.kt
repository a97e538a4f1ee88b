/*
 * Builds a diagnosis or monitoring payload from feature results, posts it through
 * ApiRequests.subscribeInternal, and handles the outcome in onSuccess, onFailure and onError
 * according to the call tag. Each request carries a callback map with "CreatedDate" and "Params"
 * (and, for diagnosis posts, "FinalResults" and "type"), which the failure handlers read back to
 * save the data offline. A failed diagnosis post is saved with saveDiagnosisResult and an error
 * bottom sheet is shown. A failed user event is saved as monitoring data and the sync worker is
 * started when the network is online. Analytics events are skipped whenever the feature parameter
 * has isMedion set.
 */
package alrelio.consumer.diagnosissdk.features

import android.content.Context
import android.text.TextUtils
import app.common.logging.AppLog
import alrelio.consumer.diagnosissdk.diagnosis.constants.DIAGNOSIS_FULL
import alrelio.consumer.diagnosissdk.diagnosis.bottomSheet.models.BottomSheetInfo
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeature
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisResultData
import alrelio.consumer.diagnosissdk.diagnosis.presenter.DiagnosisView
import alrelio.consumer.diagnosissdk.diagnosis.presenter.HistoryPresenter
import alrelio.consumer.diagnosissdk.diagnosis.services.DiagnosisWorker
import alrelio.consumer.diagnosissdk.g.AnalyticsTracker
import alrelio.consumer.diagnosissdk.network.ApiRequests
import alrelio.consumer.diagnosissdk.network.ApiServiceDiagnosisWrapper
import alrelio.consumer.diagnosissdk.R
import alrelio.consumer.diagnosissdk.support.SyncWorkerStarter
import alrelio.consumer.diagnosissdk.support.addFeatureEventsToMap
import alrelio.consumer.diagnosissdk.support.getTestReferenceIdById
import alrelio.consumer.diagnosissdk.support.saveDiagnosisResult
import alrelio.consumer.diagnosissdk.support.saveMonitoringData
import alrelio.consumer.mirrortestsdk.base.contract.BaseView
import alrelio.consumer.mirrortestsdk.base.schedulers.SchedulerProvider
import alrelio.consumer.mirrortestsdk.data.AlrelioPref
import alrelio.consumer.mirrortestsdk.util.ActivityUtils
import alrelio.consumer.mirrortestsdk.util.DateTimeUtils
import alrelio.consumer.mirrortestsdk.util.ReadDeviceUtils
import alrelio.consumer.mirrortestsdk.util.buildDeviceDetails
import alrelio.consumer.mirrortestsdk.webservice.model.AlrelioResponse
import java.util.Calendar

class DiagnosisResultPresenter(alrelioRepository: ApiServiceDiagnosisWrapper, schedulerProvider: SchedulerProvider,
                               mBaseView: BaseView, mAlrelioPref: AlrelioPref, context: Context) : HistoryPresenter(alrelioRepository, schedulerProvider, mBaseView, mAlrelioPref, context) {

    /**
     * The cast throws ClassCastException at construction if the base view does not implement
     * DiagnosisView.
     */
    private val view: DiagnosisView = baseView as DiagnosisView

    /**
     * finalResults here is the "FinalResults" entry that onSuccess takes out of the callback map,
     * so it is the map that was posted, not the raw params.
     */
    private fun onDiagnosisPosted(diagnosisResultData: DiagnosisResultData?, finalResults: HashMap<String, Any>?) {
        AppLog.debug("diagnosis", "results posted")
        AppLog.debug("diagnosisResult: " + "DiagnosisUUID: " + diagnosisResultData?.DiagnosisUUID + " :: " + "MirrorTestReferenceID: " + diagnosisResultData?.MirrorTestReferenceID)

        view.showDetails(diagnosisResultData?.DiagnosisUUID, finalResults)

    }

    /**
     * Passing null makes showDiagnosisError fall back to the default connection error text.
     */
    private fun saveDiagnosisOffline(finalResults: HashMap<String, Any>?) {
        saveDiagnosisResult(finalResults?.get("Params") as HashMap<String, Any>?, finalResults?.get("CreatedDate") as String?, alrelioPref)
        showDiagnosisError(null)
    }

    /**
     * If getErrorMessage returns null or an empty string, the bottom sheet shows the default
     * message instead.
     */
    private fun onDiagnosisNotPosted(response: AlrelioResponse<*>?, finalResults: HashMap<String, Any>?) {
        logApiFailure(response?.msg)
        AppLog.debug("diagnosis", "results not posted")
        saveDiagnosisResult(finalResults?.get("Params") as HashMap<String, Any>?, finalResults?.get("CreatedDate") as String?, alrelioPref)
        showDiagnosisError(getErrorMessage(response))
    }

    /**
     * The sendUserEvent callback map holds only "CreatedDate" and "Params", which are the two keys
     * read here; startSync does nothing while offline.
     */
    private fun onSyncFailed(finalResults: HashMap<String, Any>?) {
        AppLog.error("sync failed")
        saveMonitoringData(finalResults?.get("Params") as HashMap<String, Any>?, finalResults?.get("CreatedDate") as String?, alrelioPref)
        startSync()
    }

    /**
     * A null parameter still sends the event; only isMedion == true suppresses it. For name
     * "compass" the event is "diagnostics_compass", and a null feat leaves status_code,
     * no_of_retries and extras as null values.
     */
    fun reportDiagnosticStage(name: String, status: String, feat: DiagnosisFeature?, parameter: DiagnosisFeatureParameter?,
                              time: Long, duration: Long) {
        if (parameter?.isMedion == true) {
            return
        }
        val data = HashMap<String, Any?>()
        data["status"] = status
        data["status_code"] = feat?.status
        data["stage"] = name
        data["test_duration"] = duration
        data["test_duration_from_start"] = time
        data["no_of_retries"] = feat?.retries
        data["extras"] = feat?.extras

        AnalyticsTracker.sendEvent("diagnostics_$name", data)
    }

    /**
     * The "type" entry is written before putAll, so a "type" key in data overrides
     * "full"/"custom".
     */
    fun trackEvent(eventName: String, diagnosisType: Int, data: HashMap<String, Any?>?, parameter: DiagnosisFeatureParameter?) {
        if (parameter?.isMedion == true) {
            return
        }
        val dataToSend = HashMap<String, Any?>()
        dataToSend["type"] = if (diagnosisType == DIAGNOSIS_FULL) "full" else "custom"
        if (data != null) {
            dataToSend.putAll(data)
        }
        AnalyticsTracker.sendEvent(eventName, dataToSend)
    }

    override fun onError(callTag: String, e: Throwable, finalResults: HashMap<String, Any>?) {
        // wait until the worker's lock is free
        val lock = DiagnosisWorker.LOCK
        // With no worker lock present, error handling goes ahead without waiting.
        if (lock != null) {
            synchronized(lock) {
            }
        }
        when (callTag) {
            "postDiagnosisResults", "postQrDiagnosisResults" -> {
                logApiFailure(e.localizedMessage)
                saveDiagnosisOffline(finalResults)
            }
            "sendUserEvent" -> onSyncFailed(finalResults)
        }
        // Runs the base handling once, after the offline save or sync has happened.
        super.onError(callTag, e, finalResults)
    }

    /**
     * Tags other than the three handled ones are ignored here, and no base handler is called.
     */
    override fun onFailure(callTag: String?, response: AlrelioResponse<*>?, finalResults: HashMap<String, Any>?) {
        when (callTag) {
            "postDiagnosisResults", "postQrDiagnosisResults" -> onDiagnosisNotPosted(response, finalResults)

            "sendUserEvent" -> onSyncFailed(finalResults)
        }
    }

    override fun onSuccess(callTag: String?, response: AlrelioResponse<*>?, finalResults: HashMap<String, Any>?) {
        // A response with null data is treated as a failure, so a diagnosis post that returns no
        // data is still saved offline and shows an error.
        if (response?.data != null) {
            when (callTag) {
                "postDiagnosisResults", "postQrDiagnosisResults" -> onDiagnosisPosted(response.data as DiagnosisResultData?, finalResults?.get("FinalResults") as HashMap<String, Any>?)

                "sendUserEvent" -> startSync()
            }
        } else {
            onFailure(callTag, response, finalResults)
        }
    }

    /**
     * Sends only the message; a null message is sent as a null "error_msg" value.
     */
    private fun logApiFailure(errorMessage: String?) {
        val data = HashMap<String, Any?>()
        data["error_msg"] = errorMessage
        AnalyticsTracker.sendEvent("diagnostics_api_failure", data)
    }

    /**
     * Shows the error bottom sheet, with the default message when none is given
     */
    private fun showDiagnosisError(errorMessage: String?) {
        // The same id 10014 is set on the info object and passed to showBottomSheet.
        val bottomSheetInfo = BottomSheetInfo()
        bottomSheetInfo.id = 10014
        bottomSheetInfo.title = ""
        // TextUtils.isEmpty is true for both null and "", so either uses the default string.
        bottomSheetInfo.description = if (TextUtils.isEmpty(errorMessage)) context.getString(R.string.serv_connecting_diagnosis_error) else errorMessage
        bottomSheetInfo.btnLeftText = context.getString(R.string.serv_ok)
        view.showBottomSheet(10014, bottomSheetInfo)
    }

    /**
     * Starts the sync worker when the network is online
     */
    private fun startSync() {
        // Both the sendUserEvent success path and onSyncFailed come through here, so the worker
        // starts only when isNetworkOnline reports a connection.
        if (ActivityUtils.isNetworkOnline(context)) {
            AppLog.error("startSync worker")
            SyncWorkerStarter.start(context)
        } else {
            AppLog.error("stop monitoring: NETWORK OFF")
        }
    }

    /**
     * method to build diagnostic and monitoring result
     * @param diagnosisFeaturesResults
     * @param testType
     * @param source
     * @param isUserPromted
     * @param params
     * @param featureParameter
     */
    private fun buildAndPostResults(diagnosisFeaturesResults: ArrayList<DiagnosisFeature>, testType: Int, source: Int, isUserPromted: Boolean,
                                    params: HashMap<String, Any?>, featureParameter: DiagnosisFeatureParameter) {
        // Server-supplied entries go in first, so the keys written below (ProductUniqueID,
        // CreatedDate, type and the others) overwrite any with the same name, while server entries
        // overwrite caller keys such as FirstBootDate. ProductUniqueID uses imei only when it is
        // non-null and non-empty, else the filtered unique key.
        val isDataFromServer = !featureParameter.dataToSendServer.isEmpty()
        if (isDataFromServer) {
            AppLog.debug("Data to be sent to Server: " + featureParameter.dataToSendServer)
            params.putAll(featureParameter.dataToSendServer)
        }

        //UniqueID
        params["ProductUniqueID"] = if (featureParameter.imei?.isNotEmpty() == true) featureParameter.imei else ReadDeviceUtils.getFilteredUniqueKey(context, alrelioPref)

        //get features params to send
        addFeatureEventsToMap(diagnosisFeaturesResults, params)

        // The pattern gives local time with milliseconds and a numeric zone offset; the same
        // string is stored in params and in the callback map so an offline save keeps the original
        // creation time.
        val cal = Calendar.getInstance()
        val createdDate = DateTimeUtils.getFormattedDate(cal, "yyyy-MM-dd'T'HH:mm:ss.SSSZ", context)
        params["CreatedDate"] = createdDate

        // Both IDs are looked up in the same results list after its feature events have been added
        // to params.
        params["MirrorTestReferenceID"] = getTestReferenceIdById(1, diagnosisFeaturesResults)
        params["PerformanceTestID"] = getTestReferenceIdById(34, diagnosisFeaturesResults)

        // replace test type according to the app requirement
        var type = if (testType == DIAGNOSIS_FULL) "Full Diagnosis" else "Custom Diagnosis"

        // source
        var source1 = ""
        // Source 1 leaves type as is, e.g. "Full Diagnosis"; source 2 with a custom test gives
        // "Remotely Initiated Custom Diagnosis"; any other source leaves diagnosisSource empty and
        // type unchanged.
        if (source == 1) {
            source1 = "User Initiated"
        } else if (source == 2) {
            source1 = "Remotely Initiated"
            type = "Remotely Initiated $type"
        } else if (source == 3) {
            source1 = "Boot Initiated"
            type = "Boot Initiated $type"
        }

        params["type"] = type
        params["diagnosisSource"] = source1

        params["userPrompted"] = isUserPromted

        // The map returned here is what gets posted; params is kept separately in the callback map
        // for the offline save paths.
        val finalResults = buildDeviceDetails(params, context, alrelioPref)

        val finalResultsforCallback = HashMap<String, Any?>()
        finalResultsforCallback["CreatedDate"] = createdDate
        finalResultsforCallback["Params"] = params
        finalResultsforCallback["FinalResults"] = finalResults
        finalResultsforCallback["type"] = type
        val qrCodeID = featureParameter.qrCodeID
        // A qrCodeID of -1 always goes to the plain post; any other value, or null, takes the QR
        // post only when isAlrelioDiagnose is set.
        if (qrCodeID == null || qrCodeID != -1) {
            if (featureParameter.isAlrelioDiagnose)
                // When qrCodeID is null, postQrResults still adds a "QrCodeID" key, with a null
                // value.
                postQrResults(finalResults, featureParameter.qrCodeID, finalResultsforCallback)
            else {
                disposables.add(ApiRequests.subscribeInternal("postDiagnosisResults", alrelioRepository.postDiagnosisResults(finalResults), schedulerProvider, this, finalResultsforCallback))
            }
        } else
            disposables.add(ApiRequests.subscribeInternal("postDiagnosisResults", alrelioRepository.postDiagnosisResults(finalResults), schedulerProvider, this, finalResultsforCallback))
    }

    /**
     * Make API call to post in server
     * @param params diagnosis details
     * @param qrCodeId QR code ID passed from SDK
     * @param callbackMap params and date, so a failed QR post is saved offline with them
     */
    private fun postQrResults(params: HashMap<String, Any?>, qrCodeId: Int?, callbackMap: HashMap<String, Any?>) {
        // This writes into the same map stored under "FinalResults" in the callback map, so the QR
        // ID also reaches showDetails on success.
        params["QrCodeID"] = qrCodeId

        disposables.add(ApiRequests.subscribeInternal(
                "postQrDiagnosisResults",
                alrelioRepository.postQrDiagnosisResults(params),
                schedulerProvider, this, callbackMap))
    }

    /**
     * method to post diagnostic report on server
     * @param diagnosisFeaturesResults - result of all selected tests
     * @param testType - full diagnosis/custom diagnosis
     * @param source - Remotely Initiated / User Initiated
     * @param isUserPromted - if test is user initiated or not
     * @param featureParameter - Extra params to feature
     */
    fun submitFeatureResults(diagnosisFeaturesResults: ArrayList<DiagnosisFeature>, testType: Int, source: Int, isUserPromted: Boolean,
                             featureParameter: DiagnosisFeatureParameter) {
        // Starts from an empty map, so no boot or SIM dates are included.
        buildAndPostResults(diagnosisFeaturesResults, testType, source, isUserPromted, HashMap(), featureParameter)
    }

    /**
     * Method to post Forground Monitoring Result
     */
    fun sendUserEvent(disgnosisFeaturesResults: ArrayList<DiagnosisFeature>?, firstBootDate: String?, simActivationDate: String?) {
        // Unlike buildAndPostResults, no server data, unique ID, type or source are added; only
        // feature events, dates and device details.
        val params = HashMap<String, Any?>()
        val cal = Calendar.getInstance()
        val createdDate = DateTimeUtils.getFormattedDate(cal, "yyyy-MM-dd'T'HH:mm:ss.SSSZ", context)

        //get features params to send
        if (disgnosisFeaturesResults != null) {
            addFeatureEventsToMap(disgnosisFeaturesResults, params)
        }
        // Set after the feature events, so it replaces any "CreatedDate" they added.
        params["CreatedDate"] = createdDate

        if (firstBootDate != null)
            params["FirstBootDate"] = firstBootDate

        if (simActivationDate != null)
            params["SimActivationDate"] = simActivationDate

        val finalResults = buildDeviceDetails(params, context, alrelioPref)

        val finalResultsforCallback = HashMap<String, Any?>()
        finalResultsforCallback["CreatedDate"] = createdDate
        finalResultsforCallback["Params"] = params


        // No "FinalResults" is put in the callback map because success for this tag only starts
        // the sync.
        disposables.add(ApiRequests.subscribeInternal("sendUserEvent", alrelioRepository.sendUserEvents(finalResults), schedulerProvider, this, finalResultsforCallback))

    }

    fun submitFeatureResultsWithDates(diagnosisFeaturesResults: ArrayList<DiagnosisFeature>, testType: Int, source: Int, isUserPromted: Boolean,
                                      firstBootDate: String?, simActivationDate: String?, featureParameter: DiagnosisFeatureParameter) {
        // These date keys can still be replaced by entries of the same name in
        // featureParameter.dataToSendServer, which buildAndPostResults copies in afterwards.
        val params = HashMap<String, Any?>()
        if (firstBootDate != null)
            params["FirstBootDate"] = firstBootDate
        if (simActivationDate != null)
            params["SimActivationDate"] = simActivationDate
        buildAndPostResults(diagnosisFeaturesResults, testType, source, isUserPromted, params, featureParameter)

    }


}
