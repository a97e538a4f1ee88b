/*
 * Wraps a nullable, string-keyed map of nullable diagnosis config events, read by Gson from the
 * JSON key "diagnosisConfig" and passable as an Android Parcelable.
 */
package alrelio.consumer.mirrortestsdk.data.models

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

import java.util.HashMap

@Parcelize
data class DiagnosisConfig(
        @SerializedName(value = "diagnosisConfig")
        var diagnosisConfig:  HashMap<String, DiagnosisConfigEvent?>? =  null
): Parcelable
