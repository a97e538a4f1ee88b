/*
 * Holds general helpers for the SDK: device-detail maps, starting a DownloadManager download,
 * wrapping and unwrapping ItemEncapsulator lists, EXIF-based bitmap rotation, building web URL
 * parameters, and small conversions. buildDeviceDetails calls the private buildDeviceData and
 * copies two of its keys to the top level of the map. Most helpers treat a null receiver or
 * argument as empty, false or 0 instead of throwing.
 */
package alrelio.consumer.mirrortestsdk.util

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.text.Editable
import androidx.core.content.ContextCompat
import androidx.exifinterface.media.ExifInterface
import app.common.logging.AppLog
import alrelio.consumer.mirrortestsdk.R
import alrelio.consumer.mirrortestsdk.base.contract.BaseView
import alrelio.consumer.mirrortestsdk.common.adapters.ItemEncapsulator
import alrelio.consumer.mirrortestsdk.data.AlrelioPref
import alrelio.consumer.mirrortestsdk.data.models.DetailsForConsumer
import alrelio.consumer.mirrortestsdk.detection.isNetworkAvailable
import java.io.File
import java.io.IOException

@SuppressLint("HardwareIds")
private fun Context.buildDeviceData(data: HashMap<String, Any?>?, pref: AlrelioPref?): HashMap<String, Any> {
    val details = HashMap<String, Any>()
    details["ProductName"] = Build.MODEL
    details["Brand"] = Build.BRAND
    details["Manufacturer"] = Build.MANUFACTURER
    details["Device"] = Build.DEVICE
    details["SDKVersion"] = "${Build.VERSION.SDK_INT}"
    details["OSVersion"] = Build.VERSION.RELEASE
    details["AppVersion"] =pref?.getString("AppVersionCode").orEmpty()
    details["MirrorSDKVersion"] = "2.0.1"
    details["DiagnosisSDKVersion"] =pref?.getString("DiagVersionCode").orEmpty()

    // The serial depends on the API level. From Q it is the Android ID. From O it is
    // Build.getSerial, but only when READ_PHONE_STATE is granted. Otherwise it is Build.SERIAL.
    val serial = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> ReadDeviceUtils.getAndroidID( this)
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
        ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.READ_PHONE_STATE
        ) == PackageManager.PERMISSION_GRANTED -> {
            Build.getSerial()
        }
        else -> Build.SERIAL
    }
    details["DownloadedDeviceUniqueKey"] = serial
    // A ProductUniqueID supplied by the caller wins; without one, the value comes from
    // ReadDeviceUtils.
    details["ProductUniqueID"] = data?.get("ProductUniqueID") ?: ReadDeviceUtils.getFilteredUniqueKey(this, pref)
    details["AlternateUniqueKey"] = ReadDeviceUtils.getFilteredAlternateUniqueKey(this, pref)

    return details
}

/**
 * When data is given, that same map is filled in and returned, so the caller's map changes.
 * Otherwise a new map is used. The nested device map goes under "device", and two of its keys are
 * repeated at the top level.
 */
fun buildDeviceDetails(data: HashMap<String, Any?>?, mContext: Context, pref: AlrelioPref?): HashMap<String, Any?> {
    val details = data ?: HashMap<String, Any?>()
    val deviceData = mContext.buildDeviceData(data, pref)
    details["DeviceID"] = ReadDeviceUtils.getAndroidID(mContext)
    details["device"] = deviceData

    details["DownloadedDeviceUniqueKey"] = deviceData["DownloadedDeviceUniqueKey"]
    details["AlternateUniqueKey"] = deviceData["AlternateUniqueKey"]

    return details
}

/**
 * Joins the lists into one in order, e.g. [[1,2],[3]] gives [1,2,3]; a null receiver gives an
 * empty list.
 */
fun <T> Collection<List<T>>?.convertCollectionOfListsToSingularLists() =
    this?.flatten() ?: listOf()


/**
 * this function downloads a file from the server into the app's external files directory
 * @param fileName name that will be given to the file, along with it's corresponding extension
 * */
