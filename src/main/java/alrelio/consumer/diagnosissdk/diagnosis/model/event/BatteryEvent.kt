/*
 * Holds one battery reading whose fields Gson maps to capitalised JSON names, and lets Android
 * parcel it. Nullable numbers travel as a 1 or 0 flag plus the value, and the strings are written
 * directly. Capacity cannot be null, so it goes last as a bare double. createFromParcel consumes
 * the same sequence in the same order, and any fields of BaseEvent are neither written nor read
 * here.
 */
package alrelio.consumer.diagnosissdk.diagnosis.model.event

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class BatteryEvent(
    @SerializedName("Status")
    var status: Int? = 0,
    @SerializedName("Level")
    var level: Int? = 0,
    @SerializedName("Health")
    var health: String? = null,
    @SerializedName("BatteryState")
    var batteryState: String? = null,
    @SerializedName("Voltage")
    var voltage: Float? = 0F,
    @SerializedName("Temperature")
    var temperature: Float? = 0F,
    @SerializedName("Capacity")
    var capacity: Double =0.0
) : BaseEvent(),
    Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (status != null) {
            parcel.writeInt(1)
            parcel.writeInt(status!!)
        } else {
            parcel.writeInt(0)
        }
        if (level != null) {
            parcel.writeInt(1)
            parcel.writeInt(level!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(health)
        parcel.writeString(batteryState)
        // Voltage and temperature still use an int flag even though their value is a float, so the
        // reader must call readInt before readFloat.
        if (voltage != null) {
            parcel.writeInt(1)
            parcel.writeFloat(voltage!!)
        } else {
            parcel.writeInt(0)
        }
        if (temperature != null) {
            parcel.writeInt(1)
            parcel.writeFloat(temperature!!)
        } else {
            parcel.writeInt(0)
        }
        // No flag is needed because capacity is a non-null Double.
        parcel.writeDouble(capacity)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BatteryEvent> {
        override fun createFromParcel(parcel: Parcel): BatteryEvent {
            var temperature: Float? = null
            var voltage: Float? = null

            var status: Int? =null
            var level: Int? = null
            // A zero flag leaves the local null, so a null status comes back null instead of the
            // constructor default 0.
            if (parcel.readInt() != 0) {
                status = parcel.readInt()
            }
            if (parcel.readInt() != 0) {
                level = parcel.readInt()
            }
            val health: String? = parcel.readString()
            val batteryState: String? = parcel.readString()
            if (parcel.readInt() != 0) {
                voltage = parcel.readFloat()
            }
            if (parcel.readInt() != 0) {
                temperature = parcel.readFloat()
            }
            // Capacity is read inline as the last argument, which works only because it was
            // written last.
            return BatteryEvent(
                status,
                level,
                health,
                batteryState,
                voltage,
                temperature,
                parcel.readDouble()
            )
        }

        override fun newArray(size: Int): Array<BatteryEvent?> {
            return arrayOfNulls(size)
        }
    }
}
