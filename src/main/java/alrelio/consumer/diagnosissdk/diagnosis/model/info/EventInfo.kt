/*
 * Pairs a name and a value string with an Int resource and makes the three Parcelable, writing and
 * reading the fields in the same order.
 */
package alrelio.consumer.diagnosissdk.diagnosis.model.info

import android.os.Parcel
import android.os.Parcelable

data class EventInfo(
    var name: String? = null,
    var value: String? = null,
    var resource: Int? = 0) : Parcelable {
    companion object CREATOR : Parcelable.Creator<EventInfo> {
        override fun createFromParcel(parcel: Parcel): EventInfo {
            return EventInfo(parcel)
        }

        override fun newArray(size: Int): Array<EventInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The strings go first. Resource is written as a flag of 1 followed by its value, or as a lone
     * 0 when null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(value)
        if(resource != null) {
            parcel.writeInt(1)
            parcel.writeInt(resource!!)
        } else {
            parcel.writeInt(0)
        }
    }

    /**
     * Reading mirrors that layout, so a flag of 0 restores resource as null instead of the 0
     * default.
     */
    private constructor(parcel: Parcel) : this() {
        name = parcel.readString()
        value = parcel.readString()
        resource = if(parcel.readInt() != 0) parcel.readInt() else null
    }

}
