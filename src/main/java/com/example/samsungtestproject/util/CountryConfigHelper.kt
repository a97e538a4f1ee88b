/*
 * Keeps the user's country choice in AlrelioPref and derives country-dependent values from the app
 * config cached under "appConfig". The country list, terms, privacy text, diagnosis map and
 * fake-data flag are read from that config on each call. The selection itself is stored as a
 * numeric id plus a code, and getCurrentCountry joins the two by looking the stored id up in the
 * list. selectCountryByCode, saveCurrentCountry and resetCountryToDefault are the write paths, and
 * most readers fall back to a fixed default when pref, config or the stored value is absent.
 */
package com.example.samsungtestproject.util

import android.content.Context
import android.text.TextUtils
import com.example.samsungtestproject.data.Config
import com.example.samsungtestproject.data.CountryData
import app.common.logging.AppLog
import alrelio.consumer.mirrortestsdk.data.AlrelioPref
import alrelio.consumer.mirrortestsdk.data.models.DiagnosisConfigEvent

/**
 * Reads and writes the selected country through AlrelioPref under the keys "appConfig",
 * "currentCountryData", "currentCountryCode" and "currentCountry". Each reader falls back to the
 * IN / 105 default when a value is missing.
 */
object CountryConfigHelper  {

    /**
     * Returns an empty list when pref is null, no config is stored, or the config has no list, so
     * callers can iterate without null checks.
     */
    fun getCountryDataList(pref: alrelio.consumer.mirrortestsdk.data.AlrelioPref?): java.util.ArrayList<CountryData> {
        val countryData = ArrayList<CountryData>()
        val config = pref?.getObject("appConfig", Config::class.java)
        if (config != null) return config.countryDataList ?: countryData
        return countryData
    }

    /**
     * Compares the stored id (105 when none is saved) against each countryID and returns the first
     * match. It returns null when the list is empty or no entry carries that id, for example when
     * a newer config no longer lists the saved country.
     */
    fun getCurrentCountry(pref: alrelio.consumer.mirrortestsdk.data.AlrelioPref?): CountryData? {
        val id = pref?.getInt("currentCountryData",
            105
        )
        val countryList: ArrayList<CountryData> = getCountryDataList(pref)
        if (countryList!== null && countryList!!.size != 0) {
            for (data in countryList) {
                if (data?.countryID == id) return data
            }
        }
        return null
    }

    @JvmStatic
    fun getCurrentCountryCode(pref: alrelio.consumer.mirrortestsdk.data.AlrelioPref?): String {
        var countryCode: String? =
            pref?.getString("currentCountryCode",  "IN")
        // TextUtils.isEmpty treats null and "" alike, so an empty stored code also falls back to
        // "IN".
        if (!TextUtils.isEmpty(countryCode)) {
            return countryCode!! }

        return "IN"
    }

    @JvmStatic
    fun getCurrentCountryId(pref: alrelio.consumer.mirrortestsdk.data.AlrelioPref?): Int {
        // Unlike getCurrentCountryCode, this resolves through the country list, so a saved id that
        // is missing from the config yields 105 rather than the stored id.
        return getCurrentCountry(pref)?.countryID ?: 105
    }

    fun getCurrentCountryName(alrelioPref: AlrelioPref): String {
        return getCurrentCountry(alrelioPref)?.countryName ?: "INDIA"
    }

    /**
     * Gives an empty string when no country resolves or the resolved country has no flag URL.
     */
    fun getCurrentCountryFlagUrl(pref: alrelio.consumer.mirrortestsdk.data.AlrelioPref?): String {
        return getCurrentCountry(pref)?.flagImageURL ?: ""
    }

    /**
     * Picks the first entry whose code equals countryCode ignoring case, otherwise the entry coded
     * "IN", otherwise the first entry. For a list [US, IN], "in" saves IN inside the loop, while
     * "FR" finishes the loop and saves the IN fallback. With an empty list, defaults are written
     * only for auto-detect calls, so a manual call leaves the previous selection in place. A null
     * code always resets to the default.
     */
    fun selectCountryByCode(
        pref: alrelio.consumer.mirrortestsdk.data.AlrelioPref?,
        countryCode: String?,
        isAutoDetectSelection: Boolean
    ) {
        if (countryCode != null) {
            val allCountries = getCountryDataList(pref)
            if (allCountries.size != 0) {
                var currentSelection: CountryData? = null
                var defaultSelection: CountryData? = null
                for (data in allCountries) {
                    if (data?.countryCode.equals(countryCode, ignoreCase = true)) {
                        //currentRegionCode matches, set in pref
                        currentSelection = data
                        saveCurrentCountry(pref, currentSelection)
                        return
                    }
                    // If several entries are coded "IN", the last one seen becomes the fallback.
                    if (data?.countryCode.equals(
                            "IN",
                            ignoreCase = true
                        )
                    ) {
                        //IN is default
                        defaultSelection = data
                    }
                }
                if (currentSelection == null) {
                    if (defaultSelection != null) {
                        //Select IN as fallback
                        currentSelection = defaultSelection
                    } else {
                        //select the first available country
                        currentSelection = allCountries[0]
                    }
                }
                saveCurrentCountry(pref, currentSelection)
            } else if (isAutoDetectSelection) {
                //App configs are not yet loaded, fallback to default - IN
                resetCountryToDefault(pref)
            }
        } else {
            //RegionCode not found
            resetCountryToDefault(pref)
        }
    }

