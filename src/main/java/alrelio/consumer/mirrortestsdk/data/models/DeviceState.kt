/*
 * Holds one device state record and passes it through a Parcel. writeToParcel writes the fields in
 * constructor order, and CREATOR reads them back by position, so the two must stay aligned.
 */
package alrelio.consumer.mirrortestsdk.data.models

import android.os.Parcel
import android.os.Parcelable

data class DeviceState(
    var deviceStateID: Int =0,
    var deviceState: String? = null,
    var description: String? =null,
    var isActive: Int=0,
    var createdDate: String? = null,
    var updatedDate: String? = null,
    var deviceStateMeta: DeviceStateMeta? = null
):Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(deviceStateID)
        parcel.writeString(deviceState)
        parcel.writeString(description)
        parcel.writeInt(isActive)
        parcel.writeString(createdDate)
        parcel.writeString(updatedDate)
        // The optional deviceStateMeta is preceded by a 1 flag when present, or written as a lone
        // 0 when null, which matches the flag check in createFromParcel.
        if (deviceStateMeta!=null) {

            parcel.writeInt(1)
            deviceStateMeta!!.writeToParcel(parcel, 0)
        }else{
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeviceState> {
        override fun createFromParcel(parcel: Parcel): DeviceState {
            // Reads the ints and strings in the order they were written, because one read out of
            // order would shift every field after it.
            return DeviceState(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt()!=0) DeviceStateMeta.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<DeviceState?> {
            return arrayOfNulls(size)
        }
    }
}
