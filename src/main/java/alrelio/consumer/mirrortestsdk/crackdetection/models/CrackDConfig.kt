package alrelio.consumer.mirrortestsdk.crackdetection.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The mirror test settings the crack service's get_config returns (Gson, by field name). A missing
 * key keeps the default; the defaults are the ones the screens fall back to.
 */
@Parcelize
data class CrackDConfig(
    var captureTimeDelayInMillis: Int? = 1000,
    var coloredImages: Boolean? = false,
    var crackDScreenBg: String = "#000000",
    var enableFingerDetection: Boolean = false,
    var fingerDetectionThreshold: Double = 0.863,
    var intructions: List<String>? = null,
    var phoneDModelUrl: String? = null,
    var screenBrightnessValue: Int? = -1,
    var shouldReDownloadModel: Boolean? = false,
    var lightThresholdMin: Float? = null,
    var lightThresholdMax: Float? = null,
    var noOfRowsForObjectD: Int? = null,
    var noOfColsForObjectD: Int? = null,
    var noOfErrorsIgnoredForObjectD: Int? = null,
    var textSizeForObjectD: Int? = null,
    var qrGenerationGapInMillis: Long? = 5000,
    var qrRefreshIntervalInMillis: Long? = 2000,
    var shakeThreshold: Double? = null,
    var shouldObjectDScreenBeBlack: Boolean? = null,
    var userFlipTimer: Int? = null
) : Parcelable
