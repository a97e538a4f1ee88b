/*
 * Collects device identity when onStop is called: build fields, identifiers from ReadDeviceUtils,
 * the OS version and a root check are written into a PhoneEvent stored on the feature, which is
 * then marked passed and its item enabled. The root check counts a device as rooted if the build
 * tags contain "test-keys", a su or Superuser file exists in one of the listed paths, or running
 * "which su" prints any line.
 */
package alrelio.consumer.diagnosissdk.features

import android.content.Context
import android.os.Build

import app.common.logging.AppLog

import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader

import alrelio.consumer.diagnosissdk.R
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeature
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter
import alrelio.consumer.diagnosissdk.diagnosis.model.event.PhoneEvent
import alrelio.consumer.diagnosissdk.diagnosis.presenter.BaseFeaturePresenter
import alrelio.consumer.diagnosissdk.diagnosis.presenter.DiagnosisView
import alrelio.consumer.mirrortestsdk.data.AlrelioPref
import alrelio.consumer.mirrortestsdk.util.ReadDeviceUtils

class PhoneInfoFeature(view: DiagnosisView, phoneInfo: DiagnosisFeature, context: Context, diagnosisFeatureParameter: DiagnosisFeatureParameter, alrelioPref: AlrelioPref) : BaseFeaturePresenter(view, phoneInfo, diagnosisFeatureParameter, alrelioPref, context) {
    private val view: DiagnosisView = view
    private val diagnosisFeature: DiagnosisFeature = phoneInfo
    private val context: Context = context
    private val diagnosisFeatureParameter: DiagnosisFeatureParameter = diagnosisFeatureParameter
    private val pref: AlrelioPref = alrelioPref

    private fun isTestKeysBuild(): Boolean {
        val buildTags = Build.TAGS
        // Build.TAGS can be null, which counts as not test-keys.
        return buildTags != null && buildTags.contains("test-keys")
    }

    private fun hasSuperuserFile(): Boolean {
        val paths = arrayOf("/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su")
        for (path in paths) {
            // Stops at the first path that exists.
            if (File(path).exists()) return true
        }
        return false
    }

    private fun hasSuWhichBinary(): Boolean {
        var process: Process? = null
        try {
            // Any output line counts as found; any Throwable, such as a missing which binary,
            // gives false. The process is destroyed in every case.
            process = Runtime.getRuntime().exec(arrayOf("/system/xbin/which", "su"))
            val `in` = BufferedReader(InputStreamReader(process.inputStream))
            return `in`.readLine() != null
        } catch (e: Throwable) {
            return false
        } finally {
            process?.destroy()
        }
    }

    private fun isRooted(): Boolean {
        // Short-circuits, so the file scan and the process run only when the earlier checks are
        // false.
        return isTestKeysBuild() || hasSuperuserFile() || hasSuWhichBinary()
    }

    private fun getRootedString(): String {
        return if (isRooted()) context.getString(R.string.serv_yes) else context.getString(R.string.serv_no)
    }

    override fun onStop() {
        // Reuses an existing PhoneEvent so that its other fields are kept.
        var event: PhoneEvent = if (diagnosisFeature.event != null && diagnosisFeature.event is PhoneEvent) diagnosisFeature.event as PhoneEvent else PhoneEvent()
        event.brand = Build.BRAND
        event.device = Build.DEVICE
        event.model = Build.MODEL
        event.hardware = Build.HARDWARE
        event.product = Build.PRODUCT
        event.manufacturer = Build.MANUFACTURER
        // Uses Build.DISPLAY when isLava is set and Build.VERSION.INCREMENTAL otherwise.
        event.softwareVersion = if (diagnosisFeatureParameter.isLava) Build.DISPLAY else Build.VERSION.INCREMENTAL
        // The three reads share one try block; an exception skips the remaining reads, keeps the
        // earlier ones, and lets the collection continue.
        try {
            event.imei1 = ReadDeviceUtils.getFilteredUniqueKey(context, pref)
            event.imei2 = ReadDeviceUtils.getFilteredAlternateUniqueKey(context, pref)
            event.serial = ReadDeviceUtils.getDeviceSerialOrId(context, pref)
        } catch (e: Exception) {
            AppLog.debug(" Exception : " + e.message)
        }

        event.androidVersion = Build.VERSION.RELEASE
        event.SDKVersion = Build.VERSION.SDK_INT
        // getRootedString calls isRooted again, so all three checks, including the process, run
        // twice.
        event.isRooted = isRooted()
        event.isRootedString = getRootedString()

        // The status is always 1, whatever the root result or identifier errors.
        diagnosisFeature.status = 1
        event.status = diagnosisFeature.status
        diagnosisFeature.event = event
        view.setItemEnabled(2, true)
    }
}
