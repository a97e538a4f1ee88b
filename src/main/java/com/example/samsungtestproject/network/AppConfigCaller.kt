/*
 * Fetches the app configuration from the backend and relays the outcome to an optional
 * ApiCallbacks listener. The constructor takes the repository, scheduler provider and preferences
 * from the app component, but only when the device is online and the component has a repository,
 * scheduler provider and glide. requestAppConfig hands the config Flowable to
 * NetworkUtils.makeNetworkCall under the tag "GetAppConfig", with this object as the callbacks,
 * and the overrides forward only results carrying that tag. A successful response with data is
 * stored in preferences, and the current country is updated in a coroutine.
 */
package com.example.samsungtestproject.network

import android.content.Context
import com.example.samsungtestproject.base.Alrelio
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import alrelio.consumer.mirrortestsdk.base.schedulers.SchedulerProvider
import alrelio.consumer.mirrortestsdk.data.AlrelioPref
import alrelio.consumer.mirrortestsdk.data.models.Config
import alrelio.consumer.mirrortestsdk.util.ActivityUtils
import alrelio.consumer.mirrortestsdk.util.NetworkUtils
import alrelio.consumer.mirrortestsdk.util.getCurrentCountryRegionWithDefault
import alrelio.consumer.mirrortestsdk.util.updateCurrentCountry
import alrelio.consumer.mirrortestsdk.webservice.ApiCallbacks
import alrelio.consumer.mirrortestsdk.webservice.model.AlrelioResponse

class AppConfigCaller : ApiCallbacks {

    private val context: Context
    /**
     * Stays null unless the online check and the component checks in the constructor pass, and
     * requestAppConfig treats null as "service unavailable".
     */
    private var apiService: AlrelioApiService? = null
    private var schedulerProvider: SchedulerProvider? = null
    /**
     * Holds the Disposable returned for the most recent request.
     */
    private var configSubscription: io.reactivex.disposables.Disposable? = null
    /**
     * Null when the single-argument constructor is used, in which case results are only handled
     * internally.
     */
    private var callbacks: ApiCallbacks? = null
    private var pref: AlrelioPref? = null

    constructor(context: Context) {
        this.context = context
        // When offline, every dependency stays null and requestAppConfig reports an error
        // through the callbacks.
        if (ActivityUtils.isNetworkOnline(context)) {
            val alrelioAppComponent = Alrelio.instance?.getAppComponent()
            val repositoryCompatible = alrelioAppComponent?.alrelioRepository != null
            val schedulerCompatible = alrelioAppComponent?.schedulerProvider != null
            val glideCompatible = alrelioAppComponent?.glide != null
            // If the component or any of the three dependencies is missing, every field stays
            // null, just as when the device is offline.
            if (alrelioAppComponent != null && repositoryCompatible && schedulerCompatible && glideCompatible) {
                apiService = alrelioAppComponent.alrelioRepository
                schedulerProvider = alrelioAppComponent.schedulerProvider
                pref = alrelioAppComponent.alrelioPref
                val glide = alrelioAppComponent.glide
            }
        }
    }

    /**
     * Runs the dependency lookup in the primary constructor first, then attaches the listener.
     */
    constructor(context: Context, apiCallbacks: ApiCallbacks) : this(context) {
        this.callbacks = apiCallbacks
    }

    fun requestAppConfig() {
        if (apiService == null) {
            // The error is reported at once, under the same tag a network error would use, with a
            // null params map.
            onError("GetAppConfig", IllegalStateException("App config service unavailable"), null)
            return
        }
        // Passes this object as the callbacks argument, together with the tag that the overrides
        // below match on.
        configSubscription = NetworkUtils.makeNetworkCall(
            "GetAppConfig",
            apiService!!.getAppConfigAsync(),
            schedulerProvider, this
        )
    }

    override fun onSuccess(
        callTag: String,
        response: AlrelioResponse<*>,
        paramsMap: HashMap<String, Any>?
    ) {
        // Only the GetAppConfig tag is acted on, and any other tag is ignored.
        when (callTag) {
            "GetAppConfig" -> {
                // The listener is notified before the config is written to preferences, so when it
                // runs it cannot rely on the stored config being the new one.
                callbacks?.onSuccess(callTag, response, paramsMap)
                handleAppConfigSuccess(
                    callTag,
                    response as AlrelioResponse<Config>,
                    paramsMap
                )
            }
            else -> {
                //do nothing
            }
        }
    }

    override fun onError(callTag: String, e: Throwable, paramsMap: HashMap<String, Any>?) {
        when (callTag) {
            "GetAppConfig" -> {
                callbacks?.onError(callTag, e, paramsMap)
            }
            else -> {
                //do nothing
            }
        }
    }

    override fun onFailure(
        callTag: String,
        response: AlrelioResponse<*>,
        paramsMap: HashMap<String, Any>?
    ) {
        when (callTag) {
            "GetAppConfig" -> {
                callbacks?.onFailure(callTag, response, paramsMap)
            }
            else -> {
                //do nothing
            }
        }
    }

    override fun onSessionExpired() {
        //do nothing
    }

    /**
     * Left empty, so completion does not clear configSubscription.
     */
    override fun deleteSubscriberOnComplete(tag: String?, disposable: io.reactivex.disposables.Disposable?) {
        //do nothing
    }

    private fun handleAppConfigSuccess(
        callTag: String,
        baseResponse: AlrelioResponse<Config>, paramsMap: HashMap<String, Any>?
    ) {
        // Both the data and pref must be non-null to persist the config; otherwise the else branch
        // calls onSuccess on the listener a second time for the same response.
        if (baseResponse.data != null && pref != null) {
            // Store the config and refresh the current country off the main thread
            GlobalScope.launch(schedulerProvider?.io() ?: Dispatchers.IO) {
                // GlobalScope ties this coroutine to no lifecycle, so the write and the country
                // update continue even after the caller is gone.
                pref?.putObject("appConfig", baseResponse.data)
                // pref!! cannot fail here, because pref is assigned only in the constructor and
                // was checked for null before launch.
                val currentCountryRegion = getCurrentCountryRegionWithDefault(false, pref!!)
                updateCurrentCountry(currentCountryRegion, false, pref!!)
            }
        } else {
            callbacks?.onSuccess(callTag, baseResponse, paramsMap)
        }
    }


}
