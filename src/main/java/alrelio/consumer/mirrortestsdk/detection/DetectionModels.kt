/*
 * Finds, downloads and deletes the phone and finger detection TensorFlow Lite model files, builds
 * a Firebase ML interpreter, and decodes the detector outputs. A type equal to "phone_detection"
 * selects the phone model, and any other string selects the finger model. downloadModel saves the
 * file under the name that getModelFilePath builds. So the local interpreter source,
 * isPhoneModelDownloaded and deleteModelFiles all look at that download. Output slots 2 and 3
 * declared in createIoOptions are the ones read by isDetectionCountValid and
 * extractConfidenceScores.
 */
@file:JvmName("DetectionModels")

package alrelio.consumer.mirrortestsdk.detection

import android.annotation.TargetApi
import android.app.DownloadManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import app.common.logging.AppLog
import com.google.android.gms.tasks.Task
import com.google.firebase.ml.custom.FirebaseCustomLocalModel
import com.google.firebase.ml.custom.FirebaseCustomRemoteModel
import com.google.firebase.ml.custom.FirebaseModelDataType
import com.google.firebase.ml.custom.FirebaseModelInputOutputOptions
import com.google.firebase.ml.custom.FirebaseModelInterpreter
import com.google.firebase.ml.custom.FirebaseModelInterpreterOptions
import com.google.firebase.ml.custom.FirebaseModelOutputs
import java.io.File
import java.util.Arrays
import java.util.HashMap
import kotlin.math.roundToInt
import alrelio.consumer.mirrortestsdk.R
import alrelio.consumer.mirrortestsdk.base.contract.BaseView
import alrelio.consumer.mirrortestsdk.data.AlrelioPref

private const val MODEL_PATH_PHONE_DETECTION = "phone_detection.tflite"
private const val MODEL_PATH_FINGER_DETECTION = "finger_detection.tflite"

 fun getModelFilePath(context :Context,fireBaseModelType: String):String
{
    var modelPath = if (fireBaseModelType== "phone_detection") MODEL_PATH_PHONE_DETECTION else MODEL_PATH_FINGER_DETECTION
    if (!modelPath.endsWith(".tflite")) modelPath += ".tflite"
    return "${context.getExternalFilesDir(null)?.absolutePath}/$modelPath"
}

fun getModelFileName(fireBaseModelType: String): String {
    return if (fireBaseModelType == "phone_detection") MODEL_PATH_PHONE_DETECTION else MODEL_PATH_FINGER_DETECTION
}

/**
 * Returns -9 with no download when there is no validated network, after a toast on the view if
 * there is one. Returns -1 when the model file already exists or no DownloadManager service is
 * available. Otherwise it returns the id of the enqueued download. The network check runs first,
 * so an offline device gets -9 even when the file exists.
 */
fun downloadModel(url: String, context: Context, view: BaseView?,fireBaseModelType: String): Long {
    var manager: DownloadManager
    var downloadReference: Long = -1L

    val file1=File(getModelFilePath(context,fireBaseModelType))

    if (!isNetworkAvailable(context)) {
        view?.showToastMessage(context.getString(R.string.serv_please_connect_to_internet), true)
        return -9L
    }

    if(file1.exists()) {
        return downloadReference
    }

    // Create request for android download manager
    val request = DownloadManager.Request(Uri.parse(url))
    request.setDescription(context.getString(R.string.download_file_screen))
    request.setTitle(getModelFileName(fireBaseModelType))
    request.allowScanningByMediaScanner()
    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
    // An empty subdirectory puts the file straight into the external files root, at the path
    // getModelFilePath returns.
    request.setDestinationInExternalFilesDir(context.applicationContext, "",
            getModelFileName(fireBaseModelType))

    manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager?
            ?: return downloadReference
    downloadReference = manager.enqueue(request)
    return downloadReference
}

/**
 * Removes both model files whatever type was downloaded; the result of each delete is ignored.
 */
fun deleteModelFiles(context: Context) {
    val phoneModel=File(getModelFilePath(context,"phone_detection"))
    val finger=File(getModelFilePath(context,"finger_detection"))

    if(phoneModel.exists())
        phoneModel.delete()

    if(finger.exists())
        finger.delete()
}

/**
 * The "DownloadFromStorage" preference chooses the source: false uses the remote model named by
 * the type, true reads the file at getModelFilePath.
 */
fun createInterpreterOptions(alrelioPref: AlrelioPref,context: Context,fireBaseModelType:String): FirebaseModelInterpreterOptions {
    if (!alrelioPref.getBoolean("DownloadFromStorage")) {
        // Cloud Model bind with a FirebaseModelInterpreterOptions to create interpreter
        // Specify the name you assigned in the Firebase console.
        val cloudSource = FirebaseCustomRemoteModel.Builder(fireBaseModelType).build()
        return FirebaseModelInterpreterOptions.Builder(cloudSource).build()
    } else {
        // Local Model bind with a FirebaseModelInterpreterOptions to create interpreter
        val localModel = FirebaseCustomLocalModel.Builder()
                .setFilePath(getModelFilePath(context,fireBaseModelType))
                .build()
        return FirebaseModelInterpreterOptions.Builder(localModel).build()
    }
}

