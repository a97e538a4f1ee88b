/*
 * Holds a nullable status code and nullable total and available floats, named for Gson, and moves
 * them through an Android Parcel. Each field goes out as an int presence flag, then its int or
 * float value only when it is set. The Creator mirrors that order and type for each field, so
 * changing a write on one side shifts how every later field decodes.
 */
package alrelio.consumer.diagnosissdk.diagnosis.model.event

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class StorageEvent(@SerializedName("Status") var status: Int? = 0,
                        @SerializedName("Total") var total: Float? = 0.0f,
                        @SerializedName("Available") var available: Float? = 0.0f) : BaseEvent(),
        Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            if (status != null) {
                writeInt(1)
                writeInt(status!!)
            } else {
                writeInt(0)
            }
            if (total != null) {
                writeInt(1)
                writeFloat(total!!)
            } else {
                writeInt(0)
            }
            if (available != null) {
                writeInt(1)
                writeFloat(available!!)
            } else {
                writeInt(0)
            }
        }
    }

    class Creator : Parcelable.Creator<StorageEvent> {

        override fun createFromParcel(source: Parcel): StorageEvent {
            // Flags are read with readInt, while values use readInt or readFloat to match what was
            // written. For example, status=1, total=null and available=3.5f arrive as 1, 1, 0, 1,
            // 3.5.
            return StorageEvent(status = if (source.readInt() != 0) source.readInt() else null,
                    total = if (source.readInt() != 0) source.readFloat() else null,
                    available = if (source.readInt() != 0) source.readFloat() else null)
        }

        override fun newArray(size: Int): Array<StorageEvent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<StorageEvent> = Creator()
    }
}
