/*
 * Carries a charging status, a charging-type string and a charging flag, which Gson serializes and
 * which is parcelled in the same field order in writeToParcel and Creator: status flag and value,
 * then the string, then the boolean flag and value.
 */
package alrelio.consumer.diagnosissdk.diagnosis.model.event

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ChargingEvent(@SerializedName("Status") var status: Int? = 0, @SerializedName("ChargingType") var chargingType:String? = null, @SerializedName("isCharging") var isCharging:Boolean? = null): BaseEvent(),Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    // Each nullable number is preceded by a presence flag (1 = present, 0 = null).
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (status != null) {
            dest.writeInt(1)
            dest.writeInt(status!!)
        } else {
            dest.writeInt(0)
        }
        // The string gets no presence flag because writeString encodes null itself and readString
        // returns it.
        dest.writeString(chargingType)
        if (isCharging != null) {
            dest.writeInt(1)
            // The boolean is stored as an int, so a present false is written as 1, 0 and reads
            // back through != 0 as false.
            dest.writeInt(if (isCharging!!) 1 else 0)
        } else {
            dest.writeInt(0)
        }


    }

    class Creator : Parcelable.Creator<ChargingEvent> {
        override fun createFromParcel(source: Parcel): ChargingEvent {
            return ChargingEvent(
                if (source.readInt() != 0) source.readInt() else null,
                source.readString(),
                if (source.readInt() != 0) source.readInt() != 0 else null
            )
        }

        override fun newArray(size: Int): Array<ChargingEvent?> {
            return kotlin.arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChargingEvent> = Creator()
    }
}
