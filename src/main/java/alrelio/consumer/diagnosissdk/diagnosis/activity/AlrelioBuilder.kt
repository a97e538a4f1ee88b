/*
 * Collects what Alrelio.create() needs: the application, the secret key, the production flag,
 * optional prebuilt components and three service base URLs. The constructor immediately fills the
 * URLs with the defaults for the production flag. Every setBaseUrls call also pushes the main URL
 * into DiagnosisApiClient, so the client is updated before build() runs.
 */
package alrelio.consumer.diagnosissdk.diagnosis.activity

import android.app.Application
import alrelio.consumer.diagnosissdk.network.DiagnosisApiClient
import alrelio.consumer.mirrortestsdk.android.AlrelioAppComponent
import alrelio.consumer.mirrortestsdk.webservice.consumer.getBaseUrl
import alrelio.consumer.mirrortestsdk.webservice.consumer.getCrackDConfigBaseUrl
import alrelio.consumer.mirrortestsdk.webservice.consumer.getCrackdBaseUrl

class AlrelioBuilder(val application: Application?, val clientSecretKey: String, val isForProduction: Boolean) {

    var diagAppComponent: alrelio.consumer.diagnosissdk.AlrelioAppComponent? = null
        private set
    var mirrorTestSDKComponent: AlrelioAppComponent? = null
        private set
    /**
     * Nothing in this class assigns it, so create() stores false as IsSimulated.
     */
    var isSimulated: Boolean = false
        private set
    /**
     * Assigning these properties directly does not reach DiagnosisApiClient; only setBaseUrls
     * updates it.
     */
    var baseUrl: String = ""
    var crackDClassifyBaseUrl: String = ""
    var crackDConfigBaseUrl: String = ""


    init {
        applyDefaultBaseUrls()
    }

    private fun applyDefaultBaseUrls(): AlrelioBuilder {
        setBaseUrls(getBaseUrl(isForProduction), getCrackdBaseUrl(isForProduction),
                getCrackDConfigBaseUrl(isForProduction))
        return this
    }

    /**
     * Null or empty arguments fall back to the defaults for the production flag. For example,
     * setBaseUrls(crackDConfigBaseUrl = x) resets the other two URLs to their defaults rather than
     * keeping earlier custom values.
     */
    fun setBaseUrls(baseUrl: String? = "",
                    crackDClassifyBaseUrl: String? = "",
                    crackDConfigBaseUrl: String? = ""): AlrelioBuilder {
        this.baseUrl = if (baseUrl.isNullOrEmpty()) getBaseUrl(isForProduction) else baseUrl
        this.crackDClassifyBaseUrl =
                if (crackDClassifyBaseUrl.isNullOrEmpty()) getCrackdBaseUrl(isForProduction) else crackDClassifyBaseUrl
        this.crackDConfigBaseUrl =
                if (crackDConfigBaseUrl.isNullOrEmpty()) getCrackDConfigBaseUrl(isForProduction) else crackDConfigBaseUrl
        DiagnosisApiClient.setBaseUrl(this.baseUrl)
        return this
    }

    fun setDiagAppComponent(diagAppComponent: alrelio.consumer.diagnosissdk.AlrelioAppComponent?): AlrelioBuilder {
        this.diagAppComponent = diagAppComponent
        return this
    }

    fun setMirrorTestSDKComponent(mirrorTestSDKComponent: AlrelioAppComponent?): AlrelioBuilder {
        this.mirrorTestSDKComponent = mirrorTestSDKComponent
        return this
    }

    fun build() {
        // Throws if the application is null or the key is empty, and otherwise publishes the new
        // instance.
        Alrelio.create(this)
    }
}
