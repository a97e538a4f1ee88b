/*
 * Runs the Wi-Fi check for item 5 through setMotor and fills a WifiEvent with connection details.
 * An active hotspot stops the check: on the first pass it is reported as an error, and on a retry
 * a bottom sheet asks the user to turn it off. Otherwise Wi-Fi counts as available when it is
 * already on, or when a request to turn it on is accepted, after which it is turned straight back
 * off. The event is attached to the feature and item 5 is set in a finally block, so this happens
 * even when reading the state fails.
 */
package alrelio.consumer.diagnosissdk.features

import android.content.Context
import android.content.pm.PackageManager
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import alrelio.consumer.diagnosissdk.R
import alrelio.consumer.diagnosissdk.diagnosis.bottomSheet.models.BottomSheetInfo
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeature
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter
import alrelio.consumer.diagnosissdk.diagnosis.model.event.WifiEvent
import alrelio.consumer.diagnosissdk.diagnosis.presenter.DiagnosisView
import alrelio.consumer.diagnosissdk.diagnosis.presenter.MotorPresenter
import alrelio.consumer.mirrortestsdk.data.AlrelioPref
import alrelio.consumer.mirrortestsdk.util.ActivityUtils

/**
 * Checks Wi-Fi on item 5. Status 1 means it works, 2 means reading the state threw, and 3 is
 * reported through reportError.
 */
class WifiDiagnosisPresenter(private val diagnosisView: DiagnosisView?, private val wifiFeature: DiagnosisFeature,
                             private val context: Context, private val featureParameter:DiagnosisFeatureParameter, alrelioPref: AlrelioPref) : MotorPresenter(diagnosisView,wifiFeature,featureParameter,alrelioPref,context) {



    /**
     * Reuses the feature's existing WifiEvent, so earlier fields persist until overwritten; an
     * event of any other type is replaced by a new one.
     */
    private var wifiEvent: WifiEvent = if (wifiFeature.event is WifiEvent) { wifiFeature.event as WifiEvent } else { WifiEvent() }

    override fun isEnabled(): Boolean {
        return context.packageManager.hasSystemFeature(PackageManager.FEATURE_WIFI) &&
                context.applicationContext.getSystemService(Context.WIFI_SERVICE) != null

    }


    /**
     * Checks whether Wi-Fi can be used and records the connection details
     */
    override fun setMotor(stateRetry: Boolean, progress: Int) {

        // With the hotspot on and stateRetry false, the check ends with status 3 and item 5
        // disabled, and no Wi-Fi state is read.
        if (ActivityUtils.isHotSpotOn(context) && !stateRetry) {

            reportError(context.getString(R.string.serv_hotspot_was_on))

        } else if (ActivityUtils.isHotSpotOn(context) && stateRetry) {

            // On a retry the warning is shown instead, and the feature status and item are not
            // changed here.
            showHotspotWarning()

        } else {
            var isSuccess = true

            try {
                val wm: WifiManager
                val wifiInfo: WifiInfo?
                var isWifiAvailable = false

                // A failure while reading the Wi-Fi state also marks the item as not testable
                try {
                    wm = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                    wifiInfo = wm.connectionInfo

                    if (wm.isWifiEnabled) {
                        isWifiAvailable = true
                    } else if (featureParameter.isTenor && (progress == 4 || progress == 3 )) {
                        // isWifiAvailable stays false on this path, so item 5 ends disabled with
                        // status 3.
                        reportError( context.getString(R.string.serv_wifi_was_off))
                    } else if (wm.setWifiEnabled(true)) {
                        // An accepted enable request is undone at once; only the acceptance is
                        // taken as proof that Wi-Fi works.
                        wm.setWifiEnabled(false)
                        isWifiAvailable = true
                    }
                } catch (t: Throwable) {
                    // Rethrown so that the outer catch sets status 2. isSuccess is cleared first,
                    // so the finally block disables item 5.
                    isSuccess = false
                    throw t
                }

                if (isWifiAvailable) {
                    wifiFeature.status = 1
                } else {
                    // The status is left as it was, for example 3 after reportError; only
                    // availability sets status 1.
                    isSuccess = false
                }

                // Frequency and 5 GHz support are read only on API 21 and up. A null WifiInfo
                // gives 0 or an empty string for each field.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    wifiEvent.frequency = wifiInfo?.frequency ?: 0
                    wifiEvent.is5GHz = wm.is5GHzBandSupported
                }
                wifiEvent.mACAddress = wifiInfo?.macAddress ?: ""
                wifiEvent.signalStrength = wifiInfo?.rssi ?: 0
                wifiEvent.maxWifiSpeed = wifiInfo?.linkSpeed ?: 0
                wifiEvent.sSID = wifiInfo?.ssid ?: ""
                wifiEvent.bSSID = wifiInfo?.bssid ?: ""
            } catch (e: Exception) {
                wifiFeature.status = 2
            } finally {
                // Runs on every path of this branch, including after a throw, so the stored event
                // carries the final status.
                wifiEvent.status = wifiFeature.status
                wifiFeature.event = wifiEvent

                diagnosisView?.setItemEnabled(5, isSuccess)
            }
        }
    }

    /**
     * Marks the feature as status 3 with a message and disables item 5. This is also called from
     * inside setMotor, whose finally then sets item 5 again from isSuccess.
     */
    fun reportError(errorMessage: String) {
        wifiFeature.status = 3
        wifiEvent.message = errorMessage
        wifiFeature.event = wifiEvent
        diagnosisView?.setItemEnabled(5, false)

    }

    private fun showHotspotWarning() {
        // The bottom sheet is tied to item 5 and offers a settings action and a skip action.
        diagnosisView?.showBottomSheet(5, BottomSheetInfo(5, context.getString(R.string.serv_turn_off_hotspot), context.getString(R.string.serv_turn_off_hotspot_for_wifi_diagnosis), "", 0, context.getString(R.string.go_to_settings), context.getString(R.string.serv_skip), ""))

    }


}
