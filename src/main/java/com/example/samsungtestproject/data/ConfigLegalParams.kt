/*
 * Wraps one optional Consent object, filled from the "consent" JSON key, and parcels it as a
 * presence int followed by the Consent's own fields.
 */
package com.example.samsungtestproject.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ConfigLegalParams (
    @SerializedName("consent")
    var consent: Consent? = null,
): Parcelable {

    companion object CREATOR : Parcelable.Creator<ConfigLegalParams> {
        override fun createFromParcel(parcel: Parcel): ConfigLegalParams {
            // A leading 0 means consent was null; any other value passes the rest of the parcel to
            // Consent.CREATOR, which reads what Consent.writeToParcel wrote.
            return ConfigLegalParams(if (parcel.readInt() != 0) Consent.CREATOR.createFromParcel(parcel) else null)
        }

        override fun newArray(size: Int): Array<ConfigLegalParams?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            val legalConsent = consent
            if (legalConsent != null) {
                writeInt(1)
                legalConsent.writeToParcel(parcel, 0)
            } else {
                writeInt(0)
            }
        }
    }
}
