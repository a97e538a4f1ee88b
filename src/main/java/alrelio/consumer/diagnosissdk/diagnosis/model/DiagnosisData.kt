/*
 * DiagnosisData holds one diagnosis record: a type, a creation date, a status code, an IMEI and
 * eleven optional maps of event objects keyed by string. SerializedName annotations give the JSON
 * names for Gson. The class also implements Parcelable by hand. writeToParcel writes the four
 * scalars, then each map in a fixed order. The private constructor reads the parcel back in
 * exactly that order, and the CREATOR companion is the entry point for that. Adding, removing or
 * reordering a field means editing the writer and the reader in step, or every later read will be
 * misaligned.
 */
package alrelio.consumer.diagnosissdk.diagnosis.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import alrelio.consumer.diagnosissdk.diagnosis.model.event.BatteryEvent
import alrelio.consumer.diagnosissdk.diagnosis.model.event.CPUEvent
import alrelio.consumer.diagnosissdk.diagnosis.model.event.ChargingEvent
import alrelio.consumer.diagnosissdk.diagnosis.model.event.GPSEvent
import alrelio.consumer.diagnosissdk.diagnosis.model.event.NetworkEvent
import alrelio.consumer.diagnosissdk.diagnosis.model.event.PhoneEvent
import alrelio.consumer.diagnosissdk.diagnosis.model.event.SensorDataEvent
import alrelio.consumer.diagnosissdk.diagnosis.model.event.StatusEvent
import alrelio.consumer.diagnosissdk.diagnosis.model.event.StorageEvent
import alrelio.consumer.diagnosissdk.diagnosis.model.event.ValueEvent
import alrelio.consumer.diagnosissdk.diagnosis.model.event.WifiEvent

/**
 * type and IMEI default to an empty string, while createdDate and every map default to null;
 * senorDataEvent is bound to the JSON key "SensorEvent".
 */