    /**
     * Writes only the id and the code, leaving whatever is saved under "currentCountry" unchanged.
     */
    fun resetCountryToDefault(pref: alrelio.consumer.mirrortestsdk.data.AlrelioPref?) {
        pref?.putInt("currentCountryData",
            105
        )
        pref?.putString("currentCountryCode", "IN")
    }

    /**
     * Gives null when context is null; a locale without a region gives an empty code, which
     * matches nothing and so selects the "IN" fallback.
     */
    private fun getDeviceCountryCode(context: Context?): String? {
        return context?.resources?.configuration?.locale?.country
    }

    fun saveCurrentCountry(
        pref: alrelio.consumer.mirrortestsdk.data.AlrelioPref?,
        selectedCountryData: CountryData?
    ) {
        // All three keys are written together; a null selection still stores 105 and "IN" for the
        // id and the code.
        pref?.putObject("currentCountry", selectedCountryData)
        pref?.putInt(
            "currentCountryData",
            selectedCountryData?.countryID
                ?: 105
        )
        pref?.putString(
            "currentCountryCode",
            selectedCountryData?.countryCode ?: "IN"
        )
    }

    fun updateCountryFromLocale(pref: alrelio.consumer.mirrortestsdk.data.AlrelioPref?, context: Context?) {
        val currentRegionCode = getDeviceCountryCode(context)
        AppLog.debug("currentRegionCode " + currentRegionCode)
        // Passing true means that an empty or unloaded country list still resets the selection to
        // the default.
        selectCountryByCode(pref, currentRegionCode, true)
    }

    @JvmStatic
    fun getTermsAndConditions(pref: alrelio.consumer.mirrortestsdk.data.AlrelioPref?): String {
        val config: Config? = pref?.getObject(
            "appConfig",
            Config::class.java
        )
        if (config != null && config.terms != null) {
            return config.terms!!
        }
        return ""
    }

    @JvmStatic
    fun getPrivacyPolicy(pref: alrelio.consumer.mirrortestsdk.data.AlrelioPref?): String {
        val config: Config? = pref?.getObject("appConfig", Config::class.java)
        if (config != null && config.privacy != null) {
            return config.privacy!!
        }
        return ""
    }

    /**
     * Copies each config entry into the SDK's DiagnosisConfigEvent under the same key. Without a
     * config, the method returns an empty map.
     */
    @JvmStatic
    fun getDiagnosisConfigMap(pref: alrelio.consumer.mirrortestsdk.data.AlrelioPref?): HashMap<String?, DiagnosisConfigEvent?> {
        val config: Config? = pref?.getObject(
            "appConfig",
            Config::class.java
        )
        val diagnosisConfigEventMap: java.util.HashMap<String?, DiagnosisConfigEvent?> =
            java.util.HashMap<String?, DiagnosisConfigEvent?>()
        if (config != null && config.diagnosisConfig != null) {
            val configEvents: Map<String, com.example.samsungtestproject.data.DiagnosisConfigEvent?> =
                config.diagnosisConfig!!
            for ((key, value) in configEvents) {
                diagnosisConfigEventMap[key] = toSdkDiagnosisConfigEvent(value)
            }
            return diagnosisConfigEventMap
        }
        return diagnosisConfigEventMap
    }

    fun toSdkDiagnosisConfigEvent(config: com.example.samsungtestproject.data.DiagnosisConfigEvent?): DiagnosisConfigEvent {
        val diagnosisConfigEvent: DiagnosisConfigEvent = DiagnosisConfigEvent()
        diagnosisConfigEvent.groupName = config?.groupName
        diagnosisConfigEvent.displayName = config?.displayName
        diagnosisConfigEvent.eventUnits = config?.eventUnits
        diagnosisConfigEvent.eventNames = config?.eventNames
        diagnosisConfigEvent.eventImages = config?.eventImages
        diagnosisConfigEvent.modelType = config?.modelType
        // Defaults to true when the source event or its flag is null.
        diagnosisConfigEvent.isShowNotAvailable = config?.isShowNotAvailable ?: true
        diagnosisConfigEvent.irisCode = config?.getIRISCode()
        return diagnosisConfigEvent
    }

    /**
     * The current country's non-empty core URL wins, then pref.baseUrl, then the built-in default
     * URL.
     */
    fun getCoreBaseUrl(pref: alrelio.consumer.mirrortestsdk.data.AlrelioPref?): String {
        var baseUrl: String? = pref?.baseUrl ?: "https://node.api-host.example/coreapiv5/v5/"
        val countryData = getCurrentCountry(pref)
        if (countryData != null && countryData.baseUrls != null && !TextUtils.isEmpty(countryData.baseUrls!!.core)
        ) {
            baseUrl = countryData.baseUrls!!.core
            }
        return baseUrl!!
    }

    @JvmStatic
    fun hasSelectedCountry(pref: alrelio.consumer.mirrortestsdk.data.AlrelioPref?): Boolean {
        // Requires a non-empty stored code and a stored id above 1, where an absent id reads as 0.
        // A null pref makes the first test false, so the && stops before the !! is reached.
        return !TextUtils.isEmpty(
            pref?.getString("currentCountryCode",  "")
        ) && pref?.getInt(
            "currentCountryData",
            0
        )!! > 1
    }

    @JvmStatic
    fun shouldFeedFakePhoneData(pref: alrelio.consumer.mirrortestsdk.data.AlrelioPref?): Boolean {
        val config: Config? = pref?.getObject("appConfig", Config::class.java)
        if (config != null && config.feedFakePhoneData != null) {
            return config.feedFakePhoneData!!
        }
        // Defaults to true when there is no config or it sets no flag.
        return true
    }
}
