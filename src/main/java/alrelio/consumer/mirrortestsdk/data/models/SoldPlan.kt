package alrelio.consumer.mirrortestsdk.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The sold plan of a consumer; only its ID is read.
 */
data class SoldPlan(
    @SerializedName("SoldPlanID")
    val soldPlanID: Int? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<SoldPlan> {
        override fun createFromParcel(parcel: Parcel): SoldPlan = SoldPlan(parcel)

        override fun newArray(size: Int): Array<SoldPlan?> = arrayOfNulls(size)
    }

    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as Int?
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(soldPlanID)
    }
}
