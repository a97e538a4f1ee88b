/*
 * Holds a consumer's profile and access token, mapped from JSON by Gson and passed between Android
 * components as a Parcelable. writeToParcel and createFromParcel must handle the fields in the
 * same order, since a Parcel carries no field names. The nullable ID and the nested AccessToken
 * each get a presence int first. The token's own data is written and read by AccessToken itself,
 * so the two sides of that class must also agree.
 */
package alrelio.consumer.mirrortestsdk.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Consumer(

    @SerializedName("ConsumerID")
    var consumerID: Int? = 0,
    var registeredFrom: String? = null,
    var mobileOTP: Int = 0,
    var firstRegisteredFrom: String? = null,
    var deviceType: String? = null,
    var zipcode: Int = 0,
    var pinCode: String? = null,
    @SerializedName("MobileNo")
    var mobileNo: String? = null,
    var profileImage: String? = null,
    var birthDate: String? = null,
    @SerializedName("Name")
    var name: String? = null,
    @SerializedName("EmailID")
    var emailID: String? = null,
    var alternateMobileNo: String? = null,
    var isNew: Boolean = false,
    @SerializedName("accessToken")
    var accessToken: AccessToken?=null,
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null ID writes only 0; a set ID, say 42, writes 1 and then 42.
        if(consumerID!==null){
            parcel.writeInt(1)
            parcel.writeInt(consumerID!!)
        }else{
            parcel.writeInt(0)
        }
        parcel.writeString(registeredFrom)
        parcel.writeInt(mobileOTP)
        parcel.writeString(firstRegisteredFrom)
        parcel.writeString(deviceType)
        parcel.writeInt(zipcode)
        parcel.writeString(pinCode)
        parcel.writeString(mobileNo)
        parcel.writeString(profileImage)
        parcel.writeString(birthDate)
        parcel.writeString(name)
        parcel.writeString(emailID)
        parcel.writeString(alternateMobileNo)
        parcel.writeInt(if (isNew) 1 else 0)
        if(accessToken!==null){
            parcel.writeInt(1)
            // The token appends its fields right after the flag, into the same Parcel, with flags
            // passed as 0.
            accessToken?.writeToParcel(parcel,0)
        }else{
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Because this companion is named CREATOR, it is exposed as the static field that Android
     * looks up when rebuilding a Consumer from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<Consumer> {
        override fun createFromParcel(parcel: Parcel): Consumer {
            return Consumer(
                if(parcel.readInt()!=0) parcel.readInt() else null,
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                if(parcel.readInt()!=0) AccessToken.CREATOR.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<Consumer?> {
            return arrayOfNulls(size)
        }
    }
}
