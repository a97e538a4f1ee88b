/*
 * Holds the process-wide mirror test and diagnosis SDK components and sets up the diagnosis SDK.
 * The constructor sets the logger to log nothing, builds the components, and initializes Places if
 * it is not already initialized. initDiagnosisSdk relies on the components the constructor built,
 * so an Alrelio must exist before it is called. create() is the only place an Alrelio is
 * constructed, and each call replaces INSTANCE.
 */
package com.example.samsungtestproject.base

import android.app.Application
import androidx.annotation.Keep
import com.google.android.libraries.places.api.Places
import com.orhanobut.logger.Logger
import alrelio.consumer.diagnosissdk.diagnosis.activity.Alrelio as DiagnosisAlrelio
import alrelio.consumer.mirrortestsdk.android.AlrelioAppComponent
import alrelio.consumer.mirrortestsdk.data.AlrelioPref
import alrelio.diagnostics.android.R

/**
 * Holds the mirror test and diagnosis SDK components; created only through AlrelioBuilder.build(),
 * which stores it in INSTANCE.
 */
class Alrelio private constructor(application: Application) {
    private var mirrorTestComponent: AlrelioAppComponent? = null
    private var diagnosisComponent: alrelio.consumer.diagnosissdk.AlrelioAppComponent? = null

    private var appComponent: AlrelioComponent? = null

    init {
        //initialize logger
        Logger.init("ALRELIO").logLevel(com.orhanobut.logger.LogLevel.NONE)

        // The log level was set to NONE on the line above, so this and every later Logger call
        // print nothing.
        Logger.d("Creating Alrelio app")
        initComponents(application)

        //init places api
        if (!Places.isInitialized()) {
            // This is skipped when Places is already initialized, so a second Alrelio construction
            // does not reinitialize it.
            Places.initializeWithNewPlacesApiEnabled(application, application.getString(R.string.maps_api_key));
        }
    }

    /**
     * Builds the mirror test and diagnosis SDK components and injects this instance.
     */
    fun initComponents(application: Application?) {
        mirrorTestComponent = DiagnosisAlrelio.buildMirrorTestAppComponent(application)
        diagnosisComponent = DiagnosisAlrelio.buildDiagnosisAppComponent(application, mirrorTestComponent)
        appComponent = AlrelioComponentImpl.newBuilder()
                .setAppComponent(mirrorTestComponent)
                .build()
        appComponent?.inject(this)
    }

    fun getAppComponent() = appComponent

    fun getDiagnosisAlrelio(): DiagnosisAlrelio? {
        return DiagnosisAlrelio.instance
    }

    fun initDiagnosisSdk(application: Application?,
                         sdkAuth: String,
                         diagnosisBaseUrl: String,
                         crackDClassifyBaseUrl: String,
                         crackDConfigBaseUrl: String): DiagnosisAlrelio? {
        // Initialization runs only when no diagnosis instance exists. Later calls with different
        // auth or URLs are ignored and return the existing instance.
        if (DiagnosisAlrelio.instance == null) {
            DiagnosisAlrelio.init(application, sdkAuth, true)
                    .setBaseUrls(diagnosisBaseUrl, crackDClassifyBaseUrl, crackDConfigBaseUrl)
                    .setMirrorTestSDKComponent(mirrorTestComponent)
                    .setDiagAppComponent(diagnosisComponent)
                    .build()
        }

        return getDiagnosisAlrelio()
    }


    fun updatePref(alrelioPref: AlrelioPref?) {
    }

    @Keep
    companion object {
        /**
         * create() overwrites this on every call.
         */
        var INSTANCE: Alrelio? = null

        val instance: Alrelio?
            get() {
                return INSTANCE
            }



        fun init(application: Application?): AlrelioBuilder {
            // A null application throws a NullPointerException here, before any builder exists.
            return AlrelioBuilder(application!!)
        }

        fun create(builder: AlrelioBuilder): Alrelio? {
            // Each call constructs a new Alrelio, which rebuilds all components and replaces the
            // previous INSTANCE.
            INSTANCE = Alrelio(builder.getApplication())
            return INSTANCE
        }
    }
}
