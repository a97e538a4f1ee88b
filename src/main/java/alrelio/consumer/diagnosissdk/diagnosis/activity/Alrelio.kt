/*
 * Keeps one process-wide SDK object that wires the diagnosis and mirror-test dependency
 * components, stores the host's settings in AlrelioPref and starts diagnosis flows, either as
 * activities or as WorkManager jobs. A host calls init() to get an AlrelioBuilder and then
 * build(), which runs create(). The constructor's init block builds or reuses the two components
 * and injects fields such as alrelioPref, and only then does create() publish the instance and
 * write the auth key and simulation flag. Each start method saves the feature parameter's config
 * and country into preferences before choosing where to go. After clear(), instance stays null
 * until build() runs again.
 */
package alrelio.consumer.diagnosissdk.diagnosis.activity

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import androidx.annotation.Keep
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.google.gson.Gson
import com.orhanobut.logger.LogLevel
import com.orhanobut.logger.Logger
import java.util.Locale
import java.util.concurrent.TimeUnit
import alrelio.consumer.diagnosissdk.DaggerAlrelioAppComponent
import alrelio.consumer.diagnosissdk.diagnosis.constants.DIAGNOSIS_WORKER
import alrelio.consumer.diagnosissdk.diagnosis.constants.KEEP_WORKER_POLICY
import alrelio.consumer.diagnosissdk.diagnosis.constants.ONE_TIME_WORKER_TYPE
import alrelio.consumer.diagnosissdk.diagnosis.constants.PERIODIC_WORKER_TYPE
import alrelio.consumer.diagnosissdk.diagnosis.constants.SYNC_LOCAL_DATA_WORKER
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter
import alrelio.consumer.diagnosissdk.diagnosis.services.DiagnosisWorker
import alrelio.consumer.diagnosissdk.diagnosis.services.SyncLocalDataWorker
import alrelio.consumer.diagnosissdk.support.runIfNotNull
import alrelio.consumer.diagnosissdk.support.runIfNullOrElse
import alrelio.consumer.diagnosissdk.support.startCrackDetection
import alrelio.consumer.mirrortestsdk.android.AlrelioAppComponent
import alrelio.consumer.mirrortestsdk.base.OnCompletionCallback
import alrelio.consumer.mirrortestsdk.base.OnCompletionCallbackImpl
import alrelio.consumer.mirrortestsdk.common.isValidAuthentication
import alrelio.consumer.mirrortestsdk.common.setMapKeys
import alrelio.consumer.mirrortestsdk.common.setSDKAuthentication
import alrelio.consumer.mirrortestsdk.data.AlrelioPref
import alrelio.consumer.mirrortestsdk.data.models.DiagnosisConfig
import alrelio.consumer.mirrortestsdk.util.Speak

/**
 * Holds the app-wide SDK state. It is built only through AlrelioBuilder.build(), which publishes
 * it as the single instance.
 */
class Alrelio private constructor(val builder: AlrelioBuilder) {

    /**
     * Holds the extras from the most recent start call; each call overwrites it, and only this
     * class can set it.
     */
    var extras: Bundle? = null
        private set
    /**
     * Set once by initAppComponents, whose injectDependencies call fills alrelioPref, so while
     * this is null alrelioPref stays null as well.
     */
    var diagnosisComponent: alrelio.consumer.diagnosissdk.AlrelioAppComponent? = null
        private set

    /**
     * Replaced by each start call and nulled by clear().
     */
    var onCompletionCallback: OnCompletionCallback? = null
        private set
    /**
     * Nullable because callers pass Int?. Only getDiagnosisAssistanceIntent writes it;
     * startMirrorTest passes its request code straight on without storing it.
     */
    private var requestCode: Int? = 0
    /**
     * Mirror-test component chosen in initAppComponents; buildAppComponent also overwrites it.
     */
    var crackDComponent: alrelio.consumer.mirrortestsdk.android.AlrelioAppComponent? = null
        private set
    /**
     * Has a public setter and is normally filled by injection. Every preference write in this
     * class goes through ?., so writes are silently skipped while it is null.
     */
    var alrelioPref: AlrelioPref? = null

