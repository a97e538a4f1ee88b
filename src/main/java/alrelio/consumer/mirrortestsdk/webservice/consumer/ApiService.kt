/*
 * Declares the backend endpoints as a Retrofit interface. Each call returns an RxJava Flowable of
 * AlrelioResponse, or a Completable for the uploads, and the request runs only when that stream is
 * subscribed. Relative paths resolve against the Retrofit base URL. Methods with an @Url parameter
 * take an absolute URL instead, which is how the upload and crack-detection calls reach other
 * hosts.
 */
package alrelio.consumer.mirrortestsdk.webservice.consumer

import io.reactivex.Flowable

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Url

import alrelio.consumer.mirrortestsdk.crackdetection.models.CrackDConfig
import alrelio.consumer.mirrortestsdk.crackdetection.models.CrackDetectionResponse
import alrelio.consumer.mirrortestsdk.data.models.ActivatePlan
import alrelio.consumer.mirrortestsdk.data.models.CheckDiagnosisResponse
import alrelio.consumer.mirrortestsdk.data.models.Config
import alrelio.consumer.mirrortestsdk.data.models.DetailsForConsumer
import alrelio.consumer.mirrortestsdk.data.models.DiagnosisResultData
import alrelio.consumer.mirrortestsdk.data.models.EligibleDevice
import alrelio.consumer.mirrortestsdk.data.models.TempConsumer
import alrelio.consumer.mirrortestsdk.webservice.model.AlrelioResponse

interface ApiService {
    @POST("TempConsumer/initialize")
    fun getTempConsumer(@Body parameters: HashMap<String, Any?>?): Flowable<AlrelioResponse<TempConsumer>>

    @POST("CarrierIntegration/getDetailsForConsumer")
    fun getDetailsForConsumer(@Body parameters: HashMap<String, Any>): Flowable<AlrelioResponse<DetailsForConsumer>>

    @POST("CarrierIntegration/checkDeviceEligibilityForPlan")
    fun checkDeviceEligibilityForPlan(@Body parameters: HashMap<String, Any>): Flowable<AlrelioResponse<EligibleDevice>>

    @POST("CarrierIntegration/activatePlan")
    fun activatePlan(@Body parameters: HashMap<String, Any>): Flowable<AlrelioResponse<ActivatePlan>>

    @POST("CarrierIntegration/checkDiagnosisRequired")
    fun checkDiagnosisRequired(@Body parameters: HashMap<String, Any>): Flowable<AlrelioResponse<CheckDiagnosisResponse>>

    /**
     * The Kotlin name differs from the path: this posts to postMirrorTestFailure and decodes the
     * same CheckDiagnosisResponse type as checkDiagnosisRequired.
     */
    @POST("CarrierIntegration/postMirrorTestFailure")
    fun postDetailsToCarrier(@Body parameters: HashMap<String, Any>): Flowable<AlrelioResponse<CheckDiagnosisResponse>>

    @POST("Diagnosis/addDeviceDiagnosis")
    fun postDiagnosisResults(@Body parameters: HashMap<String, Any?>): Flowable<AlrelioResponse<DiagnosisResultData>>

    @GET("Consumer/appConfig")
    fun getAppConfigAsync(): Flowable<AlrelioResponse<Config>>

    /**
     * The explicit Content-Type header is sent in addition to the body the converter produces.
     */
    @Headers("Content-Type:application/json")
    @POST("FileUpload/getUrl")
    fun getFilePath(@Body parameters: HashMap<String, Any>): Flowable<AlrelioResponse<String>>

    /**
     * Each MultipartBody.Part carries its own name and headers. Retrofit skips null parts, so any
     * subset of the four images can be sent. The Completable finishes without reading a body.
     */
    @Multipart
    @PUT
    fun uploadFileOnAmazon(
            @Url url: String,
            @Part imageFile: MultipartBody.Part?,
            @Part imageRed: MultipartBody.Part?,
            @Part imageBlue: MultipartBody.Part?,
            @Part imageGreen: MultipartBody.Part?): io.reactivex.Completable

