/*
 * A start timestamp plus four integer counters that cross an Android Parcel as one long and four
 * ints, always in the same fixed order.
 */
package alrelio.consumer.diagnosissdk.diagnosis.model

import android.os.Parcel
import android.os.Parcelable

data class PartModel(
    val startTime: Long = System.currentTimeMillis(),
    var utime: Int = 0,
    var stime: Int = 0,
    var cutime: Int = 0,
    var cstime: Int = 0
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(startTime)
        parcel.writeInt(utime)
        parcel.writeInt(stime)
        parcel.writeInt(cutime)
        parcel.writeInt(cstime)
    }

    companion object CREATOR : Parcelable.Creator<PartModel> {
        /**
         * Must read the fields in the same order that writeToParcel writes them.
         */
        override fun createFromParcel(parcel: Parcel) = PartModel(parcel.readLong(),parcel.readInt(),parcel.readInt(),parcel.readInt(),parcel.readInt())

        override fun newArray(size: Int) = arrayOfNulls<PartModel?>(size)
    }
}
