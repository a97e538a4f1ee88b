/*
 * Holds one integer ID, filled by Gson from the JSON key ConsumerServiceRequestID, and lets it
 * travel between Android components inside a Parcel.
 */
package alrelio.consumer.mirrortestsdk.data.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ConsumerServiceRequest(@SerializedName("ConsumerServiceRequestID") val consumerServiceRequestID: Int = 0
) : Parcelable {
    /**
     * Reads back the single int that writeToParcel writes; without arguments the ID defaults to 0.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(consumerServiceRequestID)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ConsumerServiceRequest> {
        override fun createFromParcel(parcel: Parcel): ConsumerServiceRequest {
            return ConsumerServiceRequest(parcel)
        }

        override fun newArray(size: Int): Array<ConsumerServiceRequest?> {
            return arrayOfNulls(size)
        }
    }
}
