package alrelio.consumer.mirrortestsdk.crackdetection.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The mirror test settings the crack service's get_config answers. Every field has a default, so a
 * key the service leaves out (or a CrackDConfig() made when the call fails) still gives a usable
 * config. The light thresholds default to "never out of range": only a configured range opens the
 * lighting prompt.
 */
@Parcelize
data class CrackDConfig(
    @SerializedName("captureTimeDelayInMillis") var captureTimeDelayInMillis: Int? = 1000,
    @SerializedName("coloredImages") var coloredImages: Boolean? = null,
    @SerializedName("crackDScreenBg") var crackDScreenBg: String = "#000000",
    @SerializedName("enableFingerDetection") var enableFingerDetection: Boolean = false,
    @SerializedName("fingerDetectionThreshold") var fingerDetectionThreshold: Double = 0.863,
    @SerializedName("intructions") var intructions: List<String>? = null,
    @SerializedName("phoneDModelUrl") var phoneDModelUrl: String? = null,
    @SerializedName("screenBrightnessValue") var screenBrightnessValue: Int? = -1,
    @SerializedName("shouldReDownloadModel") var shouldReDownloadModel: Boolean? = false,
    @SerializedName("lightThresholdMin") var lightThresholdMin: Float? = 0f,
    @SerializedName("lightThresholdMax") var lightThresholdMax: Float? = Float.MAX_VALUE,
    @SerializedName("noOfRowsForObjectD") var noOfRowsForObjectD: Int? = null,
    @SerializedName("noOfColsForObjectD") var noOfColsForObjectD: Int? = null,
    @SerializedName("noOfErrorsIgnoredForObjectD") var noOfErrorsIgnoredForObjectD: Int? = null,
    @SerializedName("textSizeForObjectD") var textSizeForObjectD: Int? = null,
    @SerializedName("qrGenerationGapInMillis") var qrGenerationGapInMillis: Long? = 5000,
    @SerializedName("qrRefreshIntervalInMillis") var qrRefreshIntervalInMillis: Long? = 2000,
    @SerializedName("shakeThreshold") var shakeThreshold: Double? = 0.5,
    @SerializedName("shouldObjectDScreenBeBlack") var shouldObjectDScreenBeBlack: Boolean? = null,
    @SerializedName("userFlipTimer") var userFlipTimer: Int? = 15
) : Parcelable
