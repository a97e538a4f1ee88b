package alrelio.consumer.mirrortestsdk.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** The plan sold for the consumer's device, as nested in the carrier-integration responses. */
data class SoldPlan(
    @SerializedName("SoldPlanID")
    val soldPlanID: Int? = 0
) : Parcelable {
    /**
     * Naming the companion CREATOR gives the static CREATOR field that Parcelable requires.
     */
    companion object CREATOR : Parcelable.Creator<SoldPlan> {
        override fun createFromParcel(parcel: Parcel): SoldPlan {
            return SoldPlan(parcel)
        }

        override fun newArray(size: Int): Array<SoldPlan?> {
            return arrayOfNulls(size)
        }
    }

    /** A leading int flag marks whether the id follows, as in Plan. */
    constructor(parcel: Parcel) : this(
        soldPlanID = if (parcel.readInt() != 0) parcel.readInt() else null
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Changing this layout without changing the parcel constructor would misread every field that
     * follows.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (soldPlanID != null) {
            parcel.writeInt(1)
            parcel.writeInt(soldPlanID)
        } else {
            parcel.writeInt(0)
        }
    }
}
