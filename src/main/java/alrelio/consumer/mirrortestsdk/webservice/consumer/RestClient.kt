/*
 * Top-level functions that return the base URL strings for the core API, the crack-detection
 * classifier and its config endpoint, chosen by isProd. @Keep preserves them under code shrinking.
 */
package alrelio.consumer.mirrortestsdk.webservice.consumer

import androidx.annotation.Keep

@Keep
fun getBaseUrl(isProd: Boolean) =
        if (isProd) {

            "https://node.api.example/coreapiv5/v5/"
        } else {

            "https://node.api.example/coreapiv5/v5/"
        }

@Keep
fun getCrackdBaseUrl(isProd: Boolean) = if(isProd) {
    "https://crackd.api.example/classify_v9/"
} else {
    "https://crackd.api.example/classify_v9/"
}

@Keep
fun getCrackDConfigBaseUrl(isProd: Boolean) = if (isProd) {
    "https://crackd.api.example/get_config/"
} else {
    "https://crackd.api.example/get_config/"
}
