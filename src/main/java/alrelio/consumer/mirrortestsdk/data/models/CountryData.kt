/*
 * Describes a country as received through Gson, with ID, name, flag URL, dialing code, pin and
 * mobile length rules and an optional currency list, and passes it through Parcels. The length and
 * phone-code fields are private strings that callers reach only through getters, which parse them
 * and fall back to fixed defaults when they are empty or unparseable. writeToParcel and the parcel
 * constructor share one field order, with the currency list prefixed by a presence flag and a
 * count.
 */
package alrelio.consumer.mirrortestsdk.data.models

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import com.google.gson.annotations.SerializedName

import app.common.logging.AppLog

data class CountryData(
        @SerializedName("CountryID") var countryID: Int = 0,
        @SerializedName("CountryName") var countryName: String? = null,
        @SerializedName("FlagImageURL") var flagImageURL: String? = null,
        @SerializedName("PhoneCode")private var phoneCode: String? = null,
        @SerializedName("CountryCode") var countryCode: String? = null,
        @SerializedName("AllowedPinCodeLengths") private var allowedPinCodeLengths: String? = null,
        @SerializedName("AllowedMobileLengths") private var allowedMobileLengths: String? = null,
        @SerializedName("currencies") var currencyMetas: ArrayList<CurrencyMeta>? = null
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        // a non-zero flag marks a non-null currency list
        if (parcel.readInt() != 0) {
            // The count follows the flag, and each CurrencyMeta is then read inline through its
            // creator.
            val size = parcel.readInt()
            val arrayList = ArrayList<CurrencyMeta>(size)
            (0 until size).forEach {
                arrayList.add(CurrencyMeta.createFromParcel(parcel))
            }
            arrayList
        } else {
            null
        }
    )

    /**
     * Splits the comma-separated string, so "9, 10," gives [9, 10]: trailing empty pieces are
     * dropped, each piece is trimmed of whitespace and control characters and parsed, and pieces
     * that fail to parse are logged and skipped.
     */
    fun getAllowedMobileLengths(): ArrayList<Int> {
            val lengthArrayList = ArrayList<Int>()
            if (!TextUtils.isEmpty(allowedMobileLengths)) {
                for (length in allowedMobileLengths!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()) {
                    try {
                        lengthArrayList.add(length.trim { it <= ' ' }.toInt())
                    } catch (e: NumberFormatException) {
                        AppLog.log(e.localizedMessage)
                    }
                }
            }
            // Returns [10] when nothing parsed, including a null or empty string or one holding
            // only invalid pieces such as "abc".
            if (lengthArrayList.isEmpty()) {
                lengthArrayList.add(10)
            }
            return lengthArrayList
        }

    /**
     * Parses the pin code lengths the same way as the mobile lengths, so "5,6" gives [5, 6].
     */
    fun getAllowedPinCodeLengths(): ArrayList<Int> {
            val lengthArrayList = ArrayList<Int>()
            if (!TextUtils.isEmpty(allowedPinCodeLengths)) {
                for (length in allowedPinCodeLengths!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()) {
                    try {
                        lengthArrayList.add(length.trim { it <= ' ' }.toInt())
                    } catch (e: NumberFormatException) {
                        AppLog.log(e.localizedMessage)
                    }
                }
            }
            // Falls back to [6] when no piece yields a number.
            if (lengthArrayList.isEmpty()) {
                lengthArrayList.add(6)
            }
            return lengthArrayList
        }


    /**
     * Always adds a plus sign: a stored "44" returns "+44", and a null or empty value returns
     * "+91".
     */
    fun getPhoneCode(): String {
        val actualPhoneCode = if (TextUtils.isEmpty(phoneCode))
            "91"
        else
            phoneCode
        return String.format("+%s", actualPhoneCode)
    }

    fun setAllowedMobileLengths(allowedMobileLengths: String) {
        this.allowedMobileLengths = allowedMobileLengths
    }

    fun setAllowedPinCodeLengths(allowedPinCodeLengths: String) {
        this.allowedPinCodeLengths = allowedPinCodeLengths
    }

    fun setPhoneCode(phoneCode: String) {
        this.phoneCode = phoneCode
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(countryID)
        parcel.writeString(countryName)
        parcel.writeString(flagImageURL)
        parcel.writeString(phoneCode)
        parcel.writeString(countryCode)
        parcel.writeString(allowedPinCodeLengths)
        parcel.writeString(allowedMobileLengths)
        // Writes 1, the size and each item for a list, or only 0 for null, so an empty list reads
        // back as an empty list rather than null.
        if (currencyMetas != null) {
            parcel.writeInt(1)
            parcel.writeInt(currencyMetas!!.size)
            for (i in currencyMetas!!.indices) {
                currencyMetas!![i].writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CountryData> {
        override fun createFromParcel(parcel: Parcel): CountryData {
            return CountryData(parcel)
        }

        override fun newArray(size: Int): Array<CountryData?> {
            return arrayOfNulls(size)
        }
    }
}
