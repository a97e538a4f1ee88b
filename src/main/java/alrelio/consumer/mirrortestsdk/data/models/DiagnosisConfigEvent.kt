package alrelio.consumer.mirrortestsdk.data.models

import android.os.Parcelable

import com.google.gson.u.c

import kotlinx.android.parcel.Parcelize

import java.util.HashMap

/**
 * When no value is supplied, isShowNotAvailable defaults to true and isHidden to false. isHidden
 * is nullable, though, so an explicit null can still arrive and should not be read as false. The
 * three map fields may each be null independently.
 */
@Parcelize
data class DiagnosisConfigEvent(
        @c(value = "GroupName")
        var groupName: String? = null,
        @c(value = "DisplayName")
        var displayName: String? = null,
        @c(value = "unitObject")
        var eventUnits: HashMap<String, String>? = null,
        @c(value = "displayObject")
        var eventNames: HashMap<String, String>? = null,
        @c(value = "imageObject")
        var eventImages: HashMap<String, String>? = null,
        @c(value = "ModelType")
        var modelType: String? = null,
        @c(value = "ShowNotAvailable")
        var isShowNotAvailable: Boolean = true,
        @c(value = "IRISCode")
        var irisCode: String? = null,
        @c(value = "isHidden")
        var isHidden: Boolean? = false
) : Parcelable
