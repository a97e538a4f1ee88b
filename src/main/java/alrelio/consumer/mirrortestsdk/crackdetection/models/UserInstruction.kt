/*
 * Describes one instruction entry with an issue id, a header, an image URL and text lines; Gson
 * fills it from JSON. CrackDetectionResponse parcels each entry inline inside its instruction
 * list. writeToParcel and the Parcel constructor must keep the same sequence: a presence flag and
 * value for issueTypeId, two strings, then the string list.
 */
package alrelio.consumer.mirrortestsdk.crackdetection.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class UserInstruction(
    @SerializedName("issueTypeId") val issueTypeId: Int? = -1,
    @SerializedName("issueHeader") val issueHeader : String? = null,
    @SerializedName("imageUrl") val imageUrl : String? = null,
    @SerializedName("instructionsList") val instructionsList : List<String>? = null
) : Parcelable {
    /**
     * The flag decides whether the next int is consumed; a null issueTypeId comes back as null,
     * not as the default -1.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        parcel.readString(),
        parcel.createStringArrayList()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (issueTypeId != null) {
            parcel.writeInt(1)
            parcel.writeInt(issueTypeId!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(issueHeader)
        parcel.writeString(imageUrl)
        // A null list is written as a marker that createStringArrayList reads back as null; a
        // non-null list comes back as an ArrayList.
        parcel.writeStringList(instructionsList)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "ScreenDIssue(issueTypeId=$issueTypeId, issueHeader=$issueHeader, imageUrl=$imageUrl, instructionsList=$instructionsList)"
    }

    companion object CREATOR : Parcelable.Creator<UserInstruction> {
        /**
         * CrackDetectionResponse.readUserInstructions calls this once per stored element.
         */
        override fun createFromParcel(parcel: Parcel): UserInstruction {
            return UserInstruction(parcel)
        }

        override fun newArray(size: Int): Array<UserInstruction?> {
            return arrayOfNulls(size)
        }
    }
}
