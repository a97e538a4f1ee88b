/*
 * Validates the client key and token handed to the SDK, stores accepted tokens in the preferences,
 * and sets up Google Places from the manifest. isValidAuthentication checks the key against
 * ClientNames, then the value, then picks a preference slot by AuthorizationClass.
 * setSDKAuthentication stores the app name for a client secret, and setMapKeys initializes Places
 * once from the maps_api_key meta-data.
 */
package alrelio.consumer.mirrortestsdk.common

import android.app.Application
import android.content.pm.PackageManager
import android.text.TextUtils

import com.google.android.libraries.places.api.Places

import app.common.logging.AppLog

import alrelio.consumer.mirrortestsdk.data.AlrelioPref
import alrelio.consumer.mirrortestsdk.data.models.UniqueIdentifier

/**
 * Matches the key against the three AuthorizationClass names, ignoring case; a null key never
 * matches.
 */
private fun isAuthorizationForApp(key: String?): Boolean {
    for (authorizationClass: AuthorizationClass in AuthorizationClass.values()) {
        if (key.equals(authorizationClass.name, true)) {
            return true
        }
    }
    return false
}

fun isValidAuthentication(pref: AlrelioPref?, uniqueIdentifier: UniqueIdentifier?): Boolean {
    // For example, key "oneplus" with value "abc" stores "abc" under Authorization, and key "Evo"
    // with "abc" stores it under TempAuth. An empty value returns false, and a missing or unknown
    // key throws.
    when (uniqueIdentifier != null && !TextUtils.isEmpty(uniqueIdentifier.uniqueKey) && isValidKey(
        uniqueIdentifier.uniqueKey ?: ""
    )) {
        true -> {
            when (isValidToken(uniqueIdentifier)) {
                true -> {
                    if (isAuthorizationForApp(uniqueIdentifier.uniqueKey)) pref?.putString(
                        "Authorization",
                        uniqueIdentifier.uniqueValue
                    ?: "")
                    else pref?.putString(
                        "TempAuth",
                        uniqueIdentifier.uniqueValue ?: ""
                    )
                    return true
                }
                else -> return false
            }
        }
        else -> throw RuntimeException("Kestrel failed to initialize. Invalid UniqueIdentifier key - value was set.")
    }
}

/**
 * Compares against enum constant names, not appName, so "SamsungMembers" passes while "Samsung"
 * does not.
 */
private fun isValidKey(key: String): Boolean {
    for (clientNames: ClientNames in ClientNames.values()) {
        if (key.equals(clientNames.name, ignoreCase = true)) {
            return true
        }
    }
    return false
}

private fun isValidToken(uniqueIdentifier: UniqueIdentifier?) =
    !TextUtils.isEmpty(uniqueIdentifier?.uniqueValue ?: "")

/**
 * Any exception while reading the meta-data or initializing Places is caught and logged with the
 * same hint as a missing key.
 */
fun setMapKeys(application: Application) {
    try {
        val ai = application.packageManager?.getApplicationInfo(
            application.packageName,
            PackageManager.GET_META_DATA
        )
        val bundle = ai?.metaData
        val apiKey = bundle?.getString("maps_api_key")

        when (TextUtils.isEmpty(apiKey)) {
            true -> {
                AppLog.error(
                    "Kestrel",
                    "Don't forget to configure <meta-data android:name=\"maps_api_key\" android:value=\"Value\"/> in your AndroidManifest.xml file."
                )
            }
            else -> {
                // This check keeps repeated calls from initializing Places again.
                if (!Places.isInitialized()) {
                    Places.initializeWithNewPlacesApiEnabled(application, apiKey!!)
                }
            }
        }
    } catch (e: Exception) {
        AppLog.error(
            "Kestrel",
            "Don't forget to configure <meta-data android:name=\"maps_api_key\" android:value=\"Value\"/> in your AndroidManifest.xml file."
        )
    }
}

fun setSDKAuthentication(clientSecret: String, pref: AlrelioPref?) {
    if (clientSecret.isEmpty()) {
        throw RuntimeException("Kestrel failed to initialize. Invalid ClientSecret was set")
    }
    var appName = ""
    try {
        if (!isValidKey(clientSecret)) {
            throw RuntimeException("Kestrel failed to initialize. Invalid ClientSecret was set")
        }
        // valueOf matches case exactly while isValidKey ignores case, so "evo" passes the check,
        // then valueOf throws and the app name stays empty.
        appName = ClientNames.valueOf(clientSecret).appName
    } catch (e: Exception) {
        // an unknown client secret leaves the stored app name empty
    }
    pref?.putString("rest_client_app_name", appName)
}
