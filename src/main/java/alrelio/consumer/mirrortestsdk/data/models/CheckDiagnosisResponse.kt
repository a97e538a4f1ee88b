/*
 * Holds the answer to a diagnosis eligibility check, mapped from JSON keys by Gson and passed
 * between Android components as a Parcelable. Each of the two nullable flags is written as a
 * presence int followed by a 0 or 1 value. The four strings follow in declaration order, and
 * createFromParcel reads everything back in exactly that order.
 */
package alrelio.consumer.mirrortestsdk.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CheckDiagnosisResponse(
    @SerializedName("SkipDiagnosis")
    val SkipDiagnosis: Boolean? = false,
    @SerializedName("IsEligible")
    val isEligible: Boolean? = false,
    @SerializedName("AttemptsLeft")
    val attemptsLeft: String? = "",
    @SerializedName("AttemptsText")
    val attemptsText: String? = "",
    @SerializedName("Title")
    val headerText: String?,
    @SerializedName("ButtonText")
    val buttonText: String?,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writing 0 alone for null keeps null apart from false: null writes one int, while false
        // writes 1 and then 0.
        if (SkipDiagnosis != null) {
            dest.writeInt(1)
            dest.writeInt(if (SkipDiagnosis) 1 else 0)
        } else {
            dest.writeInt(0)
        }

        if (isEligible != null) {
            dest.writeInt(1)
            dest.writeInt(if (isEligible) 1 else 0)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(attemptsLeft)
        dest.writeString(attemptsText)
        dest.writeString(headerText)
        dest.writeString(buttonText)

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CheckDiagnosisResponse> = object : Parcelable.Creator<CheckDiagnosisResponse> {
            override fun createFromParcel(source: Parcel): CheckDiagnosisResponse {
                // Constructor arguments are evaluated left to right, so each flag is read before
                // its value. The value int is consumed only when the flag is nonzero, which
                // matches writeToParcel.
                return CheckDiagnosisResponse(
                    if (source.readInt() != 0) source.readInt() != 0 else null,
                    if (source.readInt() != 0) source.readInt() != 0 else null,
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString()
                )
            }

            override fun newArray(size: Int): Array<CheckDiagnosisResponse?> {
                return arrayOfNulls(size)
            }
        }
    }

}
