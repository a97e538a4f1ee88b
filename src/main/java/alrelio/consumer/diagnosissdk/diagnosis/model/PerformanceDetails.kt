/*
 * A nullable status, score and issue list that Gson maps by JSON key, and that also passes through
 * a Parcel with an int presence flag ahead of each field so nulls survive the round trip.
 */
package alrelio.consumer.diagnosissdk.diagnosis.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

@SuppressLint("ParcelCreator")
data class PerformanceDetails(
    @SerializedName("status")
    var status: Int? = 0,
    @SerializedName("score")
    var score: Double? = 100.0,
    @SerializedName("issues")
    var issues: ArrayList<String>? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes flag 1 then the value when the field is set, or flag 0 alone when it is null;
        // createFromParcel must read in this same order.
        status?.let { value ->
            parcel.writeInt(1)
            parcel.writeInt(value)
        } ?: let { parcel.writeInt(0) }
        score?.let { value ->
            parcel.writeInt(1)
            parcel.writeDouble(value)
        } ?: let { parcel.writeInt(0) }
        issues?.let { list ->
            parcel.writeInt(1)
            // The size goes before the strings so the reader knows the count: ["a","b"] writes 1,
            // 2, "a", "b".
            parcel.writeInt(list.size)
            list.onEach { parcel.writeString(it) }
        } ?: let { parcel.writeInt(0) }
    }

    companion object CREATOR : Parcelable.Creator<PerformanceDetails> {
        override fun createFromParcel(parcel: Parcel): PerformanceDetails {
            // Locals start as null, so a zero flag yields null rather than the constructor
            // defaults 0 and 100.0.
            var status: Int? = null
            var score: Double? = null
            var issues: ArrayList<String>? = null
            if (parcel.readInt() != 0) {
                status = parcel.readInt()
            }
            if (parcel.readInt() != 0) {
                score = parcel.readDouble()
            }
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                issues = arrayListOf()
                // A null string read back from the parcel is stored as an empty string.
                repeat(size) { issues.add(parcel.readString() ?: "") }
            }
            return PerformanceDetails(status, score, issues)
        }

        override fun newArray(size: Int): Array<PerformanceDetails?> {
            return arrayOfNulls(size)
        }
    }
}
