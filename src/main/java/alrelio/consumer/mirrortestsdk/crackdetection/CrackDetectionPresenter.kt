/*
 * Runs a mirror-based screen crack test. It saves the captured frames, sends them with sensor data
 * and test identifiers to a crack-detection service, and turns the service's reply into result
 * sheets or a posted diagnosis on the view. startCapture is the entry point. When
 * RetrofitClient.isEnabled is true it takes a two-step route: requestStorageUrl, then
 * uploadFilesToStorage, then submitValidatedImage. Otherwise uploadSingleImage or
 * uploadColoredImages posts the images directly. Replies to calls made through NetworkUtils come
 * back to onSuccess, onFailure or onError keyed by a call tag, and the params map carries flags
 * such as CheckDiagnosisRequired from request to reply. The file fields, imagePath and
 * coloredImagePaths are written in startCapture and read by the upload methods, so any upload must
 * follow a capture.
 */
package alrelio.consumer.mirrortestsdk.crackdetection

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.CountDownTimer
import android.provider.Settings
import android.widget.RelativeLayout

import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.Text
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.latin.TextRecognizerOptions

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableCompletableObserver
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale

import kotlin.math.roundToLong

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

import alrelio.consumer.mirrortestsdk.R
import alrelio.consumer.mirrortestsdk.base.contract.BaseView
import alrelio.consumer.mirrortestsdk.base.schedulers.SchedulerProvider
import alrelio.consumer.mirrortestsdk.common.constants.DEVICE_TOO_CLOSE
import alrelio.consumer.mirrortestsdk.common.constants.DEVICE_TOO_FAR
import alrelio.consumer.mirrortestsdk.common.constants.ERROR_CRACK_DETECTED
import alrelio.consumer.mirrortestsdk.common.constants.ERROR_CRACK_DETECTION_FAIL
import alrelio.consumer.mirrortestsdk.common.constants.ERROR_CRACK_NOT_DETECTED
import alrelio.consumer.mirrortestsdk.common.constants.ERROR_DEVICE_NOT_DETECTED
import alrelio.consumer.mirrortestsdk.common.constants.ERROR_DEVICE_TILTED_SHEET
import alrelio.consumer.mirrortestsdk.common.constants.ERROR_OBJECT_DETECTED
import alrelio.consumer.mirrortestsdk.common.constants.ERROR_QR_NOT_CAPTURING
import alrelio.consumer.mirrortestsdk.common.constants.FINGER_DETECTED
import alrelio.consumer.mirrortestsdk.common.constants.SKIP_CRACK_DETECTION
import alrelio.consumer.mirrortestsdk.common.constants.SUCCESS_CODE
import alrelio.consumer.mirrortestsdk.common.constants.TEST_FAILED
import alrelio.consumer.mirrortestsdk.common.constants.USER_EXIT_ACTION
import alrelio.consumer.mirrortestsdk.common.customViews.RandomDigitsView
import alrelio.consumer.mirrortestsdk.common.customViews.getRandomDigitsString
import alrelio.consumer.mirrortestsdk.common.dialog.AlrelioDialog
import alrelio.consumer.mirrortestsdk.common.dialog.AlrelioDialogClick
import alrelio.consumer.mirrortestsdk.crackdetection.models.CrackDConfig
import alrelio.consumer.mirrortestsdk.crackdetection.models.CrackDetectionParameters
import alrelio.consumer.mirrortestsdk.crackdetection.models.CrackDetectionResponse
import alrelio.consumer.mirrortestsdk.data.AlrelioPref
import alrelio.consumer.mirrortestsdk.data.models.DiagnosisResultData
import alrelio.consumer.mirrortestsdk.data.remote.ConsumerApi
import alrelio.consumer.mirrortestsdk.util.DateTimeUtils
import alrelio.consumer.mirrortestsdk.util.NetworkUtils
import alrelio.consumer.mirrortestsdk.util.ReadDeviceUtils
import alrelio.consumer.mirrortestsdk.util.buildDeviceDetails
import alrelio.consumer.mirrortestsdk.util.toInt
import alrelio.consumer.mirrortestsdk.webservice.consumer.RetrofitClient
import alrelio.consumer.mirrortestsdk.webservice.model.AlrelioResponse

/**
 * Presenter for the crack test screen. It relies on the BasePresenter fields mAlrelioRepository,
 * mSchedulerProvider, alrelioPref and context, and receives network results through the overridden
 * callbacks below.
 */
