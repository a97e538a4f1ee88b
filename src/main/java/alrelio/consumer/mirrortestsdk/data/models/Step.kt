package alrelio.consumer.mirrortestsdk.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * One step of the cooling-period instructions: a bold title part and its description.
 */
data class Step(
    @SerializedName("StepText")
    val stepText: String? = null,
    @SerializedName("StepDescription")
    val stepDescription: String? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<Step> {
        override fun createFromParcel(parcel: Parcel): Step = Step(parcel)

        override fun newArray(size: Int): Array<Step?> = arrayOfNulls(size)
    }

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(stepText)
        parcel.writeString(stepDescription)
    }
}
