/*
 * Implements ConsumerApi by forwarding each call, with its arguments unchanged, to the ApiService
 * it is built with. It adds no threading, retries, validation or error mapping, so the caller must
 * handle scheduling and errors on the returned Flowable or Completable. The crack-detection calls
 * take their endpoint as a url argument, so the caller picks the address for those. The
 * crack-detection calls also take an xAccessToken string alongside multipart bodies, and the
 * others take a key-value map.
 */
package alrelio.consumer.mirrortestsdk.data.remote

import java.util.HashMap

import io.reactivex.Flowable

import okhttp3.MultipartBody
import okhttp3.RequestBody

import alrelio.consumer.mirrortestsdk.crackdetection.models.CrackDConfig
import alrelio.consumer.mirrortestsdk.crackdetection.models.CrackDetectionResponse
import alrelio.consumer.mirrortestsdk.data.models.ActivatePlan
import alrelio.consumer.mirrortestsdk.data.models.CheckDiagnosisResponse
import alrelio.consumer.mirrortestsdk.data.models.Config
import alrelio.consumer.mirrortestsdk.data.models.DetailsForConsumer
import alrelio.consumer.mirrortestsdk.data.models.DiagnosisResultData
import alrelio.consumer.mirrortestsdk.data.models.EligibleDevice
import alrelio.consumer.mirrortestsdk.data.models.TempConsumer
import alrelio.consumer.mirrortestsdk.webservice.consumer.ApiService
import alrelio.consumer.mirrortestsdk.webservice.model.AlrelioResponse

