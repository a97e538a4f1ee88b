/*
 * Makes an access-token record parcelable so it can pass between Android components. writeToParcel
 * and createFromParcel must keep the same field order (id, ttl, created, eId), because a Parcel is
 * read back in the order it was written.
 */
package alrelio.consumer.mirrortestsdk.data.models

import android.os.Parcel
import android.os.Parcelable

data class AccessToken(
    var id: String? = null,
    var ttl: Int = 0,
    var created: String? = null,
    var eId: Int = 0
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(ttl)
        parcel.writeString(created)
        parcel.writeInt(eId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AccessToken> {
        override fun createFromParcel(parcel: Parcel): AccessToken {
            // Reads fields in write order. A null id or created round-trips as null, since
            // writeString accepts null and readString then returns it.
            return AccessToken(
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<AccessToken?> {
            return arrayOfNulls(size)
        }
    }
}
