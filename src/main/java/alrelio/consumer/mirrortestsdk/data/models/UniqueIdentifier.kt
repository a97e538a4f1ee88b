/*
 * Pairs a nullable key with a nullable value and makes the pair parcelable, writing the key before
 * the value.
 */
package alrelio.consumer.mirrortestsdk.data.models

import android.os.Parcel
import android.os.Parcelable

data class UniqueIdentifier(var uniqueKey: String?, var uniqueValue: String?) :Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uniqueKey)
        parcel.writeString(uniqueValue)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<UniqueIdentifier> {
        override fun createFromParcel(parcel: Parcel): UniqueIdentifier {
            // The two strings are read in write order, key first and then value; reading them in
            // the other order would swap the fields without any error.
            return UniqueIdentifier(
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<UniqueIdentifier?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UniqueIdentifier> = Creator()
    }
}
