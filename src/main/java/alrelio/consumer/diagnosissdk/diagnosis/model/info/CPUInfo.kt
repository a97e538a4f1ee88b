/*
 * Carries a CPU's core count and its minimum, maximum and current clock strings, packed into a
 * Parcel so it can travel between Android components.
 */
package alrelio.consumer.diagnosissdk.diagnosis.model.info

import android.os.Parcel
import android.os.Parcelable

data class CPUInfo(
    var noOfCores: Int? = 0,
    var minClock: String? = "",
    var maxClock: String? = "",
    var currClock: String? = ""
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<CPUInfo> {
        override fun createFromParcel(parcel: Parcel): CPUInfo {
            return CPUInfo(parcel)
        }

        override fun newArray(size: Int): Array<CPUInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The core count goes out as a 1/0 presence flag and then the value, so 8 cores writes [1, 8]
     * and null writes [0]. The three clock strings follow in a fixed order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if(noOfCores != null) {
            parcel.writeInt(1)
            parcel.writeInt(noOfCores!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(minClock)
        parcel.writeString(maxClock)
        parcel.writeString(currClock)
    }

    private constructor(parcel: Parcel) : this() {
        noOfCores = if(parcel.readInt() != 0) parcel.readInt() else null
        minClock = parcel.readString()
        maxClock = parcel.readString()
        currClock = parcel.readString()
    }

}
