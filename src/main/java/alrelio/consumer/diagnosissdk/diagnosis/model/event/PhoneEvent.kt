/*
 * Holds device identity and state values as a Gson-mapped event that can also travel through an
 * Android Parcel. The Parcel constructor and writeToParcel work as a pair: each field is written
 * and read in the same fixed order. Strings go through directly, and the three nullable non-string
 * fields sit behind a presence flag, so null survives a round trip instead of turning into the
 * constructor default. CREATOR is what Android uses to rebuild instances from a Parcel.
 */
package alrelio.consumer.diagnosissdk.diagnosis.model.event

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PhoneEvent(
    @SerializedName("Brand") var brand: String? = null,
    @SerializedName("Model") var model: String? = null,
    @SerializedName("Device") var device: String? = null,
    @SerializedName("Manufacturer") var manufacturer: String? = null,
    @SerializedName("Product") var product: String? = null,
    @SerializedName("IMEI1") var imei1: String? = null,
    @SerializedName("IMEI2") var imei2: String? = null,
    @SerializedName("Serial") var serial: String? = null,
    @SerializedName("Hardware") var hardware: String? = null,
    @SerializedName("AndroidVersion") var androidVersion: String? = null,
    @SerializedName("SDKVersion") var SDKVersion: Int? = 0,
    @SerializedName("IsRooted") var isRooted: Boolean? = false,
    @SerializedName("SoftwareVersion") var softwareVersion: String? = null,
    @SerializedName("Status") var status: Int? = 0,
    @SerializedName("IsRootedString") var isRootedString: String? = null
) : BaseEvent(), Parcelable {
    // Nullable numbers are preceded by a presence flag (1 = value follows, 0 = null)
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() != 0) parcel.readInt() else null,
            if (parcel.readInt() != 0) (parcel.readInt() != 0) else null,
            parcel.readString(),
            if (parcel.readInt() != 0) parcel.readInt() else null,
            parcel.readString()
    ) {
    }

    /**
     * Write order must match the argument order read by the Parcel constructor; moving or adding a
     * field on one side only would shift every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(brand)
        parcel.writeString(model)
        parcel.writeString(device)
        parcel.writeString(manufacturer)
        parcel.writeString(product)
        parcel.writeString(imei1)
        parcel.writeString(imei2)
        parcel.writeString(serial)
        parcel.writeString(hardware)
        parcel.writeString(androidVersion)
        if (SDKVersion != null) {
            parcel.writeInt(1)
            parcel.writeInt(SDKVersion!!)
        } else {
            parcel.writeInt(0)
        }
        // isRooted writes two ints when present: true writes 1,1, false writes 1,0, and null
        // writes only 0.
        if (isRooted != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isRooted!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(softwareVersion)
        if (status != null) {
            parcel.writeInt(1)
            parcel.writeInt(status!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(isRootedString)
    }

    /**
     * Zero means the written data holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the class exposes the static CREATOR field Android looks up when
     * unparceling; newArray returns all-null slots for the caller to fill.
     */
    companion object CREATOR : Parcelable.Creator<PhoneEvent> {
        override fun createFromParcel(parcel: Parcel): PhoneEvent {
            return PhoneEvent(parcel)
        }

        override fun newArray(size: Int): Array<PhoneEvent?> {
            return arrayOfNulls(size)
        }
    }
}
