/*
 * Describes one claim document by its link, name and type, mapped from JSON by Gson and carried
 * between Android components as a Parcelable.
 */
package alrelio.consumer.mirrortestsdk.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ClaimDocument(
    @SerializedName("Link")
    val link: String?,
    @SerializedName("Name")
    val name: String?,
    @SerializedName("Type")
    val type: String?,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The three strings are written in declaration order, and createFromParcel reads them back in
     * that order; null strings pass through as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(link)
        dest.writeString(name)
        dest.writeString(type)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ClaimDocument> = object : Parcelable.Creator<ClaimDocument> {
            override fun createFromParcel(source: Parcel): ClaimDocument {
                return ClaimDocument(
                    source.readString(),
                    source.readString(),
                    source.readString()
                )
            }

            override fun newArray(size: Int): Array<ClaimDocument?> {
                return arrayOfNulls(size)
            }
        }
    }
}