    /**
     * Overload that sends one raw body in a plain PUT, with no multipart wrapping.
     */
    @PUT
    fun uploadFileOnAmazon(
        @Url url: String,
        @Body file: RequestBody?
    ): io.reactivex.Completable
    /**
     * Named RequestBody parts are sent as form fields under the given names, and a null value
     * omits that field.
     */
    @Multipart
    @POST
    fun callCrackDetectionApi(
            @Url url: String,
            @Part image: MultipartBody.Part?,
            @Part("deviceSize") deviceSize: RequestBody?,
            @Part("ConsumerID") consumerID: RequestBody?,
            @Part("ProductUniqueID") productUniqueID: RequestBody?,
            @Part("color0") color0: RequestBody?,
            @Part("numberOfImages") numberOfImages: RequestBody?): Flowable<AlrelioResponse<CrackDetectionResponse>>


    /**
     * Four-image form of the V6 call. It sends the access token as the x-access-token header
     * alongside the metadata and QR fields.
     */
    @Multipart
    @POST
    fun callCrackDetectionApiV6(
        @Header("x-access-token") accessToken: String,
        @Url url: String,
        @Part image1: MultipartBody.Part?,
        @Part image2: MultipartBody.Part?,
        @Part image3: MultipartBody.Part?,
        @Part image4: MultipartBody.Part?,
        @Part("metadata") metadata: RequestBody?,
        @Part("deviceSize") deviceSize: RequestBody?,
        @Part("ConsumerID") consumerID: RequestBody?,
        @Part("ProductUniqueID") productUniqueID: RequestBody?,
        @Part("qrSize") qrSize: RequestBody?,
        @Part("qrFrame") qrFrame: RequestBody?,
        @Part("ConsumerProductID") consumerProductID: RequestBody?,
        @Part("source") source: RequestBody?
    ): Flowable<AlrelioResponse<CrackDetectionResponse>>


    /**
     * Single-image overload with the same name and the same text fields as the four-image form.
     */
    @Multipart
    @POST
    fun callCrackDetectionApiV6(
        @Header("x-access-token") accessToken: String,
        @Url url: String,
        @Part image1: MultipartBody.Part?,
        @Part("metadata") metadata: RequestBody?,
        @Part("deviceSize") deviceSize: RequestBody?,
        @Part("ConsumerID") consumerID: RequestBody?,
        @Part("ProductUniqueID") productUniqueID: RequestBody?,
        @Part("qrSize") qrSize: RequestBody?,
        @Part("qrFrame") qrFrame: RequestBody?,
        @Part("ConsumerProductID") consumerProductID: RequestBody?,
        @Part("source") source: RequestBody?
    ): Flowable<AlrelioResponse<CrackDetectionResponse>>

    /**
     * Sends the image as an img_url text field instead of file bytes, together with the same
     * fields as the V6 calls.
     */
    @Multipart
    @POST
    fun callCrackDAfterImageUploaded(
        @Header("x-access-token") accessToken: String,
        @Url url: String,
        @Part("img_url") image1: RequestBody?,
        @Part("metadata") metadata: RequestBody?,
        @Part("deviceSize") deviceSize: RequestBody?,
        @Part("ConsumerID") consumerID: RequestBody?,
        @Part("ProductUniqueID") productUniqueID: RequestBody?,
        @Part("qrSize") qrSize: RequestBody?,
        @Part("qrFrame") qrFrame: RequestBody?,
        @Part("ConsumerProductID") consumerProductID: RequestBody?,
        @Part("source") source: RequestBody?
    ): Flowable<AlrelioResponse<CrackDetectionResponse>>

    @GET
    fun getCrackDConfig(
        @Header("x-access-token") accessToken: String,
        @Url url: String,
    ): Flowable<AlrelioResponse<CrackDConfig>>



}