fun downloadFile(url: String,context: Context, view: BaseView?,fileName: String): Long{
    val global = context.getExternalFilesDir(null)
    val file = File("${global?.absolutePath}/$fileName")
    //check for network
    if (!isNetworkAvailable(context)) {
        view?.showToastMessage(context.getString(R.string.serv_please_connect_to_internet), true)
        return  -9
    }

    // Only the "http" prefix is checked, so "https" urls pass as well.
    if(url.isEmpty() || !url.startsWith("http"))
    {view?.showToastMessage(context.getString(R.string.serv_something_went_wrong), true)
        return -9}
    else if(file.exists()) {

        return -1
    }

    val request = DownloadManager.Request(Uri.parse(url))
    request.setDescription(context.getString(R.string.download_file_perf))
    request.setTitle(fileName)
    request.allowScanningByMediaScanner()
    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
    // Uses the same directory and name as the existence check above. The empty subdirectory puts
    // the file at the root of the app's external files directory.
    request.setDestinationInExternalFilesDir(context.applicationContext, "", fileName)
    val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager?

    return manager?.enqueue(request) ?: -1
}

fun encapsulateItems(viewType: Int, itemsToBeEncapsed: List<Any>?): List<ItemEncapsulator> {
    // Every item gets the same viewType, and list order is kept.
    return itemsToBeEncapsed?.map { ItemEncapsulator(viewType, it) }.orEmpty()
}

inline fun <reified T> filterItemEncapsulatorForSearch(itemsToBeFiltered: List<T>?, searchTerm: String?): List<T> {
    // Does a case-insensitive prefix match on toString with a trimmed term. A null term matches
    // everything. For example, "App" matches "apple pie" but not "pineapple".
    return itemsToBeFiltered?.filter{it.toString().lowercase().startsWith(searchTerm?.trim()?.lowercase() ?: "") }  ?: listOf()
}

/**
 * returns the application's name
 * @return A string representing the name of the application
 */
fun getApplicationName(context: Context): String {
    val applicationInfo = context.applicationInfo
    val stringId = applicationInfo.labelRes
    // A labelRes of 0 means the label was set as a literal string, so nonLocalizedLabel is read
    // instead.
    return if (stringId == 0)
        applicationInfo.nonLocalizedLabel.toString()
    else
        context.getString(stringId)
}


/**
 * Reads the EXIF orientation, which stays 0 if the read fails, and decodes the file. It then
 * rotates or mirrors the bitmap through the matrix, for example ROTATE_90 gives setRotate(90f).
 */
fun getCorrectlyOrientedBitmap(file: File): Bitmap {
    var orientation = 0
    try{ orientation = ExifInterface(file.absolutePath).getAttributeInt("Orientation", 0)}
    catch (e: IOException) {
        e.printStackTrace()
    }

    val options = BitmapFactory.Options()
    // RGB_565 uses 2 bytes per pixel, half of ARGB_8888, and has no alpha.
    options.inPreferredConfig = Bitmap.Config.RGB_565
    options.inScaled = false
    options.inDither = false
    var bitmap  = BitmapFactory.decodeFile(file.absolutePath, options)
    val matrix = Matrix()

    when (orientation) {
        ExifInterface.ORIENTATION_ROTATE_270 -> matrix.setRotate(270f)
        ExifInterface.ORIENTATION_ROTATE_180 -> matrix.setRotate(180f)
        ExifInterface.ORIENTATION_ROTATE_90 -> matrix.setRotate(90f)
        ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> matrix.setScale(-1f, 1f)
        ExifInterface.ORIENTATION_FLIP_VERTICAL -> matrix.setScale(1f, -1f)
        // normal or unknown orientation needs no transform
        else -> return bitmap
    }

    // The source bitmap is recycled only after the oriented copy is made. On OutOfMemoryError the
    // unrotated bitmap is returned.
    return try {
        val oriented = Bitmap.createBitmap(bitmap,0,0,bitmap.width,bitmap.height,matrix,true)
        bitmap.recycle()
        bitmap = oriented
        bitmap
    }
    catch (e: OutOfMemoryError) {
        e.printStackTrace()
        bitmap
    }

}




/**
 * Returns the alert icon, or null if it cannot be loaded; size is passed to all four setBounds
 * arguments.
 */
fun getErrorDrawable(context: Context, size: Int = 50): Drawable? {
    val errorDrawable = ContextCompat.getDrawable(context, R.drawable.serv_ic_alert)
    errorDrawable.apply {
        this?.setBounds(size, size, size, size)
    }

    return errorDrawable
}

fun <T> List<T>?.getItemEncapsulatorsFromObjects(): List<ItemEncapsulator> {
    // Each object is wrapped by ActivityUtils.getItemEncapsulatorFromObject, and order is kept.
    return  this?.map { ActivityUtils.getItemEncapsulatorFromObject(it) }.orEmpty() //to encapsulize the stuff and put it in the list
}

