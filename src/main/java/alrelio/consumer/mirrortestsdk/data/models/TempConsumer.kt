/*
 * Holds a temporary consumer record (id, identity, device token and type, registration source,
 * creation date, auth value) and lets it travel in an Android Parcel. writeToParcel and
 * Creator.createFromParcel must handle the same fields in the same order, because a Parcel carries
 * no field names.
 */
package alrelio.consumer.mirrortestsdk.data.models

import android.os.Parcel
import android.os.Parcelable

data class TempConsumer(
    var tempConsumerID: Int? = 0,
    var uniqueIdentity: String? = null,
    var deviceToken: String? = null,
    var deviceType: String? = null,
    var firstRegisteredFrom: String? = null,
    var createdDate: String? = null,
    var tempAuth: String? = null
):Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A leading flag marks whether the nullable id follows.
        val consumerID = tempConsumerID
        if (consumerID != null) {
            parcel.writeInt(1)
            parcel.writeInt(consumerID)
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

    class Creator : Parcelable.Creator<TempConsumer> {
        override fun createFromParcel(parcel: Parcel): TempConsumer {
            // The flag is read first. A nonzero flag means the next int is the id; otherwise the
            // id stays null. The six strings then follow in the order they were written.
            return TempConsumer(
                if (parcel.readInt() != 0) parcel.readInt() else null,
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

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TempConsumer> = Creator()
    }
}
