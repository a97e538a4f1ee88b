/*
 * Holds a status code and three optional PerformanceDetails blocks (battery, cpu and gpu), read
 * from JSON by Gson under the SerializedName keys and passed between Android components as a
 * Parcelable. Each nullable field is written as an int flag, 1 when present and 0 when null,
 * followed by its payload when present. Creator reads the fields back in the same order: status,
 * battery, cpu, gpu.
 */
package alrelio.consumer.diagnosissdk.diagnosis.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import alrelio.consumer.diagnosissdk.diagnosis.model.event.BaseEvent

data class PerformanceEvent(
    @SerializedName("status") var status: Int? = 0,
    @SerializedName("battery") var battery: PerformanceDetails? = null,
    @SerializedName("cpu") var cpu: PerformanceDetails? = null,
    @SerializedName("gpu") var gpu: PerformanceDetails? = null
):BaseEvent(), Parcelable {
    override fun describeContents() = 0

    /**
     * Any field added or reordered here needs the same change in createFromParcel, or every later
     * read shifts.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        status?.let {
            writeInt(1)
            writeInt(it)
        } ?: writeInt(0)
        battery?.let {
            writeInt(1)
            it.writeToParcel(this, 0)
        } ?: writeInt(0)
        cpu?.let {
            writeInt(1)
            it.writeToParcel(this, 0)
        } ?: writeInt(0)
        gpu?.let {
            writeInt(1)
            it.writeToParcel(this, 0)
        } ?: writeInt(0)
    }

    class Creator : Parcelable.Creator<PerformanceEvent> {
        /**
         * Example: with status null and only cpu set, the parcel holds 0, 0, 1, cpu payload, 0, so
         * status, battery and gpu come back null.
         */
        override fun createFromParcel(source: Parcel): PerformanceEvent = PerformanceEvent(
            if (source.readInt() != 0) source.readInt() else null,
            if (source.readInt() != 0) PerformanceDetails.CREATOR.createFromParcel(source) else null,
            if (source.readInt() != 0) PerformanceDetails.CREATOR.createFromParcel(source) else null,
            if (source.readInt() != 0) PerformanceDetails.CREATOR.createFromParcel(source) else null
        )

        override fun newArray(size: Int): Array<PerformanceEvent?> = arrayOfNulls(size)
    }

    companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PerformanceEvent> = Creator()
    }
}
