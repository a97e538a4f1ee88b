/*
 * Carries one currency's id and code from JSON and parcels them as an int followed by a nullable
 * string, which Creator reads back in the same order.
 */
package com.example.samsungtestproject.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CurrencyMeta(
    @SerializedName("CurrencyID") var currencyID: Int,
    @SerializedName("CurrencyCode") var currencyCode: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // CountryData writes each list element through this method with no separator, so this
        // order must stay in step with createFromParcel.
        parcel.writeInt(currencyID)
        parcel.writeString(currencyCode)
    }

    class Creator : Parcelable.Creator<CurrencyMeta> {
        override fun createFromParcel(`in`: Parcel): CurrencyMeta {
            return CurrencyMeta(`in`.readInt(), `in`.readString())
        }

        override fun newArray(size: Int): Array<CurrencyMeta?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        /**
         * The static CREATOR field lets CountryData's Creator rebuild list elements.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<CurrencyMeta> = Creator()
    }
}
