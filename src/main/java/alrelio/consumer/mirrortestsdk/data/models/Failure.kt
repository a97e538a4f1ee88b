/*
 * Holds the title, description and button text of a failure message. Gson fills it from the JSON
 * keys in @SerializedName, and it passes between components as a Parcelable that writes and reads
 * the three strings in the same order.
 */
package alrelio.consumer.mirrortestsdk.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Failure(
    @SerializedName("ButtonText")
    val buttonText: String,
    @SerializedName("Description")
    val description: String,
    @SerializedName("Title")
    val title: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Failure> = Creator()
    }

    class Creator : Parcelable.Creator<Failure> {
        override fun createFromParcel(source: Parcel): Failure = Failure(source)
        override fun newArray(size: Int): Array<Failure?> = arrayOfNulls(size)
    }

    /**
     * The !! calls match the non-null properties, so a null string in the parcel throws here.
     */
    private constructor(source: Parcel) : this(
        source.readString()!!,
        source.readString()!!,
        source.readString()!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(buttonText)
        writeString(description)
        writeString(title)
    }
}
