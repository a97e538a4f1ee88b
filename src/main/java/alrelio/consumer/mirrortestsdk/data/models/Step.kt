package alrelio.consumer.mirrortestsdk.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** One step of a config instruction list (CoolingPeriodDetails.steps): bold text, then its description. */
data class Step(
    @SerializedName("StepText")
    val stepText: String?,
    @SerializedName("StepDescription")
    val stepDescription: String?
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<Step> {
        override fun createFromParcel(parcel: Parcel): Step {
            return Step(parcel)
        }

        override fun newArray(size: Int): Array<Step?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads in the order writeToParcel writes, stepText then stepDescription. Null strings come
     * back as null.
     */
    constructor(parcel: Parcel) : this(
        stepText = parcel.readString(),
        stepDescription = parcel.readString()
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Keep this order in step with the parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(stepText)
        parcel.writeString(stepDescription)
    }
}
