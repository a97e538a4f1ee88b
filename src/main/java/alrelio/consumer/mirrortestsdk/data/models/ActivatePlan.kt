/*
 * Holds a plan-activation result whose fields Gson maps from JSON keys, including the capitalized
 * Description and Title, and parcels it for passing between components. Each nullable nested
 * object goes behind an int flag, 1 when present and 0 when absent. The reader checks that flag
 * before it tries to read the nested object.
 */
package alrelio.consumer.mirrortestsdk.data.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ActivatePlan(
    @field:SerializedName("consumerProduct")
    val consumerProduct: ConsumerProduct?,
    @field:SerializedName("Description")
    val description: String?,
    @field:SerializedName("soldPlan")
    val soldPlan: SoldPlan?,
    @field:SerializedName("Title")
    val title: String
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The flag must come before the nested data. If it were dropped, the reader would consume
        // part of consumerProduct as the flag and every later field would be misaligned.
        if (consumerProduct != null) {
            dest.writeInt(1)
            consumerProduct.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(description)
        if (soldPlan != null) {
            dest.writeInt(1)
            soldPlan.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(title)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ActivatePlan> {
        override fun createFromParcel(parcel: Parcel): ActivatePlan {
            // Arguments are read in write order. The !! on title holds for parcels written by
            // writeToParcel, which writes a non-null String there, but a null at that slot would
            // throw.
            return ActivatePlan(
                parcel.readInt().let { if (it == 0) null else ConsumerProduct.CREATOR.createFromParcel(parcel) },
                parcel.readString(),
                parcel.readInt().let { if (it == 0) null else SoldPlan.CREATOR.createFromParcel(parcel) },
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ActivatePlan?> {
            return arrayOfNulls(size)
        }
    }
}
