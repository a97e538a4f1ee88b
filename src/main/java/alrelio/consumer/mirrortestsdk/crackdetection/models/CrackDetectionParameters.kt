/*
 * Carries the settings for a crack detection run and lets them cross Android component or process
 * boundaries as a Parcelable. writeToParcel writes six booleans as ints, then a presence flag and
 * the identifier, then eight strings, then a presence flag and the nullable coloredImages value.
 * The Parcel constructor reads them back in exactly that order, so any added, removed or reordered
 * field must change in both places.
 */
package alrelio.consumer.mirrortestsdk.crackdetection.models

import android.os.Parcel
import android.os.Parcelable
import alrelio.consumer.mirrortestsdk.data.models.UniqueIdentifier

data class CrackDetectionParameters constructor(
        var shouldSkipMirrorTest: Boolean = true, var enableScalingFactor: Boolean = false, var enableHDR: Boolean = false, var shouldUploadCroppedImage: Boolean = true, var isTwoQRCode: Boolean = false, var shouldPushToDiagnosis: Boolean = false, var uniqueIdentifier: UniqueIdentifier? = UniqueIdentifier("", ""),
        var consumerID: String? = "", var productUniqueId: String? = "", var consumerProductID: String? = "",
        var mirrorTestBaseUrl: String? = "", var baseUrl: String? = "",
        var countryCode: String? = "", var diagnosisSDKVersion: String? = null, var appVersion: String? = null,
        var coloredImages:Boolean? = null
) : Parcelable {
    /**
     * Reads in the same order writeToParcel writes; a 0 presence int gives a null uniqueIdentifier
     * instead of the default, and each string comes back null if it was written as null.
     */
    internal constructor(parcel: Parcel) : this(parcel.readInt()!=0, parcel.readInt()!=0, parcel.readInt()!=0, parcel.readInt()!=0, parcel.readInt()!=0, parcel.readInt()!=0, if (parcel.readInt()!=0) UniqueIdentifier.CREATOR.createFromParcel(parcel) else null,parcel.readString(),parcel.readString(), parcel.readString(),parcel.readString(),parcel.readString(), parcel.readString(),
            parcel.readString(),parcel.readString(),if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (shouldSkipMirrorTest) 1 else 0);
        parcel.writeInt(if (enableScalingFactor) 1 else 0);
        parcel.writeInt(if (enableHDR) 1 else 0);
        parcel.writeInt(if (shouldUploadCroppedImage) 1 else 0);
        parcel.writeInt(if (isTwoQRCode) 1 else 0);
        parcel.writeInt(if (shouldPushToDiagnosis) 1 else 0);
        // The presence int lets the reader tell null apart from a written identifier, whose own
        // fields follow directly after the 1.
        uniqueIdentifier?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel,0)
        }?:parcel.writeInt(0)
        parcel.writeString(consumerID)
        parcel.writeString(productUniqueId)
        parcel.writeString(consumerProductID)
        parcel.writeString(mirrorTestBaseUrl)
        parcel.writeString(baseUrl)
        parcel.writeString(countryCode)
        parcel.writeString(diagnosisSDKVersion)
        parcel.writeString(appVersion)
        // The nullable Boolean takes up to two ints: false is written as 1 then 0, true as 1 then
        // 1, and null as a single 0.
        coloredImages?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        }?:parcel.writeInt(0)
    }

    /**
     * Naming the companion CREATOR exposes the static CREATOR field Android looks up when it
     * rebuilds a Parcelable.
     */
    companion object CREATOR : Parcelable.Creator<CrackDetectionParameters> {
        override fun createFromParcel(parcel: Parcel): CrackDetectionParameters {
            return CrackDetectionParameters(parcel)
        }

        override fun newArray(size: Int): Array<CrackDetectionParameters?> {
            return arrayOfNulls(size)
        }
    }
}
