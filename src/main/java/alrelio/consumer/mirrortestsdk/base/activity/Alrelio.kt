/*
 * Holds the SDK's process-wide entry point. create() checks the builder, and constructing the
 * instance wires up dependency injection, map keys and text-to-speech. create() then stores the
 * client key and the simulation flag in AlrelioPref. startAlrelioTestAssistant records the host
 * callback and request code, and writes version and country preferences. It then launches the
 * crack-screen intro when stored authentication is valid, or the captcha screen otherwise.
 * OnCompletionCallbackImpl reaches the host callback through instance, and clear() drops both.
 */
package alrelio.consumer.mirrortestsdk.base.activity

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.text.TextUtils

import androidx.annotation.Keep

import com.orhanobut.logger.LogLevel
import com.orhanobut.logger.Logger

import java.util.Locale

import alrelio.consumer.mirrortestsdk.R
import alrelio.consumer.mirrortestsdk.android.AlrelioAppComponent
import alrelio.consumer.mirrortestsdk.android.AlrelioAppComponentImpl
import alrelio.consumer.mirrortestsdk.android.c.AppModule
import alrelio.consumer.mirrortestsdk.base.OnCompletionCallback
import alrelio.consumer.mirrortestsdk.common.isValidAuthentication
import alrelio.consumer.mirrortestsdk.common.setMapKeys
import alrelio.consumer.mirrortestsdk.common.setSDKAuthentication
import alrelio.consumer.mirrortestsdk.crackdetection.intro.CrackScreenIntroActivity
import alrelio.consumer.mirrortestsdk.crackdetection.models.CrackDetectionParameters
import alrelio.consumer.mirrortestsdk.data.AlrelioPref
import alrelio.consumer.mirrortestsdk.sdkauth.CaptchaValidationActivity
import alrelio.consumer.mirrortestsdk.util.Speak

/**
 * The constructor is private, so instances come only from create(), normally by way of
 * AlrelioBuilder.build().
 */
class Alrelio private constructor(val builder: AlrelioBuilder) {
    /**
     * Filled by injectDependencies. Every use goes through ?., so if it is never injected,
     * preference writes are skipped silently.
     */
    var alrelioPref: AlrelioPref? = null
    private var crackDComponent: AlrelioAppComponent? = null
    private var onCompletionCallback: OnCompletionCallback? = null
    /**
     * Nullable because callers may pass null. getRequestCode turns that into 0.
     */
    private var requestCode: Int? = 0

    /**
     * The order here matters. Dependency injection fills alrelioPref, which create() uses right
     * after construction. setMapKeys needs a non-null application, which create() has already
     * checked.
     */
    init {
        Logger.init("ALRELIO").logLevel(LogLevel.NONE)
        Logger.d("Creating Alrelio app")
        Logger.d("AlrelioSDK ::: Version Name: 2.0.1workOnOfflineModeOnly: falseFLAVOR: diagnosis")
        // A component given through AlrelioBuilder.setAppComponent takes precedence. Otherwise a
        // fresh one is built around the application.
        crackDComponent = if (builder.getAppComponent() == null) {
            buildAppComponent(builder.application)
        } else {
            builder.getAppComponent()
        }
        crackDComponent?.injectDependencies(this)
        setMapKeys(builder.application!!)
        Speak(builder.application)

    }

    fun getComponent(): AlrelioAppComponent? {
        return crackDComponent
    }

    fun getOnCompletionCallback(): OnCompletionCallback? {
        return onCompletionCallback
    }

    fun getRequestCode(): Int {
        return requestCode ?: 0
    }

    private fun getSdkInitActivityIntent(
        context: Activity,
        parameters: CrackDetectionParameters
    ): Intent {
        // isValidAuthentication checks the stored preferences against this launch's
        // uniqueIdentifier.
        return if (isValidAuthentication(
                alrelioPref,
                parameters.uniqueIdentifier
            )
        ) {
            CrackScreenIntroActivity.newIntent(context, parameters)
        } else {
            CaptchaValidationActivity.createIntent(context, parameters)
        }
    }

