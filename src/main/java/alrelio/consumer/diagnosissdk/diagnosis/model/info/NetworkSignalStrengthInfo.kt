/*
 * Parcelable holder of ten nullable text fields describing the device's telephony and SIM state;
 * every field is mutable and defaults to null, so instances can be filled in piecemeal.
 */
package alrelio.consumer.diagnosissdk.diagnosis.model.info

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class NetworkSignalStrengthInfo(
        var serviceState: String? = null,
        var signalStrength: String? = null,
        var signalLevel: String? = null,
        var imei: String? = null,
        var phoneNumber: String? = null,
        var operatorName: String? = null,
        var simCountryCode: String? = null,
        var simSerialNumber: String? = null,
        var networkType: String? = null,
        var phoneType: String? = null
) : Parcelable
