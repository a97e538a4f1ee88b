/*
 * Pairs an optional Wtg with an optional PerformanceEvent, read from JSON under the keys wtg and
 * evaluation, and parcels both using the same presence-flag scheme as PerformanceEvent.
 */
package alrelio.consumer.diagnosissdk.diagnosis.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PerformanceResult(
    @SerializedName("wtg") var wtg: Wtg? = null,
    @SerializedName("evaluation") var performanceEvent: PerformanceEvent? = null
):Parcelable {
    override fun describeContents() = 0

    /**
     * Wtg is written before the event, and createFromParcel must read them in that order, handing
     * each payload to that type's CREATOR.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        wtg?.let {
            writeInt(1)
            it.writeToParcel(this, 0)
        } ?: writeInt(0)
        performanceEvent?.let {
            writeInt(1)
            it.writeToParcel(this, 0)
        } ?: writeInt(0)
    }

    class Creator : Parcelable.Creator<PerformanceResult> {
        override fun createFromParcel(source: Parcel): PerformanceResult = PerformanceResult(
            if (source.readInt() != 0) Wtg.CREATOR.createFromParcel(source) else null,
            if (source.readInt() != 0) PerformanceEvent.CREATOR.createFromParcel(source) else null
        )

        override fun newArray(size: Int): Array<PerformanceResult?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PerformanceResult> = Creator()
    }
}
