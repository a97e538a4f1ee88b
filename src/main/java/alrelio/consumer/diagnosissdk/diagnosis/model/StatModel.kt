/*
 * Holds a seconds value, a time difference, a frequency and a usage figure, parcelled as four
 * primitives in a fixed order with no null flags.
 */
package alrelio.consumer.diagnosissdk.diagnosis.model

import android.os.Parcel
import android.os.Parcelable

import alrelio.consumer.diagnosissdk.support.CpuInfoReader

data class StatModel(
    val seconds: Long = 0,
    var totalTimeDiff: Int = 0,
    var hertz: Float = CpuInfoReader().getCurrentFrequency(0),
    var usage: Float = 0f
) :
    Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(seconds)
        writeInt(totalTimeDiff)
        writeFloat(hertz)
        writeFloat(usage)
    }

    class Creator : Parcelable.Creator<StatModel> {
        /**
         * Here hertz is passed explicitly, so rebuilding from a parcel does not run the
         * CpuInfoReader default.
         */
        override fun createFromParcel(source: Parcel): StatModel = StatModel(
            source.readLong(),
            source.readInt(),
            source.readFloat(),
            source.readFloat())

        override fun newArray(size: Int): Array<StatModel?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StatModel> = Creator()
    }
}