data class DiagnosisData(
    var type: String? = "",
    @SerializedName("CreatedDate") var createdDate: String? = null,
    var status: Int = 0,
    var IMEI: String? = "",
    @SerializedName("ValueEvent") var valueEvent: HashMap<String, ValueEvent?>? = null,
    @SerializedName("StatusEvent") var statusEvent: HashMap<String, StatusEvent?>? = null,
    @SerializedName("BatteryEvent") var batteryEvent: HashMap<String, BatteryEvent?>? = null,
    @SerializedName("StorageEvent") var storageEvent: HashMap<String, StorageEvent?>? = null,
    @SerializedName("NetworkEvent") var networkEvent: HashMap<String, NetworkEvent?>? = null,
    @SerializedName("WifiEvent") var wifiEvent: HashMap<String, WifiEvent?>? = null,
    @SerializedName("CPUEvent") var cpuEvent: HashMap<String, CPUEvent?>? = null,
    @SerializedName("SensorEvent") var senorDataEvent: HashMap<String, SensorDataEvent?>? = null,
    @SerializedName("GPSEvent") var gpsEvent: HashMap<String, GPSEvent?>? = null,
    @SerializedName("PhoneEvent") var phoneEvent: HashMap<String, PhoneEvent?>? = null,
    @SerializedName("ChargingEvent") var chargingEvent: HashMap<String, ChargingEvent?>? = null
) : Parcelable {
    /**
     * Kotlin evaluates constructor arguments left to right, so each parcel.run block consumes its
     * map only after the ones before it. This keeps the reads in the same sequence writeToParcel
     * used.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.run {
            // A presence flag of 0 means the map was null when written; any other value is
            // followed by the entry count.
            if (readInt() != 0) {
                val count = readInt()
                // A count of 0 produces an empty map, which stays distinct from the null case
                // above; the count is also used as the initial capacity.
                HashMap<String, ValueEvent?>(count).apply {
                    for (i in 0 until count) {
                        // put evaluates the key read before the value flag, matching the writer's
                        // key-then-flag layout. A flag of 0 stores a null value under the key, so
                        // null entries survive a round trip.
                        put(readString()!!, if (readInt() != 0) ValueEvent.CREATOR.createFromParcel(parcel) else null)
                    }
                }
            } else null
        },
        parcel.run {
            if (readInt() != 0) {
                val count = readInt()
                HashMap<String, StatusEvent?>(count).apply {
                    for (i in 0 until count) {
                        // Second map, read only after all ValueEvent entries have been consumed.
                        put(readString()!!, if (readInt() != 0) StatusEvent.CREATOR.createFromParcel(parcel) else null)
                    }
                }
            } else null
        },
        parcel.run {
            if (readInt() != 0) {
                val count = readInt()
                HashMap<String, BatteryEvent?>(count).apply {
                    for (i in 0 until count) {
                        put(readString()!!, if (readInt() != 0) BatteryEvent.CREATOR.createFromParcel(parcel) else null)
                    }
                }
            } else null
        },
        parcel.run {
            if (readInt() != 0) {
                val count = readInt()
                HashMap<String, StorageEvent?>(count).apply {
                    for (i in 0 until count) {
                        put(readString()!!, if (readInt() != 0) StorageEvent.CREATOR.createFromParcel(parcel) else null)
                    }
                }
            } else null
        },
        parcel.run {
            if (readInt() != 0) {
                val count = readInt()
                HashMap<String, NetworkEvent?>(count).apply {
                    for (i in 0 until count) {
                        put(readString()!!, if (readInt() != 0) NetworkEvent.CREATOR.createFromParcel(parcel) else null)
                    }
                }
            } else null
        },
        parcel.run {
            if (readInt() != 0) {
                val count = readInt()
                HashMap<String, WifiEvent?>(count).apply {
                    for (i in 0 until count) {
                        put(readString()!!, if (readInt() != 0) WifiEvent.CREATOR.createFromParcel(parcel) else null)
                    }
                }
            } else null
        },
        parcel.run {
            if (readInt() != 0) {
                val count = readInt()
                HashMap<String, CPUEvent?>(count).apply {
                    for (i in 0 until count) {
                        put(readString()!!, if (readInt() != 0) CPUEvent.CREATOR.createFromParcel(parcel) else null)
                    }
                }
            } else null
        },
        parcel.run {
            if (readInt() != 0) {
                val count = readInt()
                HashMap<String, SensorDataEvent?>(count).apply {
                    for (i in 0 until count) {
                        // This eighth block fills senorDataEvent, matching the eighth map written
                        // by writeToParcel.
                        put(readString()!!, if (readInt() != 0) SensorDataEvent.CREATOR.createFromParcel(parcel) else null)
                    }
                }
            } else null
        },
        parcel.run {
            if (readInt() != 0) {
                val count = readInt()
                HashMap<String, GPSEvent?>(count).apply {
                    for (i in 0 until count) {
                        put(readString()!!, if (readInt() != 0) GPSEvent.CREATOR.createFromParcel(parcel) else null)
                    }
                }
            } else null
        },
        parcel.run {
            if (readInt() != 0) {
                val count = readInt()
                HashMap<String, PhoneEvent?>(count).apply {
                    for (i in 0 until count) {
                        put(readString()!!, if (readInt() != 0) PhoneEvent.CREATOR.createFromParcel(parcel) else null)
                    }
                }
            } else null
        },
        parcel.run {
            if (readInt() != 0) {
                val count = readInt()
                HashMap<String, ChargingEvent?>(count).apply {
                    for (i in 0 until count) {
                        // Last map read; any trailing data in the parcel is left untouched.
                        put(readString()!!, if (readInt() != 0) ChargingEvent.CREATOR.createFromParcel(parcel) else null)
                    }
                }
            } else null
        }
    )

    /**
     * Example: valueEvent null and statusEvent {"a": null} produce the ints 0, 1, 1, then the
     * string "a", then 0, and so on through the remaining maps.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeString accepts null and readString returns it as null, so null type, createdDate or
        // IMEI values round-trip unchanged.
        parcel.writeString(type)
        parcel.writeString(createdDate)
        parcel.writeInt(status)
        parcel.writeString(IMEI)
        // Each map: presence flag, size, then key and a null flag before every value
        valueEvent?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            // Each entry's value is written with flags 0, regardless of the flags passed in.
            // HashMap iteration order does not matter here, because the reader rebuilds entries
            // with put.
            it.forEach { parcel.writeString(it.key); it.value?.let { value -> parcel.writeInt(1); value.writeToParcel(parcel, 0) } ?: parcel.writeInt(0) }
        } ?: parcel.writeInt(0)
        statusEvent?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { parcel.writeString(it.key); it.value?.let { value -> parcel.writeInt(1); value.writeToParcel(parcel, 0) } ?: parcel.writeInt(0) }
        } ?: parcel.writeInt(0)
        batteryEvent?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { parcel.writeString(it.key); it.value?.let { value -> parcel.writeInt(1); value.writeToParcel(parcel, 0) } ?: parcel.writeInt(0) }
        } ?: parcel.writeInt(0)
        storageEvent?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { parcel.writeString(it.key); it.value?.let { value -> parcel.writeInt(1); value.writeToParcel(parcel, 0) } ?: parcel.writeInt(0) }
        } ?: parcel.writeInt(0)
        networkEvent?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { parcel.writeString(it.key); it.value?.let { value -> parcel.writeInt(1); value.writeToParcel(parcel, 0) } ?: parcel.writeInt(0) }
        } ?: parcel.writeInt(0)
        wifiEvent?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { parcel.writeString(it.key); it.value?.let { value -> parcel.writeInt(1); value.writeToParcel(parcel, 0) } ?: parcel.writeInt(0) }
        } ?: parcel.writeInt(0)
        cpuEvent?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { parcel.writeString(it.key); it.value?.let { value -> parcel.writeInt(1); value.writeToParcel(parcel, 0) } ?: parcel.writeInt(0) }
        } ?: parcel.writeInt(0)
        // senorDataEvent is written eighth, the position the reader fills with SensorDataEvent
        // objects.
        senorDataEvent?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { parcel.writeString(it.key); it.value?.let { value -> parcel.writeInt(1); value.writeToParcel(parcel, 0) } ?: parcel.writeInt(0) }
        } ?: parcel.writeInt(0)
        gpsEvent?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { parcel.writeString(it.key); it.value?.let { value -> parcel.writeInt(1); value.writeToParcel(parcel, 0) } ?: parcel.writeInt(0) }
        } ?: parcel.writeInt(0)
        phoneEvent?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { parcel.writeString(it.key); it.value?.let { value -> parcel.writeInt(1); value.writeToParcel(parcel, 0) } ?: parcel.writeInt(0) }
        } ?: parcel.writeInt(0)
        // chargingEvent is last in the write order, as it is in the constructor's read order.
        chargingEvent?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { parcel.writeString(it.key); it.value?.let { value -> parcel.writeInt(1); value.writeToParcel(parcel, 0) } ?: parcel.writeInt(0) }
        } ?: parcel.writeInt(0)
    }

    /**
     * Returns 0, so no special contents such as file descriptors are reported for this object.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes Kotlin emit a static CREATOR field on the class, which
     * the Parcelable machinery uses to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<DiagnosisData> {
        override fun createFromParcel(parcel: Parcel): DiagnosisData {
            return DiagnosisData(parcel)
        }

        /**
         * The array holds nulls only; the framework fills the slots itself.
         */
        override fun newArray(size: Int): Array<DiagnosisData?> {
            return arrayOfNulls(size)
        }
    }
}
