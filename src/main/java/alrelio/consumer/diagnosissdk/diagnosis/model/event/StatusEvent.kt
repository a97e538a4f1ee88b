/*
 * Wraps one nullable status integer, named Status for Gson, and parcels it as a presence flag plus
 * the value when it is set.
 */
package alrelio.consumer.diagnosissdk.diagnosis.model.event

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class StatusEvent(@SerializedName("Status") var status: Int? = 0) : BaseEvent(),
        Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            // A status of 7 is written as 1, 7, while a null status is written as a lone 0.
            when {
                status != null -> {
                    writeInt(1)
                    writeInt(status!!)
                }
                else -> {
                    writeInt(0)
                }
            }
        }
    }

    class Creator : Parcelable.Creator<StatusEvent> {

        override fun createFromParcel(source: Parcel): StatusEvent {
            // A zero flag means nothing else was written for this field, so no value is read and
            // status stays null.
            return StatusEvent(status = if (source.readInt() != 0) source.readInt() else null)
        }

        override fun newArray(size: Int): Array<StatusEvent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<StatusEvent> = Creator()
    }
}
