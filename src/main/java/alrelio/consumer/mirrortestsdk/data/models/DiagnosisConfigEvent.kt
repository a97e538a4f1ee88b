/*
 * Holds one diagnosis config event's names, its unit, display and image string maps, model type,
 * code and visibility flags, each mapped from its own JSON key by Gson.
 */
package alrelio.consumer.mirrortestsdk.data.models

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

import java.util.HashMap

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor and any JSON key left
 * out keeps its default, notably ShowNotAvailable true and isHidden false.
 */
@Parcelize
data class DiagnosisConfigEvent(
        @SerializedName(value = "GroupName")
        var groupName: String? = null,
        @SerializedName(value = "DisplayName")
        var displayName: String? = null,
        @SerializedName(value = "unitObject")
        var eventUnits: HashMap<String, String>? = null,
        @SerializedName(value = "displayObject")
        var eventNames: HashMap<String, String>? = null,
        @SerializedName(value = "imageObject")
        var eventImages: HashMap<String, String>? = null,
        @SerializedName(value = "ModelType")
        var modelType: String? = null,
        @SerializedName(value = "ShowNotAvailable")
        var isShowNotAvailable: Boolean = true,
        @SerializedName(value = "IRISCode")
        var irisCode: String? = null,
        @SerializedName(value = "isHidden")
        var isHidden: Boolean? = false
) : Parcelable
