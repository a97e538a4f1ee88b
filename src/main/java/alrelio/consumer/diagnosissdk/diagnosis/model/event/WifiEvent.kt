/*
 * Holds one Wi-Fi reading (status, addresses, signal, speed, frequency, SSID, band flag and
 * message). Gson maps its fields to the capitalised JSON keys, and the class is Parcelable so it
 * can cross process boundaries. writeToParcel and the private Parcel constructor must walk the
 * fields in the same order, because the parcel carries no field names.
 */
package alrelio.consumer.diagnosissdk.diagnosis.model.event

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class WifiEvent(

    @SerializedName("Status") var status: Int? = 0,
    @SerializedName("MACAddress") var mACAddress: String? = null,
    @SerializedName("SignalStrength") var signalStrength: Int? = 0,
    @SerializedName("MaxWifiSpeed") var maxWifiSpeed: Int? = 0,
    @SerializedName("Frequency") var frequency: Int? = 0,
    @SerializedName("SSID") var sSID: String? = null,
    @SerializedName("BSSID") var bSSID: String? = null,
    @SerializedName("Is5GHz") var is5GHz: Boolean? = false,
    @SerializedName("Message") var message: String? = null

) : BaseEvent(), Parcelable {
    /**
     * Parcel uses this companion to rebuild WifiEvent instances and typed arrays of them.
     */
    companion object CREATOR : Parcelable.Creator<WifiEvent> {
        override fun createFromParcel(parcel: Parcel): WifiEvent {
            return WifiEvent(parcel)
        }

        override fun newArray(size: Int): Array<WifiEvent?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each nullable Int or Boolean is preceded by a presence flag of 1 or 0 so that null survives
     * the round trip. Strings need no flag because writeString accepts null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if(status != null) {
            parcel.writeInt(1)
            parcel.writeInt(status!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(mACAddress)
        if(signalStrength != null) {
            parcel.writeInt(1)
            parcel.writeInt(signalStrength!!)
        } else {
            parcel.writeInt(0)
        }
        if(maxWifiSpeed != null) {
            parcel.writeInt(1)
            parcel.writeInt(maxWifiSpeed!!)
        } else {
            parcel.writeInt(0)
        }
        if(frequency != null) {
            parcel.writeInt(1)
            parcel.writeInt(frequency!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(sSID)
        parcel.writeString(bSSID)
        // The Boolean takes one or two ints: null writes [0], false writes [1, 0] and true writes
        // [1, 1].
        if(is5GHz != null) {
            parcel.writeInt(1)
            parcel.writeInt(if(is5GHz!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(message)
    }

    /**
     * Each condition reads the flag before the value, matching the write order. A zero flag leaves
     * the field null rather than its default.
     */
    private constructor(parcel: Parcel) : this() {
        status = if(parcel.readInt() != 0) parcel.readInt() else null
        mACAddress = parcel.readString()
        signalStrength = if(parcel.readInt() != 0) parcel.readInt() else null
        maxWifiSpeed = if(parcel.readInt() != 0) parcel.readInt() else null
        frequency = if(parcel.readInt() != 0) parcel.readInt() else null
        sSID = parcel.readString()
        bSSID = parcel.readString()
        is5GHz = if(parcel.readInt() != 0) parcel.readInt() != 0 else null
        message = parcel.readString()
    }
}
