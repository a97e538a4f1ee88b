/*
 * A Parcelable record of a named entry with a status, an optional list of EventInfo and an
 * expansion flag. writeToParcel and Creator.createFromParcel must keep the same field order: name,
 * status with a presence marker, the event list with a presence marker and size, then isExpanded.
 */
package alrelio.consumer.diagnosissdk.diagnosis.model

import android.os.Parcel
import android.os.Parcelable
import alrelio.consumer.diagnosissdk.diagnosis.model.info.EventInfo

data class HistoryData(
    var name: String? = null,
    var status: Int? = 0,
    var eventData: ArrayList<EventInfo>? = null,
    var isExpanded: Boolean = false

) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        // Writes a 1 or 0 marker before the value, so the reader can restore null instead of 0.
        if (status != null) {
            parcel.writeInt(1)
            parcel.writeInt(status!!)
        } else {
            parcel.writeInt(0)
        }
        if (eventData != null) {
            parcel.writeInt(1)
            val arraySize = eventData!!.size
            parcel.writeInt(arraySize)
            for (pos in 0 until arraySize) {
                // Each EventInfo writes itself inline, so EventInfo.CREATOR must read back exactly
                // these bytes.
                eventData!![pos].writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(if (isExpanded) 1 else 0)
    }

    class Creator : Parcelable.Creator<HistoryData> {

        override fun createFromParcel(parcel: Parcel): HistoryData {
            val name = parcel.readString()
            val status: Int?
            status = if (parcel.readInt() != 0) {
                parcel.readInt()
            } else {
                null
            }
            var eventData: ArrayList<EventInfo>? = null
            if (parcel.readInt() != 0) {
                val dataSize = parcel.readInt()
                eventData = ArrayList(dataSize)
                // Counts down from dataSize to 1, so it reads exactly dataSize events; a size of 0
                // gives an empty list rather than null.
                for (i in dataSize downTo 1) eventData.add(EventInfo.CREATOR.createFromParcel(parcel))
            }
            val isExpanded = parcel.readInt() != 0
            return HistoryData(name, status, eventData, isExpanded)
        }

        override fun newArray(size: Int): Array<HistoryData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HistoryData> = Creator()
    }
}
