/*
 * Uploads locally saved diagnosis results first and then saved monitoring events, one entry per
 * network call. syncNext reads the next entry from AlrelioPref and starts a request tagged
 * "postDiagnosisResults" or "sendUserEvent". The callbacks match on that tag, delete the entry
 * after a success or failure reply, and call syncNext again, which forms a chain. The chain stops
 * by finishing the DiagnosisView when both stores report synced, when the device is offline, or
 * when a request errors.
 */
package alrelio.consumer.diagnosissdk.diagnosis.services

import android.content.Context
import app.common.logging.AppLog
import alrelio.consumer.diagnosissdk.network.ApiRequests
import alrelio.consumer.diagnosissdk.network.ApiServiceDiagnosisWrapper
import alrelio.consumer.diagnosissdk.support.deleteLastDiagnosisResult
import alrelio.consumer.diagnosissdk.support.deleteLastMonitoringResult
import alrelio.consumer.diagnosissdk.support.getLastSavedDiagnosisResult
import alrelio.consumer.diagnosissdk.support.getLastSavedMonitoringResult
import alrelio.consumer.diagnosissdk.support.isDiagnosisDataSynced
import alrelio.consumer.diagnosissdk.support.isMonitoringDataSynced
import alrelio.consumer.mirrortestsdk.base.contract.BaseView
import alrelio.consumer.mirrortestsdk.base.schedulers.SchedulerProvider
import alrelio.consumer.mirrortestsdk.data.AlrelioPref
import alrelio.consumer.mirrortestsdk.util.ActivityUtils
import alrelio.consumer.mirrortestsdk.webservice.model.AlrelioResponse

class DiagnosisSyncService(
        alrelioRepository: ApiServiceDiagnosisWrapper,
        schedulerProvider: SchedulerProvider,
        mBaseView: BaseView,
        mAlrelioPref: AlrelioPref,
        context: Context
) : BaseDiagnosisService(alrelioRepository, schedulerProvider, mBaseView, mAlrelioPref, context) {

    /**
     * A null baseView gives a null field, so every finish call is skipped; a non-null view that is
     * not a DiagnosisView makes this cast throw during construction.
     */
    private val diagnosisView: DiagnosisView? = baseView as DiagnosisView?

    private fun closeView() {
        diagnosisView?.finish()
    }

    private fun postResults(diagnosisResult: HashMap<String, Any>) {
        // Copies the map into a HashMap<String, Any?> because Kotlin generics are invariant and
        // the repository takes nullable values; the tag passed to subscribe must match the cases
        // in the callbacks below.
        val observable = alrelioRepository.postDiagnosisResults(HashMap<String, Any?>(diagnosisResult))
        ApiRequests.subscribe("postDiagnosisResults", observable, schedulerProvider, this)
    }

    private fun sendUserEvent(userEventMap: HashMap<String, Any>) {
        val observable = alrelioRepository.sendUserEvents(HashMap<String, Any?>(userEventMap))
        ApiRequests.subscribe("sendUserEvent", observable, schedulerProvider, this)
    }

    // Uploads saved results one at a time: diagnosis results first, then monitoring events.
    fun syncNext() {
        AppLog.debug("Syncing next result")
        val currentThread = Thread.currentThread()
        AppLog.debug("THREAD ID : ${currentThread.id}")
        if (!isDiagnosisDataSynced(alrelioPref)) {
            val result: HashMap<String, Any>? = getLastSavedDiagnosisResult(alrelioPref)
            if (result != null) {
                if (ActivityUtils.isNetworkOnline(context)) {
                    postResults(result)
                } else {
                    // When offline, the entry is kept unsynced and the view closes, so the chain
                    // ends here.
                    closeView()
                }
            } else {
                // A missing or unreadable entry is deleted before recursing; without that deletion
                // the recursive call would read the same state again.
                deleteLastDiagnosisResult(alrelioPref)
                syncNext()
            }
        } else if (isMonitoringDataSynced(alrelioPref)) {
            closeView()
        } else {
            val userEventMap: HashMap<String, Any>? = getLastSavedMonitoringResult(alrelioPref)
            if (userEventMap != null) {
                if (ActivityUtils.isNetworkOnline(context)) {
                    sendUserEvent(userEventMap)
                } else {
                    closeView()
                }
            } else {
                deleteLastMonitoringResult(alrelioPref)
                syncNext()
            }
        }
        // Runs after every call, including the nested recursive ones, so it can log several times
        // during one sync.
        AppLog.info("syncing data done")
    }

    override fun onError(callTag: String, error: Throwable, data: HashMap<String, Any>?) {
        super.onError(callTag, error, data)
        when (callTag) {
            "postDiagnosisResults" -> {
                AppLog.info("post diagnosis data error")
                // On error the saved entry is not deleted, unlike in onFailure and onSuccess, so
                // it stays stored.
                diagnosisView?.finish()
            }
            "sendUserEvent" -> {
                AppLog.info("sync error")
                diagnosisView?.finish()
            }
        }
    }

    override fun onFailure(callTag: String?, alrelioResponse: AlrelioResponse<*>?, data: HashMap<String, Any>?) {
        when (callTag) {
            "postDiagnosisResults" -> {
                // A failure reply is handled the same way as a success: the entry is dropped
                // rather than retried, and the chain moves on.
                deleteLastDiagnosisResult(alrelioPref)
                syncNext()
            }
            "sendUserEvent" -> {
                deleteLastMonitoringResult(alrelioPref)
                syncNext()
            }
        }
    }

    override fun onSuccess(callTag: String?, alrelioResponse: AlrelioResponse<*>?, data: HashMap<String, Any>?) {
        when (callTag) {
            "postDiagnosisResults" -> {
                deleteLastDiagnosisResult(alrelioPref)
                syncNext()
            }
            "sendUserEvent" -> {
                deleteLastMonitoringResult(alrelioPref)
                syncNext()
            }
        }
    }

}
