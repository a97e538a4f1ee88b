package alrelio.consumer.mirrortestsdk.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The consumer product a plan or device check refers to; only its ID is read.
 */
data class ConsumerProduct(
    @SerializedName("ConsumerProductID")
    val consumerProductID: Int? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<ConsumerProduct> {
        override fun createFromParcel(parcel: Parcel): ConsumerProduct = ConsumerProduct(parcel)

        override fun newArray(size: Int): Array<ConsumerProduct?> = arrayOfNulls(size)
    }

    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as Int?
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(consumerProductID)
    }
}
