/*
 * Collects what Alrelio.create needs and sets the base URLs that RetrofitClient shares.
 * Constructing the builder applies production or non-production defaults based on isForProduction.
 * setBaseUrls can then override them, and build() hands the builder to Alrelio.create.
 */
package alrelio.consumer.mirrortestsdk.base.activity

import android.app.Application

import alrelio.consumer.mirrortestsdk.android.AlrelioAppComponent
import alrelio.consumer.mirrortestsdk.webservice.consumer.RetrofitClient
import alrelio.consumer.mirrortestsdk.webservice.consumer.getBaseUrl
import alrelio.consumer.mirrortestsdk.webservice.consumer.getCrackDConfigBaseUrl
import alrelio.consumer.mirrortestsdk.webservice.consumer.getCrackdBaseUrl

class AlrelioBuilder(val application: Application?, val clientSecretKey: String, private val isForProduction: Boolean) {
    private var appComponent: AlrelioAppComponent? = null
    var isSimulated = false
        private set

    fun getAppComponent(): AlrelioAppComponent? {
        return appComponent
    }

    fun setAppComponent(appComponent: AlrelioAppComponent?): AlrelioBuilder {
        this.appComponent = appComponent
        return this
    }

    /**
     * Writes RetrofitClient immediately, not at build(). Each null or empty argument falls back to
     * its default. For example, setBaseUrls(crackdBaseUrl = x) keeps x and resets the other two to
     * their defaults.
     */
    fun setBaseUrls(baseUrl: String? = "", crackdBaseUrl: String? = "", crackDConfigBaseUrl: String? = ""): AlrelioBuilder {
        RetrofitClient.baseUrl = if (baseUrl.isNullOrEmpty()) getBaseUrl(isForProduction) else baseUrl
        RetrofitClient.crackdBaseUrl = if (crackdBaseUrl.isNullOrEmpty()) getCrackdBaseUrl(isForProduction) else crackdBaseUrl
        RetrofitClient.crackDConfigBaseUrl = if (crackDConfigBaseUrl.isNullOrEmpty()) getCrackDConfigBaseUrl(isForProduction) else crackDConfigBaseUrl
        return this
    }

    private fun setEnvironment(): AlrelioBuilder {
        return setBaseUrls(getBaseUrl(isForProduction), getCrackdBaseUrl(isForProduction), getCrackDConfigBaseUrl(isForProduction))
    }


    //create Alrelio app
    fun build() {
        Alrelio.create(this)
    }

    /**
     * Runs after the property initializers, so the defaults are in place at construction and any
     * later setBaseUrls call overrides them.
     */
    init {
        setEnvironment()
    }
}
