/*
 * A Parcelable holder of four memory description strings. The writer and Creator must keep the
 * same order, because fields are read by position.
 */
package alrelio.consumer.diagnosissdk.diagnosis.model

import android.os.Parcel
import android.os.Parcelable

class Memory(var type: String? = null, var totalMemory: String? = null, var availableMemory: String? = null, var usedMemory: String? = null) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(totalMemory)
        parcel.writeString(availableMemory)
        parcel.writeString(usedMemory)
    }

    class Creator : Parcelable.Creator<Memory> {
        /**
         * The arguments are read in constructor order, so each readString matches the field
         * written at the same position, and nulls come back as null.
         */
        override fun createFromParcel(parcel: Parcel): Memory =
                Memory(
                        parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString()
                )

        override fun newArray(size: Int): Array<Memory?> = arrayOfNulls(size)

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Memory> = Creator()
    }
}
