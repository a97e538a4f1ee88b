/*
 * Holds two nullable string lists and five nullable strings that Gson reads from the JSON keys in
 * @SerializedName, and passes them between components as a Parcelable. writeToParcel and the
 * Parcel constructor must keep the same field order, because each read consumes the next value in
 * the parcel.
 */
package alrelio.consumer.mirrortestsdk.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Info(
    @SerializedName("email")
    val email: List<String>?,
    @SerializedName("image")
    val image: String?,
    @SerializedName("link")
    val link: String?,
    @SerializedName("phone")
    val phone: List<String>?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("description")
    val description: String?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Info> = Creator()
    }

    class Creator : Parcelable.Creator<Info> {
        override fun createFromParcel(source: Parcel): Info = Info(source)
        override fun newArray(size: Int): Array<Info?> = arrayOfNulls(size)
    }

    /**
     * createStringArrayList pairs with writeStringList: a null list is written as a length of -1
     * and comes back as null, while an empty list comes back as an empty ArrayList.
     */
    private constructor(source: Parcel) : this(
        source.createStringArrayList(),
        source.readString(),
        source.readString(),
        source.createStringArrayList(),
        source.readString(),
        source.readString(),
        source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeStringList(email)
        writeString(image)
        writeString(link)
        writeStringList(phone)
        writeString(title)
        writeString(type)
        writeString(description)
    }
}
