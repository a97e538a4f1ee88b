/*
 * Holds a landing screen's button text, title and image string, which Gson fills from the JSON
 * keys in SerializedName, and lets the object travel inside an Android Parcel through CREATOR and
 * writeToParcel.
 */
package alrelio.consumer.mirrortestsdk.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LandingScreen(
    @SerializedName("ButtonText")
    val buttonText: String?,
    @SerializedName("Title")
    val title: String?,
    @SerializedName("Image")
    val image: String?
): Parcelable {
    companion object CREATOR : Parcelable.Creator<LandingScreen> {
        override fun createFromParcel(parcel: Parcel): LandingScreen {
            return LandingScreen(parcel)
        }

        override fun newArray(size: Int): Array<LandingScreen?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads the three strings in the exact order writeToParcel writes them, and a null string
     * comes back as null.
     */
    constructor(parcel: Parcel) : this(
        buttonText = parcel.readString(),
        title = parcel.readString(),
        image = parcel.readString()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(buttonText)
        parcel.writeString(title)
        parcel.writeString(image)
    }
}
