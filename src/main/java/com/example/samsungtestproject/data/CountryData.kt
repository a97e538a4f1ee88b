/*
 * Holds one country's settings as Gson deserializes them from keyed JSON fields, and makes them
 * Parcelable so they can be passed between Android components. The raw length and phone-code
 * strings stay private. The public getters parse or format them on each call and supply defaults,
 * while writeToParcel and Creator move only the raw values, so no default is ever stored. The
 * parcel layout is positional: writeToParcel and createFromParcel must keep the same field order
 * and the same int presence flags before each nullable non-string value.
 */
package com.example.samsungtestproject.data

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import app.common.logging.AppLog
import com.google.gson.annotations.SerializedName

data class CountryData(
    @SerializedName("CountryID") var countryID: Int? = 0,
    @SerializedName("CountryName") var countryName: String? = null,
    @SerializedName("FlagImageURL") var flagImageURL: String? = null,
    @SerializedName("PhoneCode") private var phoneCode: String? = null,
    @SerializedName("CountryCode") var countryCode: String? = null,
    @SerializedName("AllowedPinCodeLengths") private var allowedPinCodeLengths: String? = null,
    @SerializedName("AllowedMobileLengths") private var allowedMobileLengths: String? = null,
    @SerializedName("currencies") var currencyMetas: ArrayList<CurrencyMeta>? = null,
    @SerializedName("baseUrls") var baseUrls: BaseUrls? = null
) : Parcelable {
    /*
     * Parses the comma-separated lengths; falls back to 10 when none can be read.
     */
    fun getAllowedMobileLengths(): ArrayList<Int> {
        // Each token is trimmed of spaces and control characters before toInt. For "10, x,12" the
        // bad token "x" is logged and skipped, giving [10, 12], while null or "" skips parsing and
        // gives [10].
        val integers = ArrayList<Int>()
        if (!TextUtils.isEmpty(allowedMobileLengths)) {
            val lengths = allowedMobileLengths!!.split(Regex(",")).toTypedArray()
            for (item in lengths) {
                try {
                    integers.add(item.trim { it <= ' ' }.toInt())
                } catch (e: NumberFormatException) {
                    AppLog.e(e.localizedMessage)
                }

            }
        }

        if (integers.isEmpty()) {
            integers.add(10)
        }

        return integers
    }

    /*
     * Parses the comma-separated lengths; falls back to 6 when none can be read.
     */
    fun getAllowedPinCodeLengths(): ArrayList<Int> {
        // A string made only of commas, such as ",,", splits into empty tokens that all fail
        // toInt, so the result falls back to [6].
        val integers = ArrayList<Int>()
        if (!TextUtils.isEmpty(allowedPinCodeLengths)) {
            val lengths = allowedPinCodeLengths!!.split(Regex(",")).toTypedArray()
            for (item in lengths) {
                try {
                    integers.add(item.trim { it <= ' ' }.toInt())
                } catch (e: NumberFormatException) {
                    AppLog.e(e.localizedMessage)
                }

            }
        }

        if (integers.isEmpty()) {
            integers.add(6)
        }

        return integers
    }

    fun setAllowedMobileLengths(allowedMobileLengths: String?) {
        this.allowedMobileLengths = allowedMobileLengths
    }

    fun setAllowedPinCodeLengths(allowedPinCodeLengths: String?) {
        this.allowedPinCodeLengths = allowedPinCodeLengths
    }

    /*
     * Falls back to the dial code of India when no phone code is set.
     */
    fun getPhoneCode(): String {
        // The stored value is expected without the plus sign: "44" gives "+44", while null or ""
        // gives "+91".
        return String.format("+%s", if (TextUtils.isEmpty(phoneCode)) "91" else phoneCode)
    }

    fun setPhoneCode(phoneCode: String?) {
        this.phoneCode = phoneCode
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A 1 or 0 flag comes before the nullable id so the reader knows whether a second int
        // follows; countryID defaults to 0 but may be set to null.
        if (countryID != null) {
            parcel.writeInt(1)
            parcel.writeInt(countryID!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(countryName)
        parcel.writeString(flagImageURL)
        // The private raw strings are written rather than the getters' results, so a null phone
        // code or length string stays null after a round trip instead of becoming a default.
        parcel.writeString(phoneCode)
        parcel.writeString(countryCode)
        parcel.writeString(allowedPinCodeLengths)
        parcel.writeString(allowedMobileLengths)
        val currencyMetas = this.currencyMetas
        if (currencyMetas != null) {
            // The layout is flag, count, then each element in turn with no per-element marker, so
            // the reader must take exactly count elements.
            parcel.writeInt(1)
            parcel.writeInt(currencyMetas.size)
            for (currencyMeta in currencyMetas) {
                currencyMeta.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        val baseUrls = this.baseUrls
        if (baseUrls != null) {
            parcel.writeInt(1)
            baseUrls.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; reordering or adding a field on
     * one side shifts every later read and corrupts the result.
     */
    class Creator : Parcelable.Creator<CountryData> {
        override fun createFromParcel(`in`: Parcel): CountryData {
            val countryID = if (`in`.readInt() != 0) `in`.readInt() else null
            val countryName = `in`.readString()
            val flagImageURL = `in`.readString()
            val phoneCode = `in`.readString()
            val countryCode = `in`.readString()
            val allowedPinCodeLengths = `in`.readString()
            val allowedMobileLengths = `in`.readString()

            var currencyMetas: ArrayList<CurrencyMeta>? = null
            if (`in`.readInt() != 0) {
                val length = `in`.readInt()
                currencyMetas = ArrayList(length)

                for (i in 0 until length) {
                    currencyMetas.add(CurrencyMeta.CREATOR.createFromParcel(`in`))
                }
            }

            val baseUrls = if (`in`.readInt() != 0) BaseUrls.CREATOR.createFromParcel(`in`) else null

            return CountryData(
                countryID,
                countryName,
                flagImageURL,
                phoneCode,
                countryCode,
                allowedPinCodeLengths,
                allowedMobileLengths,
                currencyMetas,
                baseUrls
            )
        }

        override fun newArray(size: Int): Array<CountryData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CountryData> = Creator()
    }
}