    /**
     * Example: a start call with requestCode null makes this return 0.
     */
    fun getRequestCode(): Int = requestCode ?: 0

    @Keep
    companion object {
        @JvmStatic
        var instance: Alrelio? = null
            private set

        @JvmStatic
        fun init(application: Application?, sdkAuth: String, forProduction: Boolean) = AlrelioBuilder(application,
                sdkAuth, forProduction)

        @JvmStatic
        fun getCurrentSDKVersion(): String {
            return "2.0.1"
        }

        @JvmStatic
        fun create(builder: AlrelioBuilder) {
            if (builder.application == null
                    || TextUtils.isEmpty(builder.clientSecretKey)) {
                throw RuntimeException("Alrelio failed to initialize. Please check the Application instance and the SDK Auth provided while creating Alrelio Builder")
            }
            // The instance must be assigned before these calls, because they read alrelioPref
            // through instance.
            instance = Alrelio(builder)
            setSDKAuthentication(builder.clientSecretKey, instance?.alrelioPref)
            // Written after the authentication, and skipped without error when injection left
            // alrelioPref null.
            instance?.alrelioPref?.putBoolean("IsSimulated", builder.isSimulated)
        }

        @JvmStatic
        fun setDiagnosisDaggerAppComponents(builder: AlrelioBuilder): AlrelioBuilder {
            if (builder.mirrorTestSDKComponent == null) {
                builder.setMirrorTestSDKComponent(buildMirrorTestAppComponent(builder.application))
            }
            if (builder.diagAppComponent == null) {
                builder.setDiagAppComponent(buildDiagnosisAppComponent(builder.application, builder.mirrorTestSDKComponent))
            }
            return builder
        }

        @JvmStatic
        fun buildMirrorTestAppComponent(application: Application?): AlrelioAppComponent? {
            return alrelio.consumer.mirrortestsdk.base.activity.Alrelio.buildAppComponent(application)
        }

        @JvmStatic
        fun buildDiagnosisAppComponent(application: Application?,
                                       component: AlrelioAppComponent?): alrelio.consumer.diagnosissdk.AlrelioAppComponent {
            // Falls back to a freshly built mirror-test component when none is given.
            val crackDAppComponent = component ?: buildMirrorTestAppComponent(application)
            return DaggerAlrelioAppComponent.builder().setAppComponent(crackDAppComponent).build()
        }

        @JvmStatic
        fun clear() {
            instance?.onCompletionCallback = null
            Speak.destroy()
            instance = null
        }
    }

    /**
     * Runs while create() is still inside the constructor, before instance is assigned and before
     * alrelioPref is set there.
     */
    init {
        // With LogLevel.NONE, the Logger.d calls that follow produce no output.
        Logger.init("ALRELIO").logLevel(LogLevel.NONE)
        Logger.d("Creating Alrelio app")
        Logger.d("AlrelioSDK ::: Version Name: 2.0.1workOnOfflineModeOnly: falseFLAVOR: diagnosis")
        // Runs first so that injected fields exist before anything else uses them.
        initAppComponents(builder)
        // The !! cannot fail here, because create(), the only caller of the private constructor,
        // has already rejected a null application.
        setMapKeys(builder.application!!)
        Speak(builder.application)
    }