class ApiServiceDelegate(service: ApiService) :
    ConsumerApi {

    /**
     * This is the only state the class holds, so each result depends only on the service and the
     * arguments passed.
     */
    private val apiService: ApiService = service

    /**
     * The map is passed through as given. Missing or misspelled keys are not caught here and show
     * up only in the service's response.
     */
    override fun activatePlan(body: HashMap<String, Any>):
            Flowable<AlrelioResponse<ActivatePlan>> = apiService.activatePlan(body)

    /**
     * Sends the image as an imageUrl request body instead of a file part. It keeps the same
     * metadata fields as the V6 calls, and every body may be null.
     */
    override fun callCrackDAfterImageUploaded(
        xAccessToken: String,
        url: String,
        imageUrl: RequestBody?,
        metaData: RequestBody?,
        deviceSizeBody: RequestBody?,
        consumerIDBody: RequestBody?,
        productUniqueID: RequestBody?,
        qrSizeBody: RequestBody?,
        qrFrameBody: RequestBody?,
        consumerProductID: RequestBody?,
        appName: RequestBody?
    ): Flowable<AlrelioResponse<CrackDetectionResponse>> = apiService.callCrackDAfterImageUploaded(
        xAccessToken,
        url,
        imageUrl,
        metaData,
        deviceSizeBody,
        consumerIDBody,
        productUniqueID,
        qrSizeBody,
        qrFrameBody,
        consumerProductID,
        appName
    )

    /**
     * Differs from the V6 calls: it takes no xAccessToken and one image part named imagenBlack. It
     * also has color0Body and numberOfImagesBody fields that the V6 calls lack.
     */
    override fun callCrackDetectionApi(
        url: String,
        imagenBlack: MultipartBody.Part?,
        deviceSizeBody: RequestBody?,
        consumerIDBody: RequestBody?,
        productUniqueID: RequestBody?,
        color0Body: RequestBody?,
        numberOfImagesBody: RequestBody?
    ): Flowable<AlrelioResponse<CrackDetectionResponse>> = apiService.callCrackDetectionApi(
        url,
        imagenBlack,
        deviceSizeBody,
        consumerIDBody,
        productUniqueID,
        color0Body,
        numberOfImagesBody
    )


    /**
     * Four-image overload: red, blue and green parts travel with imageFile. Kotlin picks it over
     * the single-image overload by argument count, and each one forwards to the matching service
     * overload.
     */
    override fun callCrackDetectionApiV6(
        xAccessToken: String,
        url: String,
        imageFile: MultipartBody.Part?,
        imageFileRed: MultipartBody.Part?,
        imageFileBlue: MultipartBody.Part?,
        imageFileGreen: MultipartBody.Part?,
        metaData: RequestBody?,
        deviceSizeBody: RequestBody?,
        consumerIDBody: RequestBody?,
        productUniqueID: RequestBody?,
        qrSizeBody: RequestBody?,
        qrFrameBody: RequestBody?,
        consumerProductID: RequestBody?,
        appName: RequestBody?
    ): Flowable<AlrelioResponse<CrackDetectionResponse>> = apiService.callCrackDetectionApiV6(
        xAccessToken,
        url,
        imageFile,
        imageFileRed,
        imageFileBlue,
        imageFileGreen,
        metaData,
        deviceSizeBody,
        consumerIDBody,
        productUniqueID,
        qrSizeBody,
        qrFrameBody,
        consumerProductID,
        appName
    )

    /**
     * Single-image overload of the same call. Apart from the three missing colour parts, its
     * parameter order matches the four-image version.
     */
    override fun callCrackDetectionApiV6(
        xAccessToken: String,
        url: String,
        imageFile: MultipartBody.Part?,
        metaData: RequestBody?,
        deviceSizeBody: RequestBody?,
        consumerIDBody: RequestBody?,
        productUniqueID: RequestBody?,
        qrSizeBody: RequestBody?,
        qrFrameBody: RequestBody?,
        consumerProductID: RequestBody?,
        appName: RequestBody?
    ): Flowable<AlrelioResponse<CrackDetectionResponse>> = apiService.callCrackDetectionApiV6(
        xAccessToken,
        url,
        imageFile,
        metaData,
        deviceSizeBody,
        consumerIDBody,
        productUniqueID,
        qrSizeBody,
        qrFrameBody,
        consumerProductID,
        appName
    )

    override fun checkDeviceEligibilityForPlan(body: HashMap<String, Any>):
            Flowable<AlrelioResponse<EligibleDevice>> = apiService.checkDeviceEligibilityForPlan(body)

    override fun checkDiagnosisRequired(body: HashMap<String, Any>):
            Flowable<AlrelioResponse<CheckDiagnosisResponse>> = apiService.checkDiagnosisRequired(body)

    /**
     * The only call with no arguments, so no token, url or body goes with this request.
     */
    override fun getAppConfigAsync(): Flowable<AlrelioResponse<Config>> =
        apiService.getAppConfigAsync()

    /**
     * Takes a token and url, like the crack-detection calls, but sends no body.
     */
    override fun getCrackDConfig(
        xAccessToken: String,
        url: String
    ): Flowable<AlrelioResponse<CrackDConfig>> =
        apiService.getCrackDConfig(xAccessToken, url)

    override fun getDetailsForConsumer(body: HashMap<String, Any>):
            Flowable<AlrelioResponse<DetailsForConsumer>> = apiService.getDetailsForConsumer(body)

    override fun getFilePath(params: HashMap<String, Any>): Flowable<AlrelioResponse<String>> =
        apiService.getFilePath(params)

    /**
     * Unlike the other map-taking calls, the map itself may be null here and so may its values.
     * This matches the service signature it forwards to.
     */
    override fun getTempConsumer(map: HashMap<String, Any?>?):
            Flowable<AlrelioResponse<TempConsumer>> = apiService.getTempConsumer(map)

    override fun postDetailsToCarrier(body: HashMap<String, Any>):
            Flowable<AlrelioResponse<CheckDiagnosisResponse>> = apiService.postDetailsToCarrier(body)

    /**
     * Map values may be null here, while activatePlan and the other body calls require non-null
     * values.
     */
    override fun postDiagnosisResults(params: HashMap<String, Any?>):
            Flowable<AlrelioResponse<DiagnosisResultData>> = apiService.postDiagnosisResults(params)

    /**
     * Returns Completable rather than Flowable, so no AlrelioResponse body is read from the upload.
     */
    override fun uploadFileOnAmazon(url: String, image: RequestBody?): io.reactivex.Completable =
        apiService.uploadFileOnAmazon(url, image)

    /**
     * Takes the same four image parts as the four-image callCrackDetectionApiV6 overload, each
     * nullable, and sends them to url.
     */
    override fun uploadFileOnAmazon(
        url: String,
        image: MultipartBody.Part?,
        imageRed: MultipartBody.Part?,
        imageBlue: MultipartBody.Part?,
        imageGreen: MultipartBody.Part?
    ): io.reactivex.Completable = apiService.uploadFileOnAmazon(url, image, imageRed, imageBlue, imageGreen)
}
