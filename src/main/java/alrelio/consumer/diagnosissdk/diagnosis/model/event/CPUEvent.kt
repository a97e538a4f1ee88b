/*
 * Holds a CPU snapshot (status, core count and minimum, maximum and current frequency) that Gson
 * maps to the JSON keys in @SerializedName and that Android can pass through a Parcel.
 * writeToParcel and Creator.createFromParcel must agree on field order and types, so changing one
 * requires changing the other. The CREATOR companion field is how the framework finds the Creator.
 */
package alrelio.consumer.diagnosissdk.diagnosis.model.event

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CPUEvent(@SerializedName("Status") var status: Int? = 0, @SerializedName("TotalCores") var totalCores: Int? = 0, @SerializedName("MinFrequency") var minFrequency: Float? = 0f, @SerializedName("MaxFrequency") var maxFrequency: Float? = 0f, @SerializedName("CurrentFrequency") var currentFreq:Float? = 0f): BaseEvent(),
    Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    // Each nullable value is preceded by a presence flag (1 = present, 0 = null).
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (status != null) {
            dest.writeInt(1)
            // The !! is needed because Kotlin cannot smart-cast a mutable property after the null
            // check above.
            dest.writeInt(status!!)
        } else {
            dest.writeInt(0)
        }
        if (totalCores != null) {
            dest.writeInt(1)
            dest.writeInt(totalCores!!)
        } else {
            dest.writeInt(0)
        }
        if (minFrequency != null) {
            dest.writeInt(1)
            dest.writeFloat(minFrequency!!)
        } else {
            dest.writeInt(0)
        }
        if (maxFrequency != null) {
            dest.writeInt(1)
            dest.writeFloat(maxFrequency!!)
        } else {
            dest.writeInt(0)
        }
        if (currentFreq != null) {
            dest.writeInt(1)
            dest.writeFloat(currentFreq!!)
        } else {
            dest.writeInt(0)
        }

    }

    class Creator : Parcelable.Creator<CPUEvent> {
        override fun createFromParcel(source: Parcel): CPUEvent {
            // Arguments evaluate left to right, so each flag is read just before its value. For
            // example, a null status and 8 cores arrive as 0, 1, 8, which gives status null and
            // totalCores 8.
            return CPUEvent(
                if (source.readInt() != 0) source.readInt() else null,
                if (source.readInt() != 0) source.readInt() else null,
                if (source.readInt() != 0) source.readFloat() else null,
                if (source.readInt() != 0) source.readFloat() else null,
                if (source.readInt() != 0) source.readFloat() else null
                )
        }

        override fun newArray(size: Int): Array<CPUEvent?> {
            return kotlin.arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CPUEvent> = Creator()
    }
}
