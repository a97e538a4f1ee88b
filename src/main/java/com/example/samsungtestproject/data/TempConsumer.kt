/*
 * Carries a temporary consumer record, an optional integer ID plus six optional strings, across
 * Parcel boundaries. writeToParcel and createFromParcel must keep the same field order, and the ID
 * is preceded by a presence flag because writeInt cannot hold null.
 */
package com.example.samsungtestproject.data

import android.os.Parcel
import android.os.Parcelable

data class TempConsumer (
    var tempConsumerID: Int? = 0,
    var uniqueIdentity: String? = null,
    var deviceToken: String? = null,
    var deviceType: String? = null,
    var firstRegisteredFrom: String? = null,
    var createdDate: String? = null,
    var tempAuth: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        val idNotNull = tempConsumerID != null
        // An ID of 5 writes 1 then 5, while a null ID writes only 0, so the strings start one slot
        // earlier.
        writeInt(if(idNotNull) 1 else 0)
        if(idNotNull) writeInt(tempConsumerID!!)
        writeString(uniqueIdentity)
        writeString(deviceToken)
        writeString(deviceType)
        writeString(firstRegisteredFrom)
        writeString(createdDate)
        writeString(tempAuth)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TempConsumer> = object : Parcelable.Creator<TempConsumer>{
            override fun createFromParcel(parcel: Parcel): TempConsumer = with(parcel){
                val isIdNotNull = readInt() != 0
                // Arguments are evaluated left to right, so the ID is read before the six strings,
                // matching the write order; reordering them would put strings into the wrong
                // properties.
                return TempConsumer(
                    if(isIdNotNull) readInt() else null,
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString()
                )
            }

            override fun newArray(size: Int): Array<TempConsumer?> {
                return arrayOfNulls(size)
            }
        }
    }
}
