/*
 * Holds four strings and a list of Step items, filled by Gson from their JSON keys, and flattens
 * them into a Parcel in one fixed order: buttonText, stepTitle, the step count and each step,
 * title, then description. The parcel constructor reads in exactly that order, so a change on one
 * side must be mirrored on the other.
 */
package alrelio.consumer.mirrortestsdk.data.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CoolingPeriodDetails(
        @SerializedName("ButtonText") val buttonText: String,
        @SerializedName("StepTitle") val stepTitle: String,
        @SerializedName("Steps") val steps: List<Step>,
        @SerializedName("Title") val title: String,
        @SerializedName("Description") val description: String
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            // steps are written as a count followed by each step without a presence flag
            parcel.readInt().let { size ->
                val stepList = ArrayList<Step>(size)
                repeat(size) {
                    stepList.add(Step.CREATOR.createFromParcel(parcel))
                }
                stepList
            },
            parcel.readString()!!,
            parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(buttonText)
        parcel.writeString(stepTitle)
        parcel.writeInt(steps.size)
        for (step in steps) {
            // Each Step writes itself inline with flags 0, matching Step.CREATOR reading it back
            // with no presence flag.
            step.writeToParcel(parcel, 0)
        }
        parcel.writeString(title)
        parcel.writeString(description)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CoolingPeriodDetails> {
        override fun createFromParcel(parcel: Parcel): CoolingPeriodDetails {
            return CoolingPeriodDetails(parcel)
        }

        override fun newArray(size: Int): Array<CoolingPeriodDetails?> {
            return arrayOfNulls(size)
        }
    }
}
