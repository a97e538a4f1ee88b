/*
 * Holds three nullable integer readings, mapped to JSON names for Gson, and moves them through an
 * Android Parcel. Each field is written as an int presence flag, followed by its value only when
 * the field is set. The Creator reads the flags and values back in the same field order, so a null
 * arrives as null rather than the default 0.
 */
package alrelio.consumer.diagnosissdk.diagnosis.model.event

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ShakeEvent(@SerializedName("Status") var status: Int? = 0,
                      @SerializedName("AccelerometerStatus") var accStatus: Int? = 0,
                      @SerializedName("GyroscopeValue") var gyroStatus: Int? = 0)
    : BaseEvent(), Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * For status=2, accStatus=null and gyroStatus=5, the parcel receives 1, 2, 0, 1, 5.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            if (status != null) {
                writeInt(1)
                writeInt(status!!)
            } else {
                writeInt(0)
            }
            if (accStatus != null) {
                writeInt(1)
                writeInt(accStatus!!)
            } else {
                writeInt(0)
            }
            if (gyroStatus != null) {
                writeInt(1)
                writeInt(gyroStatus!!)
            } else {
                writeInt(0)
            }
        }
    }

    class Creator : Parcelable.Creator<ShakeEvent> {

        override fun createFromParcel(source: Parcel): ShakeEvent {
            // Kotlin evaluates the named arguments in the order they are written, which keeps each
            // flag readInt paired with the value that follows it.
            return ShakeEvent(status = if (source.readInt() != 0) source.readInt() else null,
                    accStatus = if (source.readInt() != 0) source.readInt() else null,
                    gyroStatus = if (source.readInt() != 0) source.readInt() else null)
        }

        override fun newArray(size: Int): Array<ShakeEvent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ShakeEvent> = Creator()
    }
}
