/*
 * Adapts the Retrofit-generated ApiServiceDiagnosis to DiagnosisApiService by handing every call
 * to the wrapped service unchanged. DiagnosisApiService adds no members of its own, so the wrapper
 * adds no behaviour. Callers still receive the raw Flowable and must pick schedulers and handle
 * errors themselves.
 */
package alrelio.consumer.diagnosissdk.network

import java.util.ArrayList
import java.util.HashMap

import io.reactivex.Flowable

import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisData
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisResultData
import alrelio.consumer.diagnosissdk.diagnosis.model.PerformanceConfig
import alrelio.consumer.diagnosissdk.diagnosis.model.PerformanceResult
import alrelio.consumer.diagnosissdk.diagnosis.model.TempConsumer
import alrelio.consumer.mirrortestsdk.data.models.Config
import alrelio.consumer.mirrortestsdk.data.models.DiagnosisConfig
import alrelio.consumer.mirrortestsdk.webservice.model.AlrelioResponse

/**
 * The service is normally the object returned by DiagnosisApiClient.createApiService(). Each
 * override returns the very Flowable that service built, with no retry, mapping or threading
 * added.
 */
class ApiServiceDiagnosisWrapper constructor(private val service: ApiServiceDiagnosis) :
    DiagnosisApiService {

    override fun getAppConfigAsync(): Flowable<AlrelioResponse<Config>> {
        return service.getAppConfigAsync()
    }

    override fun getTempConsumer(params: HashMap<String, Any?>?): Flowable<AlrelioResponse<TempConsumer>> {
        return service.getTempConsumer(params)
    }

    /**
     * The reply's payload type is Any, so callers get the untyped parsed body.
     */
    override fun sendUserEvents(params: HashMap<String, Any?>?): Flowable<AlrelioResponse<Any>> {
        return service.sendUserEvents(params)

    }

    override fun postDiagnosisResults(params: HashMap<String, Any?>): Flowable<AlrelioResponse<DiagnosisResultData>> {
        return service.postDiagnosisResults(params)

    }

    override fun postQrDiagnosisResults(params: HashMap<String, Any?>?): Flowable<AlrelioResponse<DiagnosisResultData>> {
        return service.postQrDiagnosisResults(params)

    }


    /**
     * These expression-bodied overrides delegate in the same way as the block-bodied ones above.
     */
    override fun getDiagnosisData(params: HashMap<String, Any?>): Flowable<AlrelioResponse<ArrayList<DiagnosisData>>> =
        service.getDiagnosisData(params)

    override fun getDiagnosisConfig(): Flowable<AlrelioResponse<DiagnosisConfig>> =
        service.getDiagnosisConfig()

    override fun evaluateDevicePerformance(params: HashMap<String, Any?>?): Flowable<AlrelioResponse<PerformanceResult>> =
        service.evaluateDevicePerformance(params)

    override fun getPerformanceInfo(params: HashMap<String, Any?>?): Flowable<AlrelioResponse<PerformanceConfig>> =
        service.getPerformanceInfo(params)
}
