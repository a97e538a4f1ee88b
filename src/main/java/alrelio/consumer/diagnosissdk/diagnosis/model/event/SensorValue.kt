/*
 * Carries a nullable string key and value through an Android Parcel. writeToParcel writes the key
 * and then the value, and the Creator reads them back in that same order, so both sides must
 * change together.
 */
package alrelio.consumer.diagnosissdk.diagnosis.model.event

import android.os.Parcel
import android.os.Parcelable

data class SensorValue(
        var key: String? = null,
        var value: String? = null
) : BaseEvent(), Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcel.writeString accepts null, so a missing key or value needs no presence flag here.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(value)
    }

    class Creator : Parcelable.Creator<SensorValue> {

        override fun createFromParcel(source: Parcel): SensorValue {
            return SensorValue(key = source.readString(),
                    value = source.readString())
        }

        override fun newArray(size: Int): Array<SensorValue?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SensorValue> = Creator()
    }
}
