/*
 * Groups history records under an id and name, and writes the group and all its nested records
 * into one Android Parcel. Each HistoryData element writes itself inline, so the reader must
 * rebuild the elements in the same order.
 */
package alrelio.consumer.diagnosissdk.diagnosis.model

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

data class DiagnosisGroup(var groupId: Int? = 0, var groupName: String? = null, var historyData: List<HistoryData?>? = emptyList()):Parcelable {

    override fun writeToParcel(parcel: Parcel, i: Int) {
        groupId?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        }?:parcel.writeInt(0)
        parcel.writeString(groupName)
        // The list layout is a marker, the size, then a marker plus data for each element; [a,
        // null] writes 1, 2, 1, a's fields, 0. A null list writes only 0, while an empty list
        // writes 1, 0.
        historyData?.let { parcel.writeInt(1)
            parcel.writeInt(it.size)
            for (i in it) {
                i?.let {
                    parcel.writeInt(1)
                    it.writeToParcel(parcel, 0)
                }?:parcel.writeInt(0)
            }
        }?:parcel.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<DiagnosisGroup> {
        override fun createFromParcel(parcel: Parcel) = DiagnosisGroup(
                groupId = if (parcel.readInt() != 0) parcel.readInt() else null,
                groupName = parcel.readString(),
                historyData = if (parcel.readInt() != 0) parcel.run {
                    val size = readInt()
                    var list: ArrayList<HistoryData?>? = ArrayList(size)
                    for (i in 0 until size) {
                        // A 0 marker gives a null slot, so list positions stay as written.
                        list?.add(if (readInt() != 0) HistoryData.CREATOR.createFromParcel(parcel)  else null)
                    }
                    list
                } else null
        )

        override fun newArray(size: Int): Array<DiagnosisGroup?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int {
        return 0
    }

}
