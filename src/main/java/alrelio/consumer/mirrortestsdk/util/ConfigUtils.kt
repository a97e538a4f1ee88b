/*
 * Top-level helpers read and write app settings kept in AlrelioPref: the chosen country, contact
 * details and info items from the stored "DiagnosisAppConfig" Config, and the diagnosis event map.
 * Every country getter goes through getCurrentCountryData, and the pincode and mobile-length
 * checks derive their patterns and limits from the CountryData it returns. Writes go through
 * updateCurrentCountry, which stores the chosen country under three keys that the getters later
 * read back. Whenever nothing is stored or matched, the helpers fall back to EMPTY_COUNTRY, "IN",
 * an empty string or an empty list.
 */
package alrelio.consumer.mirrortestsdk.util

import android.content.Context
import android.text.TextUtils
import app.common.logging.AppLog
import alrelio.consumer.mirrortestsdk.common.constants.DEFAULT_COUNTRY_ID
import alrelio.consumer.mirrortestsdk.data.AlrelioPref
import alrelio.consumer.mirrortestsdk.data.models.Brand
import alrelio.consumer.mirrortestsdk.data.models.Config
import alrelio.consumer.mirrortestsdk.data.models.CountryData
import alrelio.consumer.mirrortestsdk.data.models.DiagnosisConfig
import alrelio.consumer.mirrortestsdk.data.models.DiagnosisConfigEvent
import alrelio.consumer.mirrortestsdk.data.models.Info
import alrelio.consumer.mirrortestsdk.data.models.ProductSubCategory
import java.util.Collections
import java.util.Locale

/**
 * Fallback country, returned whenever no stored or listed country can be resolved.
 */
private val EMPTY_COUNTRY = CountryData(105, "INDIA", null, "+91", "IN", "6", "10")

fun getAboutAlrelioDescription(alrelioPref: AlrelioPref): String =
    alrelioPref.getObject("DiagnosisAppConfig", Config::class.java)?.aboutAlrelio ?: ""

private fun getBrandFromSubCategory(category: ProductSubCategory?): List<Brand> = category?.brand ?: emptyList()

fun getCountryDataList(): List<CountryData> {
    return emptyList()
}

/**
 * The match on countryCode is exact and case-sensitive; an empty regionCode skips the lookup and
 * returns EMPTY_COUNTRY.
 */
fun getCountryFromRegionCode(regionCode: String) = when {
    !TextUtils.isEmpty(regionCode) -> getCountryDataList().firstOrNull { regionCode == it.countryCode } ?: EMPTY_COUNTRY
    else -> EMPTY_COUNTRY
}

/**
 * Lookup order matters: the whole stored object wins, then the ID stored under
 * "currentCountryData" matched against the country list, then EMPTY_COUNTRY, so the result is
 * never null.
 */
fun getCurrentCountryData(alrelioPref: AlrelioPref): CountryData =
    alrelioPref.getObject("currentCountry", CountryData::class.java, null)
        ?: getCountryDataList().find { it.countryID == alrelioPref.getInt("currentCountryData") }
        ?: EMPTY_COUNTRY

fun getCurrentCountryFlagImageUrl(alrelioPref: AlrelioPref): String =
    getCurrentCountryData(alrelioPref).flagImageURL ?: ""

fun getCurrentCountryID(alrelioPref: AlrelioPref): Int = getCurrentCountryData(alrelioPref).countryID

fun getCurrentCountryName(alrelioPref: AlrelioPref): String =
    getCurrentCountryData(alrelioPref).countryName ?: "INDIA"

fun getCurrentCountryPhoneCode(alrelioPref: AlrelioPref): String =
    getCurrentCountryData(alrelioPref).getPhoneCode()

// Regex matching a pincode of any of the allowed lengths, e.g. "(?:\d{5}|\d{6})$"
fun getCurrentCountryPincodePattern(alrelioPref: AlrelioPref): String =
    getCurrentCountryData(alrelioPref).getAllowedPinCodeLengths()?.run {
        // A "|" goes only between entries, so [6] gives "(?:\d{6})$"; an empty list gives "(?:)$".
        buildString {
            append("(?:")
            // this@run names the lengths list, because inside buildString the receiver is the
            // StringBuilder; size also resolves to the list's size.
            this@run.forEachIndexed { index, b ->
                append("\\d{")
                append(b)
                append("}")
                if (index != size - 1) {
                    append("|")
                }
            }
            append(")$")
        }
    } ?: "(\\d{6})"

private fun getCurrentCountryRegion(pref: AlrelioPref): String = pref.getString("currentCountryCode")

fun getCurrentCountryRegionCode(alrelioPref: AlrelioPref): String =
    getCurrentCountryRegion(alrelioPref).takeUnless { TextUtils.isEmpty(it) } ?: "IN"

/**
 * A stored code always wins; only without one does the flag choose between the device locale's
 * country and "IN".
 */
fun getCurrentCountryRegionWithDefault(defaultWithDeviceCountry: Boolean, alrelioPref: AlrelioPref): String =
    getCurrentCountryRegion(alrelioPref).takeUnless { TextUtils.isEmpty(it) } ?: if (defaultWithDeviceCountry) {
        Locale.getDefault().country
    } else {
        "IN"
    }

fun getDeviceLanguageCode(): String {
    return Locale.getDefault().language
}

private fun getDeviceRegionCode(context: Context): String = context.resources.configuration.locale.country

fun getDiagnosisConfig(pref: AlrelioPref?): HashMap<String, DiagnosisConfigEvent?>? =
    pref?.getObject("DiagnosisConfig", DiagnosisConfig::class.java)?.diagnosisConfig

