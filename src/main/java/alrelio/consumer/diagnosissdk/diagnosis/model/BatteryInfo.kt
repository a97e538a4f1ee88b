/*
 * Carries a battery snapshot that can cross an Android Parcel. writeToParcel and createFromParcel
 * share one field order, so any field change must be made in both.
 */
package alrelio.consumer.diagnosissdk.diagnosis.model

import android.os.Parcel
import android.os.Parcelable

data class BatteryInfo(
    var level: Int? = 0,
    var temprature: Float? = 0F,
    var voltage: String? = "",
    var capacity: Double? = 0.0,
    var health: String? = "",
    var status: String? = ""
):Parcelable {

    override fun writeToParcel(parcel: Parcel, i: Int) {
        // Each nullable number is preceded by a marker int: 1 then the value, or 0 alone, so a
        // null level comes back as null rather than 0.
        level?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        }?:parcel.writeInt(0)
        temprature?.let {
            parcel.writeInt(1)
            parcel.writeFloat(it)
        }?:parcel.writeInt(0)
        // Strings need no marker because Parcel.writeString records null itself.
        parcel.writeString(voltage)
        capacity?.let {
            parcel.writeInt(1)
            parcel.writeDouble(it)
        }?:parcel.writeInt(0)
        parcel.writeString(health)
        parcel.writeString(status)
    }

    companion object CREATOR : Parcelable.Creator<BatteryInfo> {
        /**
         * Reads follow the write order, and each marker is read before deciding whether a value
         * follows.
         */
        override fun createFromParcel(parcel: Parcel) = BatteryInfo(
                level = if (parcel.readInt() != 0) parcel.readInt() else null,
                temprature = if (parcel.readInt() != 0) parcel.readFloat() else null,
                voltage = parcel.readString(),
                capacity = if (parcel.readInt() != 0) parcel.readDouble() else null,
                health = parcel.readString(),
                status = parcel.readString()
        )

        override fun newArray(size: Int): Array<BatteryInfo?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

}
