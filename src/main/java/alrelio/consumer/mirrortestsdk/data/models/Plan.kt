/*
 * Describes a plan by numeric ID, internal name and display name, read by Gson from JSON and
 * carried through an Android Parcel. The nullable ID is written as a presence flag followed by the
 * value.
 */
package alrelio.consumer.mirrortestsdk.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Plan(
    @SerializedName("PlanID")
    val planID: Int? = 0,
    @SerializedName("Name")
    val name: String?,
    @SerializedName("DisplayName")
    val displayName: String?
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<Plan> {
        override fun createFromParcel(parcel: Parcel): Plan {
            return Plan(parcel)
        }

        override fun newArray(size: Int): Array<Plan?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads the flag first: for ID 7 the parcel holds 1 then 7, while a 0 flag gives a null ID and
     * reads no value.
     */
    constructor(parcel: Parcel) : this(
        planID = if (parcel.readInt() != 0) parcel.readInt() else null,
        name = parcel.readString(),
        displayName = parcel.readString()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (planID != null) {
            parcel.writeInt(1)
            parcel.writeInt(planID)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(name)
        parcel.writeString(displayName)
    }
}
