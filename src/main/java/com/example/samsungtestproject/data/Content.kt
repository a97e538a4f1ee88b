/*
 * Holds one content block with a description, an image string and a full-size display flag, read
 * from JSON by Gson and parceled in that field order.
 */
package com.example.samsungtestproject.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Content(
    @SerializedName("Description")
    var description: String? = null,

    @SerializedName("Image")
    var image: String? = null,

    @SerializedName("ShowFullSize")
    var isShowFullSize: Boolean? = false,
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<Content> {
        override fun createFromParcel(parcel: Parcel): Content {
            return Content(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            )
        }

        override fun newArray(size: Int): Array<Content?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel){
            writeString(description)
            writeString(image)
            // Copied to a local because Kotlin cannot smart-cast a mutable property after a null
            // check; null writes 0, true writes 1 then 1, false writes 1 then 0, and
            // createFromParcel reads them back the same way.
            val showFullSize = isShowFullSize
            if (showFullSize != null) {
                writeInt(1)
                writeInt(if (showFullSize) 1 else 0)
            } else {
                writeInt(0)
            }
        }
    }
}
