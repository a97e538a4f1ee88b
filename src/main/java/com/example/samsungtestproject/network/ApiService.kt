/*
 * Declares the backend endpoints as Retrofit interface methods: a GET for the app config and five
 * POSTs that each send a string-keyed map as the request body, which the converter installed on
 * the Retrofit builder serializes.
 */
package com.example.samsungtestproject.network

import com.example.samsungtestproject.data.Config
import com.example.samsungtestproject.data.QrData
import com.example.samsungtestproject.data.TempConsumer
import java.util.HashMap
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import alrelio.consumer.mirrortestsdk.webservice.model.AlrelioResponse

/**
 * Endpoint paths are relative, so each resolves against the base URL given to the Retrofit
 * builder. Every call returns an unexecuted Flowable wrapping AlrelioResponse.
 */
interface ApiService {

    @GET("Consumer/appConfig")
    fun getAppConfigAsync(
    ): io.reactivex.Flowable<AlrelioResponse<Config>>

    /**
     * The body map is nullable here and in feedDataToDeviceAtlas, while the other POST endpoints
     * require a non-null map.
     */
    @POST("TempConsumer/initialize")
    fun getTempConsumer(
        @Body params: HashMap<String, Any?>?
    ): io.reactivex.Flowable<AlrelioResponse<TempConsumer>>

    /**
     * Generating a QR code and fetching QR data both decode their response payload as QrData.
     */
    @POST("QrCode/generateQrCode")
    fun generateQrCode(
        @Body params: HashMap<String, Any?>
    ): io.reactivex.Flowable<AlrelioResponse<QrData>>

    @POST("QrCode/fetchQrCodeData")
    fun fetchQrCodeData(
        @Body params: HashMap<String, Any?>
    ): io.reactivex.Flowable<AlrelioResponse<QrData>>

    /**
     * The response payload is typed Any, so callers of this and feedDataToDeviceAtlas get no typed
     * data.
     */
    @POST("Diagnosis/initiateDiagnosisProcess")
    fun initiateDiagnosis(
        @Body params: HashMap<String, Any?>
    ): io.reactivex.Flowable<AlrelioResponse<Any>>

    @POST("Diagnosis/feedDataToDeviceAtlas")
    fun feedDataToDeviceAtlas(
        @Body params: HashMap<String, Any?>?
    ): io.reactivex.Flowable<AlrelioResponse<Any>>

}
