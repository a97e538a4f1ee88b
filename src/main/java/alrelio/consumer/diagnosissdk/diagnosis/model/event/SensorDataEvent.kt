/*
 * Carries one sensor's reading and properties, plus a string map of extra data, as a Gson-mapped
 * event that Android can pass in a Parcel. writeToParcel and the Parcel constructor must stay in
 * step field by field. Strings go straight through, while numbers and the map sit behind a
 * presence flag, so null stays null rather than falling back to the 0 or 0F defaults. The map is
 * stored as a count followed by alternating key and value strings.
 */
package alrelio.consumer.diagnosissdk.diagnosis.model.event

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.HashMap

data class SensorDataEvent(
    @SerializedName("Status") var status: Int? = 0,
    @SerializedName("Value") var value: String? = null,
    @SerializedName("Version") var version: Int? = 0,
    @SerializedName("Power") var power: Float? = 0F,
    @SerializedName("Vendor") var vendor: String? = null,
    @SerializedName("Data") var valueList: HashMap<String, String>? = null,
    @SerializedName("Resolution") var resolution: Float? = 0F,
    @SerializedName("MaximumRange") var maximumRange: Float? = 0F,
    @SerializedName("Name") var name: String? = null,
    @SerializedName("MaximumDelay") var maximumDelay: Int? = 0,
    @SerializedName("MinimumDelay") var minimumDelay: Int? = 0
) : BaseEvent(), Parcelable {
    // Nullable values are preceded by a presence flag (1 = value follows, 0 = null)
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readFloat() else null,
        parcel.readString(),
        if (parcel.readInt() != 0) {
            // The entry count is written right after the presence flag, so it is read before any
            // pair; it also sizes the HashMap up front.
            val size = parcel.readInt()
            val outList = HashMap<String, String>(size)

            // The key is read before the value, mirroring the write loop; for {"x":"1"} the Parcel
            // holds 1, 1, "x", "1". The !! relies on the entries having come from a map whose
            // String types rule out null.
            for(i in 0 until size)
                outList[parcel.readString()!!] = parcel.readString()!!

            // The block's last expression becomes the valueList argument.
            outList

        } else null,
        if (parcel.readInt() != 0) parcel.readFloat() else null,
        if (parcel.readInt() != 0) parcel.readFloat() else null,
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null
    ) {
    }

    /**
     * Order here is the contract with the Parcel constructor: status, value, version, power,
     * vendor, map, resolution, maximumRange, name, maximumDelay, minimumDelay.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (status != null) {
            parcel.writeInt(1)
            parcel.writeInt(status!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(value)
        if (version != null) {
            parcel.writeInt(1)
            parcel.writeInt(version!!)
        } else {
            parcel.writeInt(0)
        }
        // Floats use the same flag scheme as ints; a null power writes just 0, and the reader then
        // skips readFloat.
        if (power != null) {
            parcel.writeInt(1)
            parcel.writeFloat(power!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(vendor)
        // The size is written before the entries so the reader knows how many key and value pairs
        // follow; HashMap iteration order does not matter, since pairs are put back by key.
        if (valueList != null) {
            parcel.writeInt(1)
            parcel.writeInt(valueList!!.size)
            valueList!!.forEach {
                parcel.writeString(it.key)
                parcel.writeString(it.value)
            }
        } else {
            parcel.writeInt(0)
        }
        if (resolution != null) {
            parcel.writeInt(1)
            parcel.writeFloat(resolution!!)
        } else {
            parcel.writeInt(0)
        }
        if (maximumRange != null) {
            parcel.writeInt(1)
            parcel.writeFloat(maximumRange!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(name)
        if (maximumDelay != null) {
            parcel.writeInt(1)
            parcel.writeInt(maximumDelay!!)
        } else {
            parcel.writeInt(0)
        }
        if (minimumDelay != null) {
            parcel.writeInt(1)
            parcel.writeInt(minimumDelay!!)
        } else {
            parcel.writeInt(0)
        }
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion named CREATOR supplies the static field Android uses to rebuild a
     * SensorDataEvent from a Parcel; newArray gives null slots of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<SensorDataEvent> {
        override fun createFromParcel(parcel: Parcel): SensorDataEvent {
            return SensorDataEvent(parcel)
        }

        override fun newArray(size: Int): Array<SensorDataEvent?> {
            return arrayOfNulls(size)
        }
    }
}
