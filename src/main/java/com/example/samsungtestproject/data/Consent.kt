/*
 * Holds a legal consent entry with an id, an entity type and a text, mapped from capitalized JSON
 * keys and parceled in the order id, entityType, text.
 */
package com.example.samsungtestproject.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Consent (

    @SerializedName("ApplicationLegalConfigID")
    var applicationLegalConfigID: Int? = 0,

    @SerializedName("EntityType")
    var entityType: String? = "",

    @SerializedName("Text")
    var text: String? = "",
): Parcelable {

    companion object CREATOR : Parcelable.Creator<Consent> {
        override fun createFromParcel(parcel: Parcel): Consent {
            // The id is prefixed by a presence int, so a null id reads back as null rather than
            // the default 0; the two strings need no prefix because readString returns null for a
            // string written as null.
            return Consent(
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Consent?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            val configId = applicationLegalConfigID
            if (configId != null) {
                writeInt(1)
                writeInt(configId)
            } else {
                writeInt(0)
            }
            writeString(entityType)
            writeString(text)
        }
    }
}
