/*
 * Configures CleverTap with logging off and registers its lifecycle callback before
 * super.onCreate. It then builds the Alrelio singleton if none exists. getCleverTap fetches the
 * default instance lazily and caches it.
 */
package com.example.samsungtestproject.base

import android.app.Application
import com.clevertap.android.sdk.ActivityLifecycleCallback
import com.clevertap.android.sdk.CleverTapAPI

class MyApplication : Application() {
    private var cleverTap: CleverTapAPI? = null

    fun getCleverTap(): CleverTapAPI? {
        if (cleverTap == null) {
            // If this returns null, nothing is cached and the next call tries again.
            cleverTap = CleverTapAPI.getDefaultInstance(applicationContext)
        }
        return cleverTap
    }

    override fun onCreate() {
        CleverTapAPI.setDebugLevel(CleverTapAPI.LogLevel.OFF)
        ActivityLifecycleCallback.register(this)
        super.onCreate()

        // Builds Alrelio once per process; a later build() would replace INSTANCE.
        if (Alrelio.instance == null) {
            Alrelio.init(this).build()
        }
    }
}