    private fun initAppComponents(alrelioBuilder: AlrelioBuilder) {
        // Reuses the builder's mirror-test component if one is set and otherwise builds one. The
        // diagnosis component below is built on whichever was chosen, so this order must stay.
        runIfNullOrElse(alrelioBuilder.mirrorTestSDKComponent, {
            crackDComponent = buildMirrorTestAppComponent(alrelioBuilder.application)
        }, { crackDComponent = alrelioBuilder.mirrorTestSDKComponent })

        runIfNullOrElse(alrelioBuilder.diagAppComponent, {
            diagnosisComponent = buildDiagnosisAppComponent(alrelioBuilder.application, crackDComponent)
        }, { diagnosisComponent = alrelioBuilder.diagAppComponent })

        // Injection happens only if a diagnosis component exists; otherwise injected fields such
        // as alrelioPref stay null.
        diagnosisComponent?.injectDependencies(this)
    }

    /**
     * Unlike the companion builders, this overwrites crackDComponent with a new mirror-test
     * component on each call and returns a new diagnosis component built on it. It leaves
     * diagnosisComponent unchanged.
     */
    fun buildAppComponent(application: Application?): alrelio.consumer.diagnosissdk.AlrelioAppComponent {
        crackDComponent = alrelio.consumer.mirrortestsdk.base.activity.Alrelio.buildAppComponent(application)
        return DaggerAlrelioAppComponent.builder().setAppComponent(crackDComponent).build()
    }

    /**
     * Stores the callback, extras and request code, then writes the app version, config, country
     * and auth into preferences, and returns an intent whose target depends on authentication; it
     * does not start that intent. With a null parameter it writes a null AppVersionCode, skips the
     * config, stores the locale country and an empty CountryID, and targets the captcha screen.
     */
    fun getDiagnosisAssistanceIntent(activity: Activity?,
                                     manualRequestCode: Int,
                                     diagnosisFeatureParameter: DiagnosisFeatureParameter?,
                                     extras: Bundle?,
                                     onCompletionCallback: OnCompletionCallback?,
                                     requestCode: Int?): Intent {
        this.onCompletionCallback = onCompletionCallback
        this.extras = extras
        this.requestCode = requestCode
        alrelioPref?.putString("AppVersionCode", diagnosisFeatureParameter?.appVersion)
        saveDiagnosisConfig(diagnosisFeatureParameter)
        saveCountryPrefs(diagnosisFeatureParameter)
        // Reads the preferences through instance, which is this object after create(). After
        // clear(), instance is null and the call receives a null preference store.
        setSDKAuthentication(builder.clientSecretKey, instance?.alrelioPref)
        return createDiagnosisIntent(activity, manualRequestCode, diagnosisFeatureParameter)
    }

    /**
     * Unlike the other start methods, this saves no config, country or auth and leaves requestCode
     * untouched. The callback is wrapped so that calls from the mirror SDK reach the host's
     * callback.
     */
    fun startMirrorTest(application: Application, context: Activity,
                        diagnosisFeatureParameter: DiagnosisFeatureParameter,
                        extra: Bundle,
                        onCompletionCallback: OnCompletionCallback, requestCode: Int?) {
        this.onCompletionCallback = onCompletionCallback
        this.extras = extra
        startCrackDetection(application, context, diagnosisFeatureParameter,
                OnCompletionCallbackForwarder(onCompletionCallback), true, requestCode)
    }

    fun startDiagnosisAssistance(
            context: Activity,
            manualRequestCode: Int,
            diagnosisFeatureParameter: DiagnosisFeatureParameter?,
            extras: Bundle?,
            onCompletionCallback: OnCompletionCallback?, requestCode: Int?) {
        // Builds the intent through getDiagnosisAssistanceIntent, so all of its preference writes
        // happen before the activity starts.
        context.startActivity(getDiagnosisAssistanceIntent(context, manualRequestCode, diagnosisFeatureParameter,
                extras, onCompletionCallback, requestCode))
    }