    private fun setSDKCountryCode(parameters: CrackDetectionParameters?) {
        // Covers both null and "", and falls back to the device locale's country. For example, a
        // default locale of en_US stores "US".
        if (parameters?.countryCode.isNullOrEmpty()) {
            alrelioPref?.putString(
                "CountryCode",
                Locale.getDefault().country
            )
        } else {
            alrelioPref?.putString(
                "CountryCode",
                parameters?.countryCode
            )
        }
    }

    private fun startAlrelioDeviceAssistant(
        context: Activity,
        parameters: CrackDetectionParameters,
        onCompletionCallback: OnCompletionCallback,
        requestCode: Int?
    ): Intent {
        // Each launch overwrites these, so only the most recent launch's callback and request code
        // stay reachable.
        this.onCompletionCallback = onCompletionCallback
        this.requestCode = requestCode
        alrelioPref?.putString(
            "DiagVersionCode",
            parameters.diagnosisSDKVersion
        )
        alrelioPref?.putString(
            "AppVersionCode",
            parameters.appVersion
        )
        setSDKCountryCode(parameters)
        return getSdkInitActivityIntent(context, parameters)
    }

    fun startAlrelioTestAssistant(
        context: Activity,
        crackDetectionParameters: CrackDetectionParameters,
        onCompletionCallback: OnCompletionCallback,
        requestCode: Int?
    ) {
        val intent = startAlrelioDeviceAssistant(
            context,
            crackDetectionParameters,
            onCompletionCallback,
            requestCode
        )
        context.startActivity(intent)
        // Runs right after startActivity, so the new screen slides in from the right while the
        // current one stays in place.
        context.overridePendingTransition(R.anim.serv_enter_from_right, R.anim.serv_stay)
    }

    @Keep
    companion object {
        /**
         * Null until create() runs and again after clear(). The private setter means only code in
         * this class can change it.
         */
        @JvmStatic
        var instance: Alrelio? = null
            private set

        @JvmStatic
        fun buildAppComponent(application: Application?): AlrelioAppComponent {
            return AlrelioAppComponentImpl.builder()
                .setAppModule(AppModule(application))
                .build()
        }

        @JvmStatic
        fun clear() {
            // The callback is cut before the instance is dropped. That way, anyone still holding
            // the old instance can no longer reach the host.
            if (instance != null) {
                instance!!.onCompletionCallback = null
            }
            Speak.destroy()
            instance = null
        }

        @JvmStatic
        fun create(builder: AlrelioBuilder) {
            // TextUtils.isEmpty treats both null and "" as missing, so an empty key fails here
            // just like a missing application.
            if (builder.application == null || TextUtils.isEmpty(builder.clientSecretKey)) {
                throw RuntimeException("Alrelio failed to initialize. Please check the Application instance and the SDK Auth provided while creating Alrelio Builder")
            }
            // Assigned before setSDKAuthentication so the key is written through the newly
            // injected alrelioPref. A second create() replaces the instance without clear(), so
            // the old callback and Speak are left as they were.
            instance = Alrelio(builder)
            val clientKey: String = builder.clientSecretKey
            setSDKAuthentication(
                clientKey,
                instance?.alrelioPref
            )
            instance?.alrelioPref?.putBoolean("IsSimulated", builder.isSimulated)
        }

        /**
         * Only returns a builder. apiToHit becomes the builder's production flag, and nothing
         * starts until build().
         */
        @JvmStatic
        fun init(
            application: Application?,
            sdkAuth: String,
            apiToHit: Boolean
        ): AlrelioBuilder {
            return AlrelioBuilder(application, sdkAuth, apiToHit)
        }

        @JvmStatic
        val currentSDKVersion: String
            get() = "2.0.1"
    }
}
