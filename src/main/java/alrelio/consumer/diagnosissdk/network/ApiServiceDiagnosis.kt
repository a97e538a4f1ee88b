/*
 * Declares the diagnosis service's HTTP endpoints as a Retrofit interface.
 * DiagnosisApiClient.createApiService builds the implementation, and ApiServiceDiagnosisWrapper
 * forwards each call to it. Request bodies are HashMaps that the Gson converter set in
 * DiagnosisApiClient turns into JSON objects, and replies are parsed into the typed payload. With
 * the RxJava2 call adapter, nothing is sent until the returned Flowable is subscribed.
 */
package alrelio.consumer.diagnosissdk.network

import java.util.ArrayList
import java.util.HashMap

import io.reactivex.Flowable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisData
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisResultData
import alrelio.consumer.diagnosissdk.diagnosis.model.PerformanceConfig
import alrelio.consumer.diagnosissdk.diagnosis.model.PerformanceResult
import alrelio.consumer.diagnosissdk.diagnosis.model.TempConsumer
import alrelio.consumer.mirrortestsdk.data.models.Config
import alrelio.consumer.mirrortestsdk.data.models.DiagnosisConfig
import alrelio.consumer.mirrortestsdk.webservice.model.AlrelioResponse

/**
 * Retrofit endpoint paths are resolved against the base URL that DiagnosisApiClient held when it
 * was constructed. Every call returns a Flowable wrapping a AlrelioResponse.
 */
interface ApiServiceDiagnosis {
    /**
     * Plain GET with no body, so any parameters for the config have to come from the client's
     * headers or interceptors.
     */
    @GET("Consumer/appConfig")
    fun getAppConfigAsync(): Flowable<AlrelioResponse<Config>>

    /**
     * The map's keys become the JSON field names, so callers must use the names the server
     * expects.
     */
    @POST("TempConsumer/initialize")
    fun getTempConsumer(@Body params: HashMap<String, Any?>?): Flowable<AlrelioResponse<TempConsumer>>

    @POST("ConsumerProduct/addDeviceEventLog")
    fun sendUserEvents(@Body params: HashMap<String, Any?>?): Flowable<AlrelioResponse<Any>>

    @POST("Diagnosis/addDeviceDiagnosis")
    fun postDiagnosisResults(@Body params: HashMap<String, Any?>): Flowable<AlrelioResponse<DiagnosisResultData>>

    @POST("QrCode/addDiagnosis")
    fun postQrDiagnosisResults(@Body params: HashMap<String, Any?>?): Flowable<AlrelioResponse<DiagnosisResultData>>


    @POST("Diagnosis/fetchDiagnosisData")
    fun getDiagnosisData(@Body params: HashMap<String, Any?>): Flowable<AlrelioResponse<ArrayList<DiagnosisData>>>

    /**
     * A POST with no body at all, unlike the other POST endpoints, which each send a map.
     */
    @POST("TempConsumer/getDiagnosisConfig")
    fun getDiagnosisConfig(): Flowable<AlrelioResponse<DiagnosisConfig>>

    @POST("Diagnosis/evaluateDevicePerformance")
    fun evaluateDevicePerformance(@Body params: HashMap<String, Any?>?): Flowable<AlrelioResponse<PerformanceResult>>

    @POST("Diagnosis/getPerformanceInfo")
    fun getPerformanceInfo(@Body params: HashMap<String, Any?>?): Flowable<AlrelioResponse<PerformanceConfig>>
}