/**
 * Null items are dropped, e.g. wrappers holding "a", 1 and null, filtered by String, give ["a"].
 */
fun <R> List<ItemEncapsulator>?.getObjectsFromItemEncapsulators(clazz: Class<R>): List<R> {

    // This filters the items the wrappers hold by class.
    return this?.map { it.item }?.filterIsInstance(clazz) ?: listOf()

}


fun <T : ItemEncapsulator> List<T>?.getItemsOfCertainClass(cls: Class<T>): List<T> {
    return this?.filter {
        itemEnscapulator -> itemEnscapulator.item?.let { item -> cls.isInstance(item) } ?: false
        //basically if the item is null then it does not contain the corresponding object
    }.orEmpty()

}



/**
 * Returns every wrapped item that is an instance of cls, in order.
 */
fun <T> List<ItemEncapsulator>?.getSelectedItemsOfType(cls: Class<T>): List<T> {
    //extract the selected items from it
    return this?.map { it.item }?.filterIsInstance(cls) ?: listOf()

}

/**
 * A null string gives false. An empty string gives true, because all is true on no characters. Any
 * Unicode letter passes, while digits and spaces fail.
 */
fun isAlphabetsOnly(s: String?): Boolean {
    s?.let { return it.all { char -> char.isLetter() } }
    return false
}

 fun String.toEditable(): Editable =  Editable.Factory.getInstance().newEditable(this)

/**
 * This method is used to convert boolean values to integer
 * @return int value 0 if the value is false or null and 1 if value is true
 * */
fun Boolean?.toInt(): Int {
     return if(this == true) {1} else {0}
}

fun notDead(activity: Activity?): Boolean {
     // A null activity also gives true, because both safe calls yield null, which is not true.
     return activity?.isFinishing != true && activity?.isDestroyed != true
}

/**
 * runs the body and ignores any thrown exception
 * @param body thet actual code to be ran
 * */

inline fun <T> tryIgnore(body: () -> T) {
    // The result is discarded. Only Exception is caught, so Errors still propagate.
    try {
        body()
    }
    catch(e: Exception) { }
}

/**
 * @this takes in any type of object that may or may not be null
 * @return an arraylist containing that one thing or nothing
 * */
fun <T> T?.singleElementAsArrayList() = this?.let{arrayListOf(this)} ?: arrayListOf()

/**
 * just used to convert diagnosis result status code to the alrelio status code
 * */
fun changeStatusWrtDiagnosis(diagnosisData: Int): Int {
    // Maps 200 to 1 and 400 to 2; every other code maps to 0.
    return when(diagnosisData)
    {
        200 ->
            1
        400 ->
            2
        else ->
            0
    }
}

/**
 * function to append parameters to web url
 */
fun getWebUrlParams(webUrl:String,
                    appName:String,
                    accessToken:String,
                    details: DetailsForConsumer?):String
{
    // Missing details or ids become 0, e.g. base, "A", "t" and null details give
    // base?source=A&consumertoken=t&ConsumerID=0&ConsumerProductID=0&SoldPlanID=0&ConsumerServiceRequestID=0.
    var weburl = webUrl
    weburl += "?"
    weburl += "source="
    weburl += appName
    weburl += "&consumertoken="
    weburl += accessToken
    weburl += "&ConsumerID="
    weburl += details?.getConsumerID() ?: 0
    weburl += "&ConsumerProductID="
    weburl += details?.getConsumerProductID() ?: 0
    weburl += "&SoldPlanID="
    weburl += details?.soldPlan?.soldPlanID ?: 0
    weburl += "&ConsumerServiceRequestID="
    weburl += details?.consumerServiceRequest?.consumerServiceRequestID ?: 0
    // The token is masked only in the log line, and the returned URL still contains it.
    AppLog.log("Weburl : " + weburl.replace("&consumertoken=$accessToken", "&consumertoken=***"))
    return weburl
}

fun getStateFromDetails(details: DetailsForConsumer?): Int =
    when{
        details == null -> 0
        // The null check is needed because the safe call on null yields null, and null != 0 is
        // true.
        details.consumerServiceRequest != null && details.consumerServiceRequest?.consumerServiceRequestID != 0 -> 106
        details.soldPlan != null && details.soldPlan?.soldPlanID != 0 -> 104
        details.consumer != null -> 101
        else -> 0
    }
