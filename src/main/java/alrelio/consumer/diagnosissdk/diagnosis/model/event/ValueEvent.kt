/*
 * Pairs a nullable status code with a nullable float value, named for Gson, and carries both
 * through an Android Parcel. writeToParcel emits a presence flag for each field, followed by the
 * value when it is set. The Creator reads them back in the same order.
 */
package alrelio.consumer.diagnosissdk.diagnosis.model.event

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ValueEvent(@SerializedName("Status") var status: Int? = 0,
                      @SerializedName("Value") var value: Float? = 0.0f)
    : BaseEvent(), Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * With status 0 and a null value, the parcel receives 1, 0, 0; the trailing 0 tells the reader
     * to skip the float.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            if (status != null) {
                writeInt(1)
                writeInt(status!!)
            } else {
                writeInt(0)
            }
            if (value != null) {
                writeInt(1)
                writeFloat(value!!)
            } else {
                writeInt(0)
            }
        }
    }

    class Creator : Parcelable.Creator<ValueEvent> {

        override fun createFromParcel(source: Parcel): ValueEvent {
            return ValueEvent(status = if (source.readInt() != 0) source.readInt() else null,
                    value = if (source.readInt() != 0) source.readFloat() else null)
        }

        override fun newArray(size: Int): Array<ValueEvent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ValueEvent> = Creator()
    }
}