class CrackDetectionPresenter(alrelioRepository: ConsumerApi, schedulerProvider: SchedulerProvider, baseView: BaseView, alrelioPref: AlrelioPref, context: Context) :
        BasePresenter(alrelioRepository, schedulerProvider, baseView, alrelioPref, context) {

    /**
     * The cast runs at construction, so passing a BaseView that is not a CrackDetectionView throws
     * ClassCastException when the presenter is created.
     */
    val view: CrackDetectionView = baseView as CrackDetectionView

    /**
     * Main capture file. startCapture sets it only when the saved path is non-empty, and
     * deleteImageFile removes it once a reply has been handled.
     */
    private var imageFile: File? = null
    /**
     * The red, blue and green screen capture files are set by buildColoredImageFiles and are read
     * only when useColoredImages is true.
     */
    private var redScreenFile: File? = null
    private var blueScreenFile: File? = null
    private var greenScreenFile: File? = null
    /**
     * Reset on every startCapture call; it chooses between the single-image and the four-part
     * upload in both upload routes.
     */
    private var useColoredImages: Boolean = false
    private var timer: CountDownTimer? = null
    /**
     * Maps the form field names Screen_Red, Screen_Blue and Screen_Green to the file names sent as
     * the filenames of those multipart parts.
     */
    private var coloredImagePaths = HashMap<String, String>()
    /**
     * Timestamp name of the latest main capture. It may lack a .png suffix, so the upload code
     * appends one when it is missing.
     */
    private var imagePath: String = ""
    /**
     * Stays -1 until setScreenBrightness is called with isIncrease true and reads the system
     * value; the restore step writes this value back.
     */
    private var originalBrightness = -1

    /**
     * Second step of the storage route: sends the saved captures to the URL returned by the
     * getStorageUrl call. createUploadCallback then reports the stored location to the service.
     */
    @SuppressLint("CheckResult")
    private fun uploadFilesToStorage(uploadUrl: String?) {
        // A null or empty URL returns here and nothing is sent.
        if (uploadUrl.isNullOrEmpty()) return
        // Colored mode uploads the main image together with the red, blue and green screen captures
        if (useColoredImages) {
            // An empty imagePath returns from the whole method. Otherwise a name such as "abc"
            // becomes "abc.png", and "abc.png" is kept as it is.
            val fileName = if (imagePath.isEmpty()) return
                           else if (!imagePath.endsWith(".png")) "$imagePath.png"
                           else imagePath

            // Each part is built only when its file exists; the three colour parts take their
            // filenames from coloredImagePaths.
            val mainPart = imageFile?.let {
                MultipartBody.Part.createFormData("file", fileName,
                        it.asRequestBody("multipart/form-data".toMediaTypeOrNull()))
            }
            val redPart = redScreenFile?.let {
                MultipartBody.Part.createFormData("Screen_Red", coloredImagePaths["Screen_Red"],
                        it.asRequestBody("multipart/form-data".toMediaTypeOrNull()))
            }
            val bluePart = blueScreenFile?.let {
                MultipartBody.Part.createFormData("Screen_Blue", coloredImagePaths["Screen_Blue"],
                        it.asRequestBody("multipart/form-data".toMediaTypeOrNull()))
            }
            val greenPart = greenScreenFile?.let {
                MultipartBody.Part.createFormData("Screen_Green", coloredImagePaths["Screen_Green"],
                        it.asRequestBody("multipart/form-data".toMediaTypeOrNull()))
            }
            // All four parts are needed; if any file was never set, nothing is uploaded in colored
            // mode.
            if (greenPart == null || bluePart == null || redPart == null || mainPart == null) return

            // The upload runs on the IO scheduler and its result is observed on the main thread,
            // so the callback can work with the view and dialogs.
            mAlrelioRepository
                    .uploadFileOnAmazon(uploadUrl, mainPart, redPart, bluePart, greenPart)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(createUploadCallback(uploadUrl))
        } else {
            // Single-image mode sends the file as a raw request body, not as a named multipart
            // part, and sends nothing when no capture file exists.
            imageFile?.let {
                val fileBody = it.asRequestBody("multipart/form-data".toMediaTypeOrNull())
                mAlrelioRepository
                        .uploadFileOnAmazon(uploadUrl, fileBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(createUploadCallback(uploadUrl))
            }
        }
    }

    /**
     * Tells the crack-detection service where the uploaded image now lives. Sensor data goes as
     * JSON, and consumer, product and consumer-product ids each default to "0" when no parameters
     * are set. The reply arrives tagged "validated_image", with shouldPushToDiagnosis (false by
     * default) carried as CheckDiagnosisRequired.
     */
    private fun submitValidatedImage(uploadImagePath: String) {
        // An empty path makes no call.
        if (uploadImagePath.isNotEmpty()) {
            NetworkUtils.makeNetworkCall(
                    "validated_image",
                    mAlrelioRepository.callCrackDAfterImageUploaded(
                            context.getString(R.string.serv_x_access_token),
                            RetrofitClient.crackdBaseUrl,
                            toTextBody(uploadImagePath),
                            toJsonBody(view.getSensorData() ?: hashMapOf()),
                            toTextBody("(0.0, 0.0, 375.0, 667.0)"),
                            toTextBody(view.getCrackDetectionParameters()?.consumerID ?: "0"),
                            toTextBody(view.getCrackDetectionParameters()?.productUniqueId ?: "0"),
                            toTextBody("(0, 0, 200, 200)"),
                            toTextBody("(0,0, 0, 0)"),
                            toTextBody(view.getCrackDetectionParameters()?.consumerProductID ?: "0"),
                            toTextBody(alrelioPref?.restClientAppName ?: ""),
                    ),
                    mSchedulerProvider,
                    this,
                    mapOf("CheckDiagnosisRequired" to (view.getCrackDetectionParameters()?.shouldPushToDiagnosis ?: false)),
            )
        }
    }

    /**
     * Builds the observer for a storage upload. On completion it submits only the part of the
     * signed URL before the first "?", which drops the query string. For "path?query", for
     * example, "path" is sent.
     */
    private fun createUploadCallback(uploadImageUrl: String) = object : DisposableCompletableObserver() {
        override fun onComplete() {
            if (uploadImageUrl.isNotEmpty()) {
                val endIndex = uploadImageUrl.indexOf("?")
                submitValidatedImage(uploadImageUrl.substring(0, endIndex))
            }
        }
        // Any upload error is logged and ends the test through finishWithFailure.
        override fun onError(e: Throwable) {
            com.orhanobut.logger.Logger.e("" + e.message)
            finishWithFailure()
        }
    }

    /**
     * Shown when getStorageUrl fails. Try again starts over with a new storage URL request and
     * then a fresh upload, while OK ends the test as failed.
     */
    private fun showUploadFailedDialog() {
        AlrelioDialog.with(context).apply {
            setDescription(context.getString(R.string.serv_document_upload_failed))
            setButtonOneText(context.getString(R.string.serv_try_again))
            setButtonTwoText(context.getString(R.string.serv_ok))
            setClickListener(object : AlrelioDialogClick() {
                override fun buttonOneClick(dialogInstance: Dialog) {
                    AlrelioDialog.with(context).dismiss()
                    requestStorageUrl()
                }
                override fun buttonTwoClick(dialogInstance: Dialog) {
                    AlrelioDialog.with(context).dismiss()
                    finishWithFailure()
                }
            })
        }.show()
    }

    /**
     * Saves the red, blue and green bitmaps, each under its own name from createTimestampName, and
     * stores the saved paths in the colour file fields. It returns the map of form field to upload
     * file name that startCapture puts into coloredImagePaths.
     */
    private fun buildColoredImageFiles(bitmapMap: HashMap<String, Bitmap?>) = HashMap<String, String>().also { result ->
        var fileName = createTimestampName()
        val redPath = saveImage(bitmapMap["Screen_Red"], fileName)
        // Each path is read right after its own save and before the next save. A null path from
        // saveImage throws NullPointerException here, which aborts startCapture.
        redScreenFile = redPath!!.let(::File)

        val blueName = createTimestampName()
        val bluePath = saveImage(bitmapMap["Screen_Blue"], blueName)
        blueScreenFile = bluePath!!.let(::File)

        val greenName = createTimestampName()
        val greenPath = saveImage(bitmapMap["Screen_Green"], greenName)
        greenScreenFile = greenPath!!.let(::File)

        // A key is only added when its saved path is non-empty, so uploadColoredImages finds a
        // missing name and shows an error toast.
        if (!redPath.isNullOrEmpty()) {
            if (!fileName.endsWith(".png")) fileName = "$fileName.png"
            result["Screen_Red"] = fileName
        }
        if (!bluePath.isNullOrEmpty()) {
            if (!blueName.endsWith(".png")) fileName = "$blueName.png"
            result["Screen_Blue"] = fileName
        }
        if (!greenPath.isNullOrEmpty()) {
            result["Screen_Green"] = if (!greenName.endsWith(".png")) "$greenName.png" else fileName
        }
    }

    /**
     * Writes the bitmap only when both the bitmap and the name are present. It returns the pref's
     * savedImagePath in every case, so a skipped write still returns whatever path the pref
     * already holds.
     */
    private fun saveImage(bitmap: Bitmap?, imageName: String): String? {
        bitmap?.takeIf { imageName.isNotEmpty() }?.let {
            alrelioPref?.putImage("Alrelio", imageName, it)
        }
        return alrelioPref?.savedImagePath
    }

    /**
     * Uses the server message when it is non-empty; otherwise, including for a null response, it
     * uses the generic something-went-wrong string.
     */
    private fun getErrorMessage(response: AlrelioResponse<*>?, context: Context) =
            if (response?.message.isNullOrEmpty()) context.getString(R.string.serv_something_went_wrong) else response?.message ?: ""

    /**
     * Wraps a value as a text/plain multipart field for the service calls.
     */
    private fun toTextBody(value: String) = value.toRequestBody("text/plain".toMediaTypeOrNull())

    /**
     * Serializes the sensor map to a JSON object string and logs the same JSON before sending it
     * as an application/json body.
     */
    private fun toJsonBody(data: HashMap<String, String?>): RequestBody {
        com.orhanobut.logger.Logger.d("JSON Data: " + JSONObject(data).toString())
        return JSONObject(data).toString().toRequestBody(
            "application/json; charset=utf-8".toMediaTypeOrNull()
        )
    }

    /**
     * Describes the current capture to getFilePath: Key is the file name and file is its path,
     * with both blank when no capture file is set yet, Type is image and id is 0.
     */
    private fun buildFileParams() = hashMapOf<String, Any>().apply {
        this["Key"] = imageFile?.name ?: ""
        this["file"] = imageFile?.path ?: ""
        this["Type"] = "image"
        this["id"] = 0
    }

    /**
     * Opens the system screen where the user lets this package change system settings. If that
     * screen cannot be started, screenBrightnessValue is set to -1 so later brightness handling is
     * skipped, and the view is initialized right away. Below API 23 no grant is needed and the
     * view is initialized at once.
     */
    private fun requestWriteSettings(activity: Activity?, config: CrackDConfig?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                intent.data = Uri.parse("package:${activity?.packageName}")
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                activity?.startActivity(intent)
            } catch (e: Exception) {
                config?.screenBrightnessValue = -1
                view.initView()
            }
        } else {
            view.initView()
        }
    }

    /**
     * Checks whether ML Kit read enough of the digits shown on screen, comparing lengths only and
     * not the characters. A null or empty original, or a null detected text, counts as a match.
     * Only letters and digits of the detected text are kept, so the newline and carriage-return
     * removal that follows finds nothing left to remove.
     */
    private fun isTextMatching(originalText: String?, detectedText: String?): Boolean {

        if (originalText.isNullOrEmpty() || detectedText == null) {
            com.orhanobut.logger.Logger.d("Either OriginalText Or DetectedText was empty.")
            return true
        }

        val text = StringBuilder()
        for (element in detectedText) {
            if (element.isLetterOrDigit()) {
                text.append(element)
            }
        }
        var detected = text.toString()
        val newLine: String = System.getProperty("line.separator") ?: "\n"
        detected = detected.replace(newLine, "")
        detected = detected.replace("\r", "")
        detected = detected.trim()

        val originalLen = originalText.length
        val detectedLen = detected.length

        com.orhanobut.logger.Logger.d("Original text:\n$originalText \nDetected text:\n$detected")
        com.orhanobut.logger.Logger.d("Original text Len:\n$originalLen \nDetected text:\n$detectedLen")

        // Falls back to 2 allowed misses when the config is absent or does not set the value.
        val noOfErrorsIgnored = view.getCrackDConfig()?.noOfErrorsIgnoredForObjectD ?: 2

        // The result is true when the detected length is greater than the original length minus
        // the allowed misses. With 169 shown digits and 2 allowed, 167 detected gives 167 >= 167,
        // so the check fails, while 168 passes.
        return !(originalLen - noOfErrorsIgnored >= detectedLen)
    }

    /**
     * Removes only the main capture file; the colour files are left in place. Any exception from
     * the delete is swallowed.
     */
    private fun deleteImageFile() {
        try {
            imageFile?.delete()
        } catch (e: Exception) {}
    }

    /**
     * Routes replies by tag. getStorageUrl needs a successful reply whose data is a String URL,
     * and anything else goes through onFailure and its retry dialog. validated_image reads the
     * diagnosis flag back from params. postDiagnosisResults recovers the earlier crack response
     * from params so it can show the result.
     */
    override fun onSuccess(callTag: String, response: AlrelioResponse<*>?, params: HashMap<String, Any>?) {
        when (callTag) {
            "getStorageUrl" -> {
                if (response != null && response.isSuccess && response.data is String) {
                    uploadFilesToStorage(response.data as String)
                } else {
                    onFailure(callTag, response, params)
                }
            }
            "validated_image" -> {
                view.hideProgress()
                @Suppress("UNCHECKED_CAST")
                val showMirrorResult = params?.get("CheckDiagnosisRequired") as Boolean?
                handleMirrorTestResponse(response as AlrelioResponse<CrackDetectionResponse>?, showMirrorResult ?: false)
                deleteImageFile()
            }
            "postDiagnosisResults" -> {
                view.hideProgress()
                handleDiagnosisResult(
                    params?.get("CrackDetectionResponse") as AlrelioResponse<*>?,
                    response?.data as DiagnosisResultData?
                )
                deleteImageFile()
            }
        }
    }

    /**
     * A failed getStorageUrl call offers a retry; a failed validated_image or postDiagnosisResults
     * call ends the test and deletes the capture.
     */
    override fun onFailure(callTag: String, response: AlrelioResponse<*>?, params: HashMap<String, Any>?) {
        view.hideProgress()
        when (callTag) {
            "getStorageUrl" -> showUploadFailedDialog()
            "validated_image", "postDiagnosisResults" -> {
                finishWithFailure()
                deleteImageFile()
            }
        }
    }

    /**
     * After the base handling, an expired session ends the test as failed and removes the capture.
     */
    override fun onSessionExpired() {
        super.onSessionExpired()
        finishWithFailure()
        deleteImageFile()
    }

    /**
     * Unlike onFailure, an error on getStorageUrl only shows a toast and offers no retry dialog.
     * The other two tags end the test and delete the capture.
     */
    override fun onError(callTag: String, e: Throwable, params: HashMap<String, Any>?) {
        super.onError(callTag, e, params)
        view.hideProgress()
        when (callTag) {
            "getStorageUrl" -> view.showToastMessage(getErrorMessage(null, context), true)
            "validated_image", "postDiagnosisResults" -> {
                finishWithFailure()
                deleteImageFile()
            }
        }
    }

    /**
     * When the flag is set, posts a diagnosis record built from the crack reply. status and
     * overallResult are 1 only when screeenTestPassed is true and 2 otherwise, including when the
     * reply or its data is null. The crack reply rides in params so the postDiagnosisResults reply
     * can still show the crack result. Without the flag the result is shown at once with no
     * diagnosis id.
     */
    private fun handleMirrorTestResponse(response: AlrelioResponse<CrackDetectionResponse>?, showMirrorResult: Boolean) {
        if (showMirrorResult) {
            view.showProgress()
            val request = buildDeviceDetails(hashMapOf<String, Any?>(
                    "ProductUniqueID" to view.getCrackDetectionParameters()?.productUniqueId,
                    "DownloadedDeviceUniqueKey" to ReadDeviceUtils.getFilteredUniqueKey(context, alrelioPref),
                    "MirrorTest" to mapOf(
                            "Status" to response?.data?.screeenTestPassed?.toInt(),
                            "MirrorTestReferenceID" to response?.data?.mirrorTestReferenceID
                    ),
                    "MirrorTestReferenceID" to response?.data?.mirrorTestReferenceID,
                    "status" to if (response?.data?.screeenTestPassed == true) 1 else 2,
                    "overallResult" to if (response?.data?.screeenTestPassed == true) 1 else 2,
                    "CreatedDate" to DateTimeUtils.getFormattedDate(Calendar.getInstance(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ", context),
                    "type" to "Custom Diagnosis",
                    "diagnosisSource" to "User Initiated",
                    "userPrompted" to false,
            ), context, alrelioPref)
            NetworkUtils.makeNetworkCall(
                    "postDiagnosisResults",
                    mAlrelioRepository.postDiagnosisResults(request),
                    mSchedulerProvider,
                    this,
                    mapOf("CrackDetectionResponse" to response)
            )
        } else {
            handleDiagnosisResult(response, null)
        }
    }

    /**
     * Stores a non-empty DiagnosisUUID on the view, then picks the outcome. Missing crack data
     * reports device not detected. A skipped test, or a detected device that passed, shows the
     * pass sheet. A failed screen test goes to handleCrackDetectionFailure, and the remaining
     * case, passed but no device detected, reports device not detected.
     */
    private fun handleDiagnosisResult(response: AlrelioResponse<*>?, responseData: DiagnosisResultData?) {
        view.hideProgress()
        responseData?.DiagnosisUUID?.let { diagnosisId ->
            if (diagnosisId.isNotEmpty()) {
                view.setDiagnosisId(diagnosisId)
            }
        }
        val crackDetectionData = response?.data?.let { it as CrackDetectionResponse }
        if (crackDetectionData == null) {
            view.reportResult(ERROR_DEVICE_NOT_DETECTED)
            return
        }
        if (view.isTestSkipped() || (crackDetectionData.deviceDetected && crackDetectionData.screeenTestPassed)) {
            // A skipped test shows the fixed passed text; otherwise the server message, or the
            // generic text when it is empty, is shown.
            showResultDialog(ERROR_CRACK_NOT_DETECTED,
                    crackDetectionData.mirrorTestReferenceID,
                    if (view.isTestSkipped()) context.getString(R.string.serv_mirrortest_passed) else getErrorMessage(response, context))
        } else if (!crackDetectionData.screeenTestPassed) {
            // response is non-null here because crackDetectionData was read from it.
            handleCrackDetectionFailure(response!!)
        } else {
            view.reportResult(ERROR_DEVICE_NOT_DETECTED)
        }
    }

    /**
     * For a failed screen test with no instruction list, shows the crack-detected sheet with the
     * server message. When instructions exist, they are shown to the user instead, so they can
     * retry. Data of any other type does nothing.
     */
    fun handleCrackDetectionFailure(alrelioResponse: AlrelioResponse<*>) {
        if (alrelioResponse.data is CrackDetectionResponse) {
            val crackDetectionData = alrelioResponse.data as CrackDetectionResponse
            if (!crackDetectionData.screeenTestPassed) {
                val instructionsList = crackDetectionData.showUserInstructionsList
                if (instructionsList == null || instructionsList.isEmpty()) {
                    showResultDialog(ERROR_CRACK_DETECTED,
                            crackDetectionData.mirrorTestReferenceID, getErrorMessage(alrelioResponse, context))
                    return
                }
            }
            view.showUserInstructions(crackDetectionData.showUserInstructionsList!!)
        }
    }

    /**
     * Maps a result code to the view's result sheet and, for some codes, spoken text. The Exit
     * label goes into the cancel slot only when shouldSkipMirrorTest is true, and only for the
     * tilted, detection-fail, skip and QR codes; the label is blank otherwise. An unknown code
     * shows nothing.
     */
    fun showResultDialog(dialogId: Int, refId: String?, message: String) {
        val showCancel = view.getCrackDetectionParameters()?.shouldSkipMirrorTest == true
        val cancel = if (showCancel) getStringResource(R.string.serv_exit) else ""
        when (dialogId) {
            ERROR_DEVICE_TILTED_SHEET -> {
                view.speakText(getStringResource(R.string.serv_do_not_move_device))
                view.showResultSheet(getStringResource(R.string.serv_do_not_move_device), "", cancel, getStringResource(R.string.serv_try_again), TEST_FAILED, "", null)
            }
            ERROR_DEVICE_NOT_DETECTED -> {
                view.speakText(getStringResource(R.string.serv_phone_not_detected_desc))
                view.showResultSheet(getStringResource(R.string.serv_phone_not_detected), getStringResource(R.string.serv_phone_not_detected_desc), "", getStringResource(R.string.serv_try_again), TEST_FAILED, "", null)
            }
            ERROR_CRACK_DETECTED -> {
                view.showResultSheet(message, getStringResource(R.string.serv_crack_screen_description), "", getStringResource(R.string.serv_next), TEST_FAILED, refId ?: "", null)
            }
            ERROR_CRACK_NOT_DETECTED -> {
                // The pass sheet has a blank title, puts the message in the description slot, and
                // carries the reference id with SUCCESS_CODE.
                view.showResultSheet("", message, "", getStringResource(R.string.serv_next), SUCCESS_CODE, refId ?: "", null)
            }
            ERROR_CRACK_DETECTION_FAIL -> {
                view.showResultSheet(getStringResource(R.string.serv_something_went_wrong), "", cancel, getStringResource(R.string.serv_try_again), TEST_FAILED, "", null)
            }
            DEVICE_TOO_CLOSE -> {
                view.showResultSheet(getStringResource(R.string.serv_you_are_too_close), getStringResource(R.string.serv_it_looks_like_you_held_the_phone_too_close_to_the_mirror), "", getStringResource(R.string.serv_try_again), TEST_FAILED, "", null)
            }
            DEVICE_TOO_FAR -> {
                view.showResultSheet(getStringResource(R.string.serv_you_are_a_little_too_far), getStringResource(R.string.serv_it_looks_like_you_held_the_phone_a_little_too_far_from_the_mirror), "", getStringResource(R.string.serv_try_again), TEST_FAILED, "", null)
            }
            FINGER_DETECTED -> {
                view.showResultSheet(getStringResource(R.string.serv_finger_test_title), getStringResource(R.string.serv_finger_test_description), "", getStringResource(R.string.serv_try_again), TEST_FAILED, "", null)
            }
            SKIP_CRACK_DETECTION -> {
                view.showResultSheet(getStringResource(R.string.serv_exit_crack_detection), "", cancel, getStringResource(R.string.serv_try_again), USER_EXIT_ACTION, "", null)
            }
            ERROR_OBJECT_DETECTED -> {
                view.speakText(getStringResource(R.string.serv_object_detected_desc))
                view.showResultSheet(getStringResource(R.string.serv_object_detected), getStringResource(R.string.serv_object_detected_desc), "", getStringResource(R.string.serv_try_again), TEST_FAILED, "", null)
            }
            ERROR_QR_NOT_CAPTURING -> {
                // Runnable handed to the sheet: it resets the camera and restarts timer so capture
                // can be tried again.
                val objectDConfig = Runnable {
                    view.resetCamera()
                    timer?.start()
                }
                view.showResultSheet(getStringResource(R.string.qr_not_detecting), getStringResource(R.string.qr_not_detecting_desc), cancel, getStringResource(R.string.serv_try_again), TEST_FAILED, "", objectDConfig)
            }
        }
    }

    /**
     * Even on failure, a skipped test still shows the pass sheet; otherwise the detection-fail
     * code is reported to the view.
     */
    fun finishWithFailure() {
        view.hideProgress()
        if (view.isTestSkipped()) {
            val text = context.getString(R.string.serv_mirrortest_passed)
            showResultDialog(ERROR_CRACK_NOT_DETECTED, "", text)
        } else {
            view.reportResult(ERROR_CRACK_DETECTION_FAIL)
        }
    }

    fun getStringResource(stringResId: Int): String = context.getString(stringResId)

    /**
     * Checks with ML Kit that the random digits overlay was visible in the frame before the frame
     * is accepted. A skipped test accepts the frame at once. The recognized text goes through
     * isTextMatching: a mismatch reports an object-detected error, while a recognizer failure
     * still accepts the frame.
     */
    fun checkTextOnBitmap(serviceName: String?, bitmap: Bitmap?, originalBitmap: Bitmap?) {
        if (view.isTestSkipped()) {
            view.onFrameReady(true, false, originalBitmap, 0)
        } else {
            // The frame goes through flip with an x factor of -1 about its centre before
            // recognition; the original bitmap, not the flipped one, is what is passed to
            // onFrameReady.
            val flippedBitmap = bitmap?.flip(-1f, 1f, bitmap.width / 2f, bitmap.height / 2f)
            // Create a TextRecognizer object for ML Kit
            val textRecognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)
            // Create the InputImage for ML Kit using the Bitmap
            if (flippedBitmap != null) {
                val image = InputImage.fromBitmap(flippedBitmap, 0) // 0 for rotation parameter if required
                textRecognizer
                        .process(image)
                        .addOnSuccessListener(
                                object : OnSuccessListener<Text> {
                                    override fun onSuccess(visionText: Text?) {
                                        val resultText: String? = visionText?.text
                                        // Compare the recognized digits with the ones shown on screen
                                        if (isTextMatching(serviceName, resultText)) {
                                            view.onFrameReady(true, false, originalBitmap, 0)
                                        } else {
                                            view.reportResult(ERROR_OBJECT_DETECTED)
                                        }
                                    }
                                },
                        )
                        .addOnFailureListener(
                                object : OnFailureListener {
                                    override fun onFailure(e: Exception) {
                                        // Task failed with an exception
                                        view.onFrameReady(true, false, originalBitmap, 0)
                                    }
                                },
                        )
            } else {
                // A null input bitmap is reported as device not detected, and no recognition is
                // attempted.
                view.reportResult(ERROR_DEVICE_NOT_DETECTED)
            }
        }
    }

    /**
     * Device state 0 is accepted in both modes; states 1 and 2 are accepted only when coloured
     * images are used. For example, (false, 1) gives false and (true, 2) gives true.
     */
    fun isValidState(isUsingColored: Boolean, deviceState: Int): Boolean {
        return (isUsingColored && deviceState == 1) ||
                (isUsingColored && deviceState == 2) ||
                deviceState == 0
    }

    fun isDefaultMode(currentMode: Int): Boolean {
        return currentMode == 0
    }

    /**
     * Returns true for a black-and-white frame in mode 1 with finger detection enabled in config.
     * Otherwise it is true only in mode 0 with the flag enabled: mode 0 with the flag on gives
     * true, and mode 2 gives false. A null config throws NullPointerException whenever the flag is
     * read.
     */
    fun isFingerDetectionEnabled(
            config: CrackDConfig?,
            isBlackAndWhite: Boolean,
            currentMode: Int,
    ): Boolean {
        return if (!isBlackAndWhite || !config!!.enableFingerDetection || currentMode != 1) {
            isDefaultMode(currentMode) && config!!.enableFingerDetection
        } else {
            true
        }
    }

    /**
     * Adds or removes the random digits overlay
     * @return String
     * 1. Returns the generated digits
     */
    fun showRandomDigitsOverlay(addView: Boolean, rlCaptureDeviceImage: RelativeLayout): String {
        // The grid defaults to 13 by 13, so 169 digits are generated, and that length is the
        // original text that isTextMatching later compares.
        val numberOfRows: Int = view.getCrackDConfig()?.noOfRowsForObjectD ?: 13
        val numberOfColumns: Int = view.getCrackDConfig()?.noOfColsForObjectD ?: 13

        val randomDigitsView = RandomDigitsView(context)
        val generatedNumbers = getRandomDigitsString(numberOfRows * numberOfColumns)
        randomDigitsView.setCharsAndTextSize(
                generatedNumbers,
                view.getCrackDConfig()?.textSizeForObjectD?.toFloat() ?: 110f
        )
        // Passes a Boolean to RandomDigitsView's own setBackgroundColor, which defaults to true
        // when the config gives no value.
        randomDigitsView.setBackgroundColor(view.getCrackDConfig()?.shouldObjectDScreenBeBlack ?: true)
        randomDigitsView.setNumberOfColumns(numberOfColumns)
        randomDigitsView.setNumberOfRows(numberOfRows)
        // Adding attaches the new view full size. Removing clears every child of the layout, while
        // the newly built view is never attached and a fresh digit string is still returned.
        if (addView) {
            randomDigitsView.layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT
            )
            rlCaptureDeviceImage.addView(randomDigitsView)
        } else {
            randomDigitsView.invalidate()
            rlCaptureDeviceImage.removeAllViews()
        }
        return generatedNumbers
    }

    /**
     * Does nothing when screenBrightnessValue is -1, below API 23, or when write-settings
     * permission is missing. Increasing first saves the current system brightness in
     * originalBrightness and then applies the config value. Decreasing writes originalBrightness
     * back to the system setting and sets the window to it scaled to 0..1: 128 gives 128 / 255,
     * about 0.502.
     */
    fun setScreenBrightness(isIncrease: Boolean, config: CrackDConfig?, context: Activity) {
        if (config?.screenBrightnessValue != -1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(context)) {
                    // Obtain the content resolver
                    val contentResolver = context.applicationContext.contentResolver
                    // Obtain the window
                    val window = context.window
                    try {
                        // Ensure that the auto-brightness is turned off
                        Settings.System.putInt(
                                contentResolver,
                                Settings.System.SCREEN_BRIGHTNESS_MODE,
                                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL
                        )
                        // Set the brightness
                        val currentBrightness =
                                if (isIncrease) {
                                    // Saving the old value only on increase means the restore step
                                    // depends on an earlier increase call having run.
                                    originalBrightness =
                                            Settings.System.getInt(
                                                    contentResolver,
                                                    Settings.System.SCREEN_BRIGHTNESS
                                            )
                                    config?.screenBrightnessValue
                                } else null
                        //set brightness
                        Settings.System.putInt(
                                contentResolver,
                                Settings.System.SCREEN_BRIGHTNESS,
                                if (isIncrease && currentBrightness != null) currentBrightness else originalBrightness
                        )

                        // Set the window brightness
                        val layoutParams = window.attributes
                        layoutParams.screenBrightness =
                                (if (isIncrease && currentBrightness != null) currentBrightness.toFloat() else originalBrightness / 255f)
                                        .toFloat()
                        window.attributes = layoutParams
                    } catch (e: Settings.SettingNotFoundException) {
                        com.orhanobut.logger.Logger.e("Cannot access system brightness + " + e.localizedMessage)
                        //permission is denied or any error happened so skip brightness handling
                        config?.screenBrightnessValue = -1
                        view.initView()
                    }
                }
            }
        }
    }

    /**
     * Function to create timestamp to save image
     */
    fun createTimestampName(): String {
        // A timestamp to the second followed by a random number up to Int.MAX_VALUE. The 14 digits
        // of the date part plus up to 10 random digits keep names created in the same second
        // apart, such as the three colour captures.
        val timeStamp: String = SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(Date())
        val randomFileNumber: Double = Math.random()
        return timeStamp + (randomFileNumber * Int.MAX_VALUE).roundToLong().toString()
    }

    /**
     * First step of the storage route, also rerun by the retry dialog. It shows progress and asks
     * the service for a storage URL for the current capture, and the reply comes back under the
     * getStorageUrl tag.
     */
    override fun requestStorageUrl() {
        view.showProgress()
        NetworkUtils.makeNetworkCall(
                "getStorageUrl", mAlrelioRepository.getFilePath(buildFileParams()), mSchedulerProvider, this, null
        )
    }

    /*
     * @param activity: The activity reference
     * */
    fun requestBrightnessPermission(activity: Activity) {

        // Only when brightness handling is on, on API 23 or later, and the permission is not yet
        // granted, a sheet asks for it, and Allow opens the system screen through
        // requestWriteSettings. If the permission is already granted, nothing happens here.
        if (view.getCrackDConfig()?.screenBrightnessValue != -1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //canWrite() only works on API level 23+
                if (!Settings.System.canWrite(context)) { //modify setting only work API level 23+
                    view.showResultSheet(
                            context.getString(R.string.serv_permission_required),
                            context.getString(R.string.serv_brightness_permission_needed),
                            "",
                            context.getString(R.string.serv_allow),
                            400,
                            "",
                            object : Runnable {
                                override fun run() {
                                    requestWriteSettings(activity, view.getCrackDConfig())
                                }
                            }
                    )
                }
            }
        }
    }

    /**
     * Stores the mode flag first so both upload routes read it. A skipped test uploads nothing: it
     * shows progress for two seconds, then the passed message. Otherwise it saves the main frame
     * under a new name, saves the colour frames when asked, and picks the upload route.
     */
    override fun startCapture(image: Bitmap?, coloredBitmapArray: HashMap<String, Bitmap?>, considerColoredImages: Boolean) {

        useColoredImages = considerColoredImages

        if (view.isTestSkipped()) {
            //no need of image capture when all checks are already completed
            //so we just complete the progress
            view.showProgress()
            object : CountDownTimer(2000, 2000) {
                override fun onTick(millisUntilFinished: Long) {}
                override fun onFinish() {
                    //Handle result on UI
                    view.hideProgress()
                    showResultDialog(
                            4,
                            "",
                            context.getString(R.string.serv_mirrortest_passed)
                    )
                }
            }.start()
            return
        }

        // Each capture gets a new name, which later becomes the main part's filename once .png is
        // added.
        imagePath = createTimestampName()
        val imgPath = saveImage(image, imagePath) //update latest capture taken.
        if (considerColoredImages) {
            // The colour captures are saved and mapped before the main file field is set.
            coloredImagePaths = buildColoredImageFiles(coloredBitmapArray)
        }
        //either fetch a storage URL first or upload the image directly
        if (imgPath.isNullOrEmpty()) {
            view.showToastMessage(
                    context.getString(R.string.serv_something_went_wrong), true
            )
        } else {
            imageFile = File(imgPath)
            // When enabled, the image goes through a storage URL first; otherwise the service
            // receives it directly in one multipart call.
            if (RetrofitClient.isEnabled) {
                requestStorageUrl()
            } else {
                //upload image
                if (useColoredImages) {
                    uploadColoredImages(imagePath, coloredImagePaths, view.getCrackDetectionParameters()?.shouldPushToDiagnosis ?: false)
                } else {
                    uploadSingleImage(imagePath, view.getCrackDetectionParameters()?.shouldPushToDiagnosis ?: false)
                }
            }
        }
    }

    /**
     * Direct route for coloured mode. It needs a main name plus upload names for all three
     * colours, and otherwise shows a toast. The four files are sent with the same sensor and id
     * fields as submitValidatedImage, and the reply uses the validated_image tag, so onSuccess
     * handles both routes the same way.
     */
    private fun uploadColoredImages(imagePath: String, coloredImagePaths: HashMap<String, String>, showMirrorResult: Boolean) {
        if (imagePath.isNotEmpty()
            && coloredImagePaths["Screen_Red"].isNullOrEmpty().not()
            && coloredImagePaths["Screen_Blue"].isNullOrEmpty().not()
            && coloredImagePaths["Screen_Green"].isNullOrEmpty().not()) {

            val mainPath = if (!imagePath.endsWith(".png")) "$imagePath.png" else imagePath
            view.showProgress()
            //prepare multi part request body
            val mainFile = imageFile?.let {
                MultipartBody.Part
                        .createFormData(
                            "file", mainPath,
                            it.asRequestBody("multipart/form-data/*".toMediaTypeOrNull())
                        )
            }
            val redFile = redScreenFile?.let {
                MultipartBody.Part
                        .createFormData("Screen_Red", coloredImagePaths["Screen_Red"],
                            it.asRequestBody("multipart/form-data/*".toMediaTypeOrNull())
                        )
            }
            val blueFile = blueScreenFile?.let {
                MultipartBody.Part
                        .createFormData("Screen_Blue", coloredImagePaths["Screen_Blue"],
                            it.asRequestBody("multipart/form-data/*".toMediaTypeOrNull())
                        )
            }
            val greenFile = greenScreenFile?.let {
                MultipartBody.Part
                        .createFormData("Screen_Green", coloredImagePaths["Screen_Green"],
                            it.asRequestBody("multipart/form-data/*".toMediaTypeOrNull())
                        )
            }
            // The call is made only when all four files exist.
            if (mainFile != null && redFile != null && blueFile != null && greenFile != null) {
                NetworkUtils.makeNetworkCall(
                        "validated_image",
                        mAlrelioRepository.callCrackDetectionApiV6(
                                context.getString(R.string.serv_x_access_token),
                                RetrofitClient.crackdBaseUrl,
                                mainFile,
                                redFile, blueFile, greenFile,
                                toJsonBody(view.getSensorData() ?: hashMapOf()),
                                toTextBody("(0.0, 0.0, 375.0, 667.0)"),
                                toTextBody(view.getCrackDetectionParameters()?.consumerID ?: "0"),
                                toTextBody(view.getCrackDetectionParameters()?.productUniqueId ?: "0"),
                                toTextBody("(0, 0, 200, 200)"),
                                toTextBody("(0,0, 0, 0)"),
                                toTextBody(view.getCrackDetectionParameters()?.consumerProductID ?: "0"),
                                toTextBody(alrelioPref?.restClientAppName ?: ""),
                        ),
                        mSchedulerProvider,
                        this,
                        mapOf("CheckDiagnosisRequired" to showMirrorResult)
                )
            }
        } else {
            view.showToastMessage(
                    context.getString(R.string.serv_something_went_wrong), true
            )
        }
    }

    /**
     * Direct route for a single image. It sends only the main capture with the same sensor and id
     * fields, and the reply is handled under validated_image with the diagnosis flag in params.
     */
    private fun uploadSingleImage(imagePath: String, showMirrorResult: Boolean) {
        if (imagePath.isNotEmpty()) {
            val mainPath = if (!imagePath.endsWith(".png")) "$imagePath.png" else imagePath
            view.showProgress()
            //prepare multi part request body
            val mainFile = imageFile?.let {
                MultipartBody.Part
                        .createFormData(
                                "file", mainPath,
                                it.asRequestBody("multipart/form-data/*".toMediaTypeOrNull())
                        )
            }
            // With no main capture file set, no call is made.
            if (mainFile != null) {
                NetworkUtils.makeNetworkCall(
                    "validated_image",
                    mAlrelioRepository.callCrackDetectionApiV6(
                        context.getString(R.string.serv_x_access_token),
                        RetrofitClient.crackdBaseUrl,
                        mainFile,
                        toJsonBody(view.getSensorData() ?: hashMapOf()),
                        toTextBody("(0.0, 0.0, 375.0, 667.0)"),
                        toTextBody(view.getCrackDetectionParameters()?.consumerID ?: "0"),
                        toTextBody(view.getCrackDetectionParameters()?.productUniqueId ?: "0"),
                        toTextBody("(0, 0, 200, 200)"),
                        toTextBody("(0,0, 0, 0)"),
                        toTextBody(view.getCrackDetectionParameters()?.consumerProductID ?: "0"),
                        toTextBody(alrelioPref?.restClientAppName ?: ""),
                    ),
                    mSchedulerProvider,
                    this,
                    mapOf("CheckDiagnosisRequired" to showMirrorResult)
                )
            }
        } else {
            view.showToastMessage(
                context.getString(R.string.serv_something_went_wrong), true
            )
        }
    }
}