    /**
     * Does nothing unless param has a uniqueIdentifier that isValidAuthentication accepts. In that
     * case it saves the preferences, packs param as JSON together with diagnosisType into the
     * worker input, and enqueues unique work named tagName. A workerManagerType that matches
     * neither constant enqueues nothing.
     */
    fun startDiagnosisWorkerAssistance(
            context: Context,
            param: DiagnosisFeatureParameter?,
            workerName: Int?,
            diagnosisType: Int,
            workerManagerType: Int,
            workerExistingPolicy: Int,
            fastRepeatIntervalMs: Long,
            tagName: String) {

        if (param?.uniqueIdentifier != null && isValidAuthentication(alrelioPref, param.uniqueIdentifier)) {
            saveDiagnosisConfig(param)
            saveCountryPrefs(param)
            setSDKAuthentication(builder.clientSecretKey, instance?.alrelioPref)
            // The parameter travels as Gson JSON under diagnosis_feature_parameter, so the worker
            // can rebuild it from its input Data.
            val data = Data.Builder()
                    .putString("diagnosis_feature_parameter", Gson().toJson(param))
                    .putInt("diagnosis_type", diagnosisType)
                    .build()
            when (workerManagerType) {
                ONE_TIME_WORKER_TYPE -> {
                    // Any policy value other than KEEP_WORKER_POLICY means REPLACE, which cancels
                    // pending unique work under the same tagName.
                    val existingWorkPolicy = if (workerExistingPolicy == KEEP_WORKER_POLICY)
                        ExistingWorkPolicy.KEEP
                    else ExistingWorkPolicy.REPLACE

                    // A null or unknown workerName falls back to DiagnosisWorker.
                    val builder = OneTimeWorkRequest.Builder(when (workerName) {
                        DIAGNOSIS_WORKER -> DiagnosisWorker::class.java
                        SYNC_LOCAL_DATA_WORKER -> SyncLocalDataWorker::class.java
                        else -> DiagnosisWorker::class.java
                    })
                    // With a zero or negative interval, neither the backoff nor the tag is set;
                    // the unique work name is still tagName.
                    if (fastRepeatIntervalMs > 0) {
                        builder.setBackoffCriteria(BackoffPolicy.LINEAR, fastRepeatIntervalMs, TimeUnit.MILLISECONDS)
                                .addTag(tagName)
                    }
                    val workRequest = builder.setInputData(data).build()
                    // Because the unique name is tagName, KEEP ignores this request while earlier
                    // work under that name is still pending.
                    WorkManager.getInstance(context).beginUniqueWork(tagName, existingWorkPolicy, workRequest).enqueue()
                    Logger.d("DiagnosisOnetime Worker started")
                }
                PERIODIC_WORKER_TYPE -> {
                    val existingPeriodicWorkPolicy = if (workerExistingPolicy == KEEP_WORKER_POLICY)
                        ExistingPeriodicWorkPolicy.KEEP
                    else ExistingPeriodicWorkPolicy.REPLACE

                    // A negative interval falls back to one day (in milliseconds)
                    val workRequest = when (workerName) {
                        // Example: -1 gives 86400000 ms, while 0 is passed through and WorkManager
                        // raises it to its 15-minute minimum. Any workerName other than
                        // SYNC_LOCAL_DATA_WORKER, null included, schedules DiagnosisWorker.
                        SYNC_LOCAL_DATA_WORKER -> PeriodicWorkRequest.Builder(SyncLocalDataWorker::class.java,
                                if (fastRepeatIntervalMs >= 0) fastRepeatIntervalMs
                                else 86400000L, TimeUnit.MILLISECONDS)
                        else -> PeriodicWorkRequest.Builder(DiagnosisWorker::class.java,
                                if (fastRepeatIntervalMs >= 0) fastRepeatIntervalMs
                                else 86400000L, TimeUnit.MILLISECONDS)
                    }
                            .addTag(tagName)
                            .setInputData(data)
                            .setConstraints(buildConstraints())
                            .setBackoffCriteria(
                                    BackoffPolicy.LINEAR,
                                    5,
                                    TimeUnit.HOURS
                            )
                            .build()
                    // Under KEEP, an existing periodic job under tagName stays as it is, so new
                    // input data only takes effect with REPLACE.
                    WorkManager
                            .getInstance(context)
                            .enqueueUniquePeriodicWork(tagName, existingPeriodicWorkPolicy, workRequest)
                    Logger.d("DiagnosisPeriodic Worker started")
                }
            }

        }
    }

