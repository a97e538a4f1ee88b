/*
 * Holds one snapshot of phone network and SIM state for two SIM slots: an overall status and
 * error, then the same set of fields for slot 1 and slot 2, then a status code per SIM. Gson uses
 * the @SerializedName keys when turning it into JSON, and the Parcelable code lets Android pass it
 * between components. writeToParcel writes the fields in one fixed order, and createFromParcel
 * reads them back in that order and passes them by position to the constructor. Any new field must
 * go into the writer, the reader and the constructor call at the same position.
 */
package alrelio.consumer.diagnosissdk.diagnosis.model.event

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * When no value is given, status and the signal strengths start at 0, the SIM presence flags at
 * false, and the strings and both SIM status codes at null.
 */
data class NetworkEvent(
    @SerializedName("Status")
    var status: Int? = 0,
    @SerializedName("Error")
    var error: String? = null,

    @SerializedName("SIM1")
    var _11Sim: Boolean? = false,
    @SerializedName("SignalStrength1")
    var _1signalStrength: Int? = 0,
    @SerializedName("StateOfService1")
    var _1stateOfService: String? = null,
    @SerializedName("IMEI1")
    var _1iMEI: String? = null,
    @SerializedName("PhoneNumber1")
    var _1phoneNumber: String? = null,
    @SerializedName("OperatorName1")
    var _1operatorName: String? = null,
    @SerializedName("SimCountryCode1")
    var _1simCountryCode: String? = null,
    @SerializedName("SimSerialNumber1")
    var _1simSerialNumber: String? = null,
    @SerializedName("NetworkType1")
    var _1networkType: String? = null,
    @SerializedName("PhoneType1")
    var _1phoneType: String? = null,

    @SerializedName("SIM2")
    var _22Sim: Boolean? = false,
    @SerializedName("SignalStrength2")
    var _2signalStrength: Int? = 0,
    @SerializedName("StateOfService2")
    var _2stateOfService: String? = null,
    @SerializedName("IMEI2")
    var _2iMEI: String? = null,
    @SerializedName("PhoneNumber2")
    var _2phoneNumber: String? = null,
    @SerializedName("OperatorName2")
    var _2operatorName: String? = null,
    @SerializedName("SimCountryCode2")
    var _2simCountryCode: String? = null,
    @SerializedName("SimSerialNumber2")
    var _2simSerialNumber: String? = null,
    @SerializedName("NetworkType2")
    var _2networkType: String? = null,
    @SerializedName("PhoneType2")
    var _2phoneType: String? = null,
    @SerializedName("Sim1Status")
    var _SimStatus1: Int? = null,
    @SerializedName("Sim2Status")
    var _SimStatus2: Int? = null,
) :
    BaseEvent(),
    Parcelable {
    // Returns 0 because none of the written values are file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Nullable numbers and booleans are preceded by a 1/0 flag telling whether a value follows.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // For example, status = 5 writes the ints 1 then 5, while a null status writes only a
        // single 0.
        if (status != null) {
            parcel.writeInt(1)
            parcel.writeInt(status!!)
        } else
            parcel.writeInt(0)

        // Parcel.writeString accepts null, and readString gives it back as null, so strings need
        // no presence flag.
        parcel.writeString(error)


        // A Boolean takes two ints here: true writes 1,1, false writes 1,0, and null writes just
        // 0.
        if (_11Sim != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (_11Sim!!) 1 else 0)
        } else
            parcel.writeInt(0)

        if (_1signalStrength != null) {
            parcel.writeInt(1)
            parcel.writeInt(_1signalStrength!!)
        } else
            parcel.writeInt(0)

        // These eight slot-1 strings must stay in the same order as the reads in createFromParcel.
        parcel.writeString(_1stateOfService)
        parcel.writeString(_1iMEI)
        parcel.writeString(_1phoneNumber)
        parcel.writeString(_1operatorName)
        parcel.writeString(_1simCountryCode)
        parcel.writeString(_1simSerialNumber)
        parcel.writeString(_1networkType)
        parcel.writeString(_1phoneType)

        // Slot 2 uses exactly the same layout as slot 1, so the two blocks must be changed
        // together.
        if (_22Sim != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (_22Sim!!) 1 else 0)
        } else
            parcel.writeInt(0)

        if (_2signalStrength != null) {
            parcel.writeInt(1)
            parcel.writeInt(_2signalStrength!!)
        } else
            parcel.writeInt(0)

        parcel.writeString(_2stateOfService)
        parcel.writeString(_2iMEI)
        parcel.writeString(_2phoneNumber)
        parcel.writeString(_2operatorName)
        parcel.writeString(_2simCountryCode)
        parcel.writeString(_2simSerialNumber)
        parcel.writeString(_2networkType)
        parcel.writeString(_2phoneType)

        // The two SIM status codes come last in the parcel, after both slot blocks.
        if (_SimStatus1 != null) {
            parcel.writeInt(1)
            parcel.writeInt(_SimStatus1!!)
        } else
            parcel.writeInt(0)

        if (_SimStatus2 != null) {
            parcel.writeInt(1)
            parcel.writeInt(_SimStatus2!!)
        } else
            parcel.writeInt(0)
    }

    // Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
    // to rebuild parcelled objects.
    companion object CREATOR : Parcelable.Creator<NetworkEvent> {
        /**
         * Returns an array of the given size with every entry null.
         */
        override fun newArray(size: Int): Array<NetworkEvent?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): NetworkEvent {


            // Each nullable number first reads its flag, and only a nonzero flag leads to reading
            // a value; one read out of order shifts every later field.
            val status = if (parcel.readInt() != 0) parcel.readInt() else null
            val error = parcel.readString()
            // A flag of 1 followed by 0 gives false, and a flag of 0 gives null.
            val sim1 = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            val _1signalStrength = if (parcel.readInt() != 0) parcel.readInt() else null
            val _1stateOfService = parcel.readString()
            val imei1 = parcel.readString()
            val _1phoneNumber = parcel.readString()
            val _1operatorName = parcel.readString()
            val _1simCountryCode = parcel.readString()
            val _1simSerialNumber = parcel.readString()
            val _1networkType = parcel.readString()
            val _1phoneType = parcel.readString()

            val sim2 = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            val _2signalStrength = if (parcel.readInt() != 0) parcel.readInt() else null
            val _2stateOfService = parcel.readString()
            val imei2 = parcel.readString()
            val _2phoneNumber = parcel.readString()
            val _2operatorName = parcel.readString()
            val _2simCountryCode = parcel.readString()
            val _2simSerialNumber = parcel.readString()
            val _2networkType = parcel.readString()
            val _2phoneType = parcel.readString()

            // These are the last two reads, matching the last two writes in writeToParcel.
            val simStatus1 = if (parcel.readInt() != 0) parcel.readInt() else null
            val simStatus2 = if (parcel.readInt() != 0) parcel.readInt() else null

            // Arguments are passed by position in declaration order, so swapping two String
            // arguments would still compile but put values in the wrong fields.
            val networkEvent = NetworkEvent(
                status,
                error,
                sim1,
                _1signalStrength,
                _1stateOfService,
                imei1,
                _1phoneNumber,
                _1operatorName,
                _1simCountryCode,
                _1simSerialNumber,
                _1networkType,
                _1phoneType,
                sim2,
                _2signalStrength,
                _2stateOfService,
                imei2,
                _2phoneNumber,
                _2operatorName,
                _2simCountryCode,
                _2simSerialNumber,
                _2networkType,
                _2phoneType,
                simStatus1,
                simStatus2
            )

            return networkEvent

        }
    }

}
