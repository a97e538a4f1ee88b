/*
 * Holds a temporary consumer record, an optional integer ID plus six optional strings, and lets
 * Android pass it between components as a Parcelable. writeToParcel and CREATOR.createFromParcel
 * must stay mirror images: the ID goes first behind a presence flag, then the strings in
 * constructor order.
 */
package alrelio.consumer.diagnosissdk.diagnosis.model

import android.os.Parcel
import android.os.Parcelable

data class TempConsumer(var tempConsumerID: Int? = 0, var uniqueIdentity: String? = null, var deviceToken: String? = null, var deviceType: String? = null, var firstRegisteredFrom: String? = null, var createdDate: String? = null, var tempAuth: String? = null): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A leading 1 or 0 marks whether an ID follows, so a null ID comes back as null rather
        // than the default 0.
        if (tempConsumerID != null) {
            parcel.writeInt(1)
            parcel.writeInt(tempConsumerID!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(uniqueIdentity)
        parcel.writeString(deviceToken)
        parcel.writeString(deviceType)
        parcel.writeString(firstRegisteredFrom)
        parcel.writeString(createdDate)
        parcel.writeString(tempAuth)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TempConsumer> {
        override fun createFromParcel(parcel: Parcel): TempConsumer {
            var tempConsumerID: Int? = null
            if (parcel.readInt() != 0) {
                tempConsumerID = parcel.readInt()
            }
            // Kotlin evaluates arguments left to right, so the six readString calls fill the
            // fields in the order they were written.
            return TempConsumer(
                tempConsumerID,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<TempConsumer?> {
            return arrayOfNulls(size)
        }
    }
}