    /**
     * Neither charging nor an idle device is required.
     */
    private fun buildConstraints(): Constraints {
        return Constraints.Builder()
                .setRequiresCharging(false)
                .apply {
                    // setRequiresDeviceIdle exists only from API 23 onward, hence the version
                    // check.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) this.setRequiresDeviceIdle(false)
                }
                .build()
    }

    /**
     * Authenticated parameters go straight to DiagnosisStartActivity. A null parameter, a null
     * identifier or a failed check routes to CaptchaValidationActivity.
     */
    private fun createDiagnosisIntent(activity: Activity?,
                                      manualRequestCode: Int,
                                      diagnosisFeatureParameter: DiagnosisFeatureParameter?
    ): Intent {
        return if (diagnosisFeatureParameter?.uniqueIdentifier != null
                && isValidAuthentication(alrelioPref, diagnosisFeatureParameter.uniqueIdentifier))
            DiagnosisStartActivity.createIntent(activity, manualRequestCode, diagnosisFeatureParameter)
        else CaptchaValidationActivity.createIntent(activity, manualRequestCode, diagnosisFeatureParameter)
    }

    /**
     * Writes nothing when the config is null, so any config stored earlier stays. Otherwise the
     * map is copied into a new HashMap before it is stored.
     */
    private fun saveDiagnosisConfig(diagnosisFeatureParameter: DiagnosisFeatureParameter?) {
        runIfNotNull(diagnosisFeatureParameter?.diagnosisConfig) {
            val diagnosisConfig = DiagnosisConfig()
            diagnosisConfig.diagnosisConfig = diagnosisFeatureParameter?.diagnosisConfig?.let { HashMap(it) }
            alrelioPref?.putObject("DiagnosisConfig", diagnosisConfig)
        }
    }

    /**
     * Example: countryCode "" on a device whose default locale country is "US" stores "US". A null
     * countryID stores an empty string, which overwrites any earlier ID.
     */
    private fun saveCountryPrefs(diagnosisFeatureParameter: DiagnosisFeatureParameter?) {
        val countryCode = diagnosisFeatureParameter?.countryCode
        if (!countryCode.isNullOrEmpty()) {
            alrelioPref?.putString("CountryCode", countryCode)
        } else {
            alrelioPref?.putString("CountryCode", Locale.getDefault().country)
        }
        val countryID = diagnosisFeatureParameter?.countryID
        if (!countryID.isNullOrEmpty()) {
            alrelioPref?.putString("CountryID", countryID)
        } else {
            alrelioPref?.putString("CountryID", "")
        }
    }

    /**
     * Passes each call straight to the host's callback with every argument unchanged.
     */
    private class OnCompletionCallbackForwarder(private val callback: OnCompletionCallback) :
            OnCompletionCallbackImpl() {
        override fun onComplete(requestType: Int,
                                status: String?,
                                reason: String?,
                                inspectionDataMap: HashMap<String, Any>?,
                                extra: Bundle?, code: Int) {
            callback.onComplete(requestType, status, reason, inspectionDataMap, extra, code)
        }

        // The mirror SDK holds this forwarder as its callback, so the inherited relay to the mirror
        // SDK's callback would drop the call: token expiry and analytics go to the host's callback.
        override fun onAccessTokenExpired(requestCode: Int) = callback.onAccessTokenExpired(requestCode)

        override fun sendAnalyticsEvent(success: Boolean, eventName: String?, params: HashMap<String, Any>?, requestCode: Int) =
                callback.sendAnalyticsEvent(success, eventName, params, requestCode)
    }
}