fun createInterpreter(alrelioPref: AlrelioPref, context: Context, fireBaseModelType:String): FirebaseModelInterpreter? {
    return FirebaseModelInterpreter.getInstance(createInterpreterOptions(alrelioPref,context,fireBaseModelType))
}

/**
 * Input is one 300x300 image with three byte channels. Outputs are indexed 0 to 3 in the order
 * listed below, and callers read scores from slot 2 and the detection count from slot 3.
 */
fun createIoOptions(): FirebaseModelInputOutputOptions {
    // [1, 300, 300, 3]
    // [1, 10, 4]  Locations --> bounding box coordinates of a detected object
    // [1, 10]     Classes --> label
    // [1, 10]     Scores --> confidence scores for detected object
    // [1]         Number of detections --> total number of objects detected
    return FirebaseModelInputOutputOptions.Builder()
            .setInputFormat(0, FirebaseModelDataType.BYTE, intArrayOf(1, 300, 300, 3))
            .setOutputFormat(0, FirebaseModelDataType.FLOAT32, intArrayOf(1, 10, 4))
            .setOutputFormat(1, FirebaseModelDataType.FLOAT32, intArrayOf(1, 10))
            .setOutputFormat(2, FirebaseModelDataType.FLOAT32, intArrayOf(1, 10))
            .setOutputFormat(3, FirebaseModelDataType.FLOAT32, intArrayOf(1))
            .build()
}

/**
 * True only when the task has a result and the first element of output 3, a float count, is above
 * zero. A null task or a null result gives false.
 */
fun isDetectionCountValid(task: Task<FirebaseModelOutputs>?): Boolean {
    AppLog.log(message="isNumberOfDetectionValid Start")
    if (task?.result == null) {
        AppLog.log(message="isNumberOfDetectionValid Finishfalse")
        return  false
    }else{
        val outputNumOfDetections = task.result.getOutput<Any>(3) as FloatArray
        AppLog.log(message="isNumberOfDetectionValid Finish"+Arrays.toString(outputNumOfDetections) +(outputNumOfDetections[0] > 0))
        return outputNumOfDetections[0] > 0
    }

}

/**
 * Returns null when isDetectionCountValid fails. Otherwise it returns the highest of the first N
 * scores (N being the detection count) as a rounded percentage, together with its index. Example:
 * scores [0.2, 0.85, 0.4, ...] and count 3.0 scan i = 0, 1, 2 and keep 0.85 at index 1, giving
 * confidenceScoreValue 85 and confidenceScoreIndex 1.
 */
fun extractConfidenceScores(task: Task<FirebaseModelOutputs>?): HashMap<String, Int>? {
    // Extract Confidence scores array of top 10 object detected
    if (!isDetectionCountValid(task))
        return null

    val outputScoresArray = task?.result!!.getOutput<Any>(2) as Array<FloatArray>
    val outputNumOfDetections = task.result.getOutput<Any>(3) as FloatArray
    AppLog.log(message="Confidence scores :: Phone detection model: ${outputScoresArray.contentDeepToString()}")

    var maxConfidenceScore=outputScoresArray[0][0]
    var maxConfidenceScoreIndex=0

    // Do loop for number of objects detected as classes
    var i = 0
    // The Int index is compared with the float count, so a count of 2.5 still scans indices 0, 1
    // and 2.
    while (i < outputNumOfDetections[0]) {
        // Only return highest confidence scores array object [0]
        if (outputScoresArray[0][i] > maxConfidenceScore){
            maxConfidenceScore=outputScoresArray[0][i]
            maxConfidenceScoreIndex=i
        }
        i++
    }
    maxConfidenceScore*=100

    AppLog.log(message="Max confidence score :: Phone detection model: ${maxConfidenceScore.roundToInt()} Index: ${maxConfidenceScoreIndex}")
    val map=HashMap<String,Int>()
    map.put("confidenceScoreValue",Math.round(maxConfidenceScore))
    map.put("confidenceScoreIndex",maxConfidenceScoreIndex)

    return map
}

/**
 * Treats the network as available only if the active network has the validated capability. Any
 * exception while querying is printed and gives false.
 */
@TargetApi(23)
fun isNetworkAvailable(context: Context): Boolean {
    var result = false
    try {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork
        val networkCapabilities = connectivityManager.getNetworkCapabilities(network)

        result = networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) == true
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return result
}

/**
 * Looks only for the phone model file at getModelFilePath; the finger model is not checked.
 */
fun isPhoneModelDownloaded(context:Context): Boolean {
    val file1=File(getModelFilePath(context,"phone_detection"))

    return file1.exists()
}