fun getInTouchEmail(alrelioPref: AlrelioPref): String {
    // The return inside apply leaves the whole function, so the final return runs only when no
    // Config is stored.
    alrelioPref.getObject("DiagnosisAppConfig", Config::class.java)?.apply {
        // This picks the first Info with a non-empty email list and returns that list's first
        // entry.
        val info = info?.find { (it.email?.size ?: 0) > 0 }
        return info?.email?.get(0) ?: ""
    }
    return ""
}

fun getInTouchEmails(alrelioPref: AlrelioPref): List<String> {
    alrelioPref.getObject("DiagnosisAppConfig", Config::class.java)?.apply {
        // This matches the first Info whose email list is non-null, even an empty one, so it can
        // return an empty list while a later Info has addresses.
        val info = info?.find { it.email != null }
        return info?.email ?: listOf()
    }
    return listOf()
}

fun getInTouchPhoneNumber(alrelioPref: AlrelioPref): String {
    alrelioPref.getObject("DiagnosisAppConfig", Config::class.java)?.apply {
        val info = info?.find { (it.phone?.size ?: 0) > 0 }
        return info?.phone?.get(0) ?: ""
    }
    return ""
}

fun getInTouchPhoneNumbers(alrelioPref: AlrelioPref): List<String> {
    alrelioPref.getObject("DiagnosisAppConfig", Config::class.java)?.apply {
        val info = info?.find { it.phone != null }
        return info?.phone ?: listOf()
    }
    return listOf()
}

fun getInfoItems(alrelioPref: AlrelioPref): List<Info> {
    return alrelioPref.getObject("DiagnosisAppConfig", Config::class.java)?.info ?: listOf()
}

fun getMaxMobileNumberLength(alrelioPref: AlrelioPref): Int =
    getCurrentCountryData(alrelioPref).getAllowedMobileLengths()?.let {
        // This takes the last entry rather than the maximum, e.g. [8, 10] gives 10 and [10, 8]
        // gives 8; a null or empty list gives 10.
        if (it.isNotEmpty()) it[it.size - 1] else 10
    } ?: 10

fun getMaxPincodeLength(alrelioPref: AlrelioPref): Int =
    getCurrentCountryData(alrelioPref).getAllowedPinCodeLengths()?.let {
        // Collections.max ignores order, e.g. [6, 5] gives 6; a null or empty list gives 6.
        if (it.isNotEmpty()) Collections.max(it) else 6
    } ?: 6

fun isMobileNumberLengthAllowed(length: Int, alrelioPref: AlrelioPref): Boolean =
    getCurrentCountryData(alrelioPref)
        .getAllowedMobileLengths()
        ?.contains(length) ?: listOf<Int>(10).contains(length)

fun isMultipleGetInTouchEmail(alrelioPref: AlrelioPref): Boolean =
    alrelioPref.getObject("DiagnosisAppConfig", Config::class.java)
        ?.let { it.info?.any { i -> i.email?.isNotEmpty() == true } } ?: false

fun isMultipleGetInTouchPhoneNumber(alrelioPref: AlrelioPref): Boolean =
    alrelioPref.getObject("DiagnosisAppConfig", Config::class.java)
        ?.let { it.info?.any { i -> i.phone?.isNotEmpty() == true } } ?: false

fun isPinCodeLengthAllowed(length: Int, alrelioPref: AlrelioPref): Boolean =
    getCurrentCountryData(alrelioPref).let { it.getAllowedPinCodeLengths()!!.contains(length) }

/**
 * The three keys are read back separately: the object by getCurrentCountryData, the ID via getInt
 * and the code by the region getters.
 */
private fun setCurrentCountryData(data: CountryData, pref: AlrelioPref) {
    pref.putObject("currentCountry", data)
    pref.putObject("currentCountryData", data.countryID)
    pref.putObject("currentCountryCode", data.countryCode)
}

fun setCurrentCountryUsingDeviceRegionCode(context: Context, alrelioPref: AlrelioPref) {
    val currentRegionCode = getDeviceRegionCode(context)
    AppLog.log("currentRegionCode $currentRegionCode")
    // Passing true makes sure "currentCountryData" and "currentCountryCode" are written even when
    // the country list is empty.
    updateCurrentCountry(currentRegionCode, true, alrelioPref)
}

/**
 * A null regionCode changes nothing. With a non-empty list, a case-insensitive match on
 * countryCode is stored; otherwise the "IN" entry is stored, and EMPTY_COUNTRY if that is missing
 * too.
 */
fun updateCurrentCountry(regionCode: String?, updateOnEmptyCountry: Boolean, alrelioPref: AlrelioPref) {
    regionCode?.run {
        val countries = getCountryDataList()
        when {
            countries.isNotEmpty() -> {
                countries.find { it.countryCode?.equals(regionCode, ignoreCase = true) == true }
                    ?.let { setCurrentCountryData(it, alrelioPref) }
                    ?: setCurrentCountryData(
                        countries.find { it.countryCode?.equals("IN", ignoreCase = true) == true }
                            ?: EMPTY_COUNTRY,
                        alrelioPref
                    )
            }
            // This branch leaves "currentCountry" untouched, so a previously stored object still
            // takes precedence in getCurrentCountryData.
            updateOnEmptyCountry -> {
                alrelioPref.putObject("currentCountryData", DEFAULT_COUNTRY_ID)
                alrelioPref.putObject("currentCountryCode", "IN")
            }
        }
    }
}
