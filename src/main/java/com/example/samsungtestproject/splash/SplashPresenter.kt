/*
 * Runs the splash screen's startup requests for the app config and a temp consumer, recording each
 * request's tag in pendingRequests. Once a success leaves that list empty, the user is routed.
 * routeUser chooses between a minimum-version prompt and checkLoginFlow. checkLoginFlow uses the
 * config's androidMinVersion, loginType and challengeType, plus the stored TempAuth, to pick the
 * view's next screen. Replies are written to prefs as they arrive, so later steps read them from
 * there.
 */
package com.example.samsungtestproject.splash

import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.example.samsungtestproject.data.Config
import com.example.samsungtestproject.data.TempConsumer
import com.example.samsungtestproject.network.ApiServiceWrapper
import com.example.samsungtestproject.network.AppConfigCaller
import alrelio.consumer.mirrortestsdk.base.contract.BaseView
import alrelio.consumer.mirrortestsdk.base.schedulers.SchedulerProvider
import alrelio.consumer.mirrortestsdk.data.AlrelioPref
import alrelio.consumer.mirrortestsdk.util.NetworkUtils
import alrelio.consumer.mirrortestsdk.webservice.model.AlrelioResponse
import alrelio.diagnostics.android.R

class SplashPresenter(alrelioRepository: ApiServiceWrapper,
                      schedulerProvider: SchedulerProvider,
                      view: BaseView, pref: AlrelioPref?,
                      context: Context?)
    : BaseSplashPresenter(alrelioRepository, schedulerProvider, view, pref, context) {

    private val view: SplashView = view as SplashView
    private var config: Config? = null
    /**
     * Holds the tags of calls still in flight: each fetch adds one and each reply removes one.
     * ArrayList.remove drops a single entry, so a request started twice needs two replies before
     * the list is empty.
     */
    private val pendingRequests: ArrayList<String> = ArrayList()

    fun onStart() {}

    /**
     * With both fetches started, a temp consumer success leaves GetAppConfig in the list, so
     * nothing happens yet. The later config success empties the list and calls routeUser(true).
     * Errors and failures remove their tag but never call this method.
     */
    fun onRequestsFinished() {
        if (pendingRequests.isEmpty()) {
            routeUser(true)
        }
    }

    fun fetchAppConfig() {
        pendingRequests.add("GetAppConfig")
        AppConfigCaller(context, this).requestAppConfig()
    }

    fun fetchTempConsumer(captchaResponse: String?, identifier: String?) {
        pendingRequests.add("getTempConsumer")
        view.showProgress()
        val map = HashMap<String, Any?>()
        map["DeviceType"] = "android"
        map["FirstRegisteredFrom"] = context.getString(R.string.rest_client_app_name)

        // The captcha answer goes into both captcha and challengeResponse, and only when it is
        // non-empty; identifier is sent even when it is null.
        captchaResponse.takeIf { !TextUtils.isEmpty(it) }?.let {
            map["captcha"] = it
            map["challengeResponse"] = it
        }
        map["identifier"] = identifier
        val disposable = NetworkUtils.makeNetworkCall("getTempConsumer",
                repository.getTempConsumer(map), schedulerProvider, this)

        compositeDisposable.add(disposable)
    }

    override fun onSuccess(callTag: String?, response: AlrelioResponse<*>?, extras: HashMap<String, Any?>?) {
        pendingRequests.remove(callTag)
        when (callTag) {
            "GetAppConfig" -> handleAppConfig(response)
            "getTempConsumer" -> {
                view.hideProgress()
                handleTempConsumer(response)
            }
        }
    }

    private fun handleAppConfig(response: AlrelioResponse<*>?) {
        // A null reply or null data leaves config null, so routeUser later falls back to the
        // appConfig pref.
        config = response?.data as Config?
        config?.let {
            alrelioPref?.putObject("ConfigCountryData", it.countryDataList)
        }
        onRequestsFinished()
    }

    override fun onError(callTag: String, t: Throwable, extras: HashMap<String, Any?>?) {
        super.onError(callTag, t, extras)
        pendingRequests.remove(callTag)
        when (callTag) {
            "GetAppConfig" -> {
                view.showToastMessage(context.getString(R.string.please_connect_to_internet), true)
                return
            }
            "getTempConsumer" -> {
                showConnectionError()
                return
            }
            else -> super.onError(callTag, t, extras)
        }
    }

    /**
     * A failure hides progress only once no other call is pending, and it never routes the user.
     */
    override fun onFailure(callTag: String?, response: AlrelioResponse<*>?, extras: HashMap<String, Any?>?) {
        pendingRequests.remove(callTag)
        if (callTag == "getTempConsumer") {
            view.showToastMessage(response?.msg, true)
        }
        hideProgressIfDone()
    }

    private fun hideProgressIfDone() {
        if (pendingRequests.size == 0) {
            view.hideProgress()
        }
    }

    private fun showConnectionError() {
        view.showToastMessage(context.getString(R.string.internet_connection_error), true)
    }

    private fun handleTempConsumer(response: AlrelioResponse<*>?) {
        if (response?.data != null) {
            val tempConsumer = response.data as TempConsumer?
            alrelioPref?.putInt("TempConsumerID", tempConsumer?.tempConsumerID ?: 0)
            alrelioPref?.putString("TempAuth", tempConsumer?.tempAuth ?: "")
        }
        onRequestsFinished()
    }

    /**
     * When config is present and isSuccess is true, a device below Android 7.0 gets only the
     * minimum-version prompt, with minVersionSupported defaulting to true, and checkLoginFlow is
     * skipped. In every other case checkLoginFlow runs, even when config is still null.
     */
    fun routeUser(isSuccess: Boolean) {
        var flag = true
        if (config == null) {
            config = alrelioPref?.getObject("appConfig", Config::class.java)
        }

        if (config != null && isSuccess) {
            // Devices below Android 7.0 are told about the minimum supported version first
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                view.showMinVersionUpdate(config!!.minVersionSupported ?: true, config!!.minVersionExpiryDate)
                flag = false
            }
        }
        if (flag) {
            checkLoginFlow()
        }
    }

    /**
     * An unsupported API level is checked first. After that, an empty loginType or OTP goes home,
     * and NONE goes home only while no TempAuth is stored and the challenge is empty or CAPTCHA,
     * and to login otherwise. Any other loginType leaves the view unchanged.
     */
    private fun checkLoginFlow() {
        val auth = alrelioPref?.getString("TempAuth")
        if (!isAndroidVersionSupported(config)) {
            view.showUnsupportedVersion()
        } else if (TextUtils.isEmpty(config?.loginType)) {
            view.navigateToHome()
        }else{
            when (config?.loginType) {
                "OTP" -> view.navigateToHome()
                // NONE runs the captcha (navigateToHome) until a temp consumer's TempAuth is held.
                "NONE" -> if (TextUtils.isEmpty(auth) && (TextUtils.isEmpty(config!!.challengeType)
                        || config!!.challengeType.equals("CAPTCHA", ignoreCase = true))) {
                    view.navigateToHome()
                }else{
                    view.showLogin()
                }
            }
        }


    }

    private fun isAndroidVersionSupported(config: Config?): Boolean {
        // The device's API level is compared; a missing minimum counts as 0, which is supported.
        return Build.VERSION.SDK_INT >= (config?.androidMinVersion ?: 0)
    }
}
