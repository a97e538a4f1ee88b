/*
 * Groups a mirror test's failure details, instruction list and landing screen as Gson reads them
 * from JSON, and writes or rebuilds that tree through an Android Parcel. Each nested object is
 * preceded by an int flag, 1 when present and 0 when null, so the reader knows whether a nested
 * record follows.
 */
package alrelio.consumer.mirrortestsdk.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MirrorTest(
    @SerializedName("Failure")
    val failure: Failure?,
    @SerializedName("Instructions")
    val instructions: List<String>?,
    @SerializedName("LandingScreen")
    val landingScreen: LandingScreen?
): Parcelable {
    companion object CREATOR : Parcelable.Creator<MirrorTest> {
        override fun createFromParcel(parcel: Parcel): MirrorTest {
            return MirrorTest(parcel)
        }

        override fun newArray(size: Int): Array<MirrorTest?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Must read in writeToParcel's order: flag, failure, string list, flag, landing screen; a 0
     * flag skips the nested read and leaves that field null.
     */
    constructor(parcel: Parcel) : this(
        failure = if (parcel.readInt() != 0) Failure.CREATOR.createFromParcel(parcel) else null,
        instructions = parcel.createStringArrayList(),
        landingScreen = if (parcel.readInt() != 0) LandingScreen.createFromParcel(parcel) else null
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (failure != null) {
            parcel.writeInt(1)
            failure.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeStringList(instructions)
        if (landingScreen != null) {
            parcel.writeInt(1)
            landingScreen.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }
}
