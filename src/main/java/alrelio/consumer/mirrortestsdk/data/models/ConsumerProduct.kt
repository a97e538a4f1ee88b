package alrelio.consumer.mirrortestsdk.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** The consumer's registered device, as nested in the carrier-integration responses. */
data class ConsumerProduct(
    @SerializedName("ConsumerProductID")
    val consumerProductID: Int? = 0
) : Parcelable {
    /**
     * Naming the companion CREATOR gives the static CREATOR field that Parcelable requires.
     */
    companion object CREATOR : Parcelable.Creator<ConsumerProduct> {
        override fun createFromParcel(parcel: Parcel): ConsumerProduct {
            return ConsumerProduct(parcel)
        }

        override fun newArray(size: Int): Array<ConsumerProduct?> {
            return arrayOfNulls(size)
        }
    }

    /** A leading int flag marks whether the id follows, as in Plan. */
    constructor(parcel: Parcel) : this(
        consumerProductID = if (parcel.readInt() != 0) parcel.readInt() else null
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Changing this layout without changing the parcel constructor would misread every field that
     * follows.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (consumerProductID != null) {
            parcel.writeInt(1)
            parcel.writeInt(consumerProductID)
        } else {
            parcel.writeInt(0)
        }
    }
}
