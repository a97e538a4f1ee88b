/*
 * Finds the device's position and turns it into an address for a host screen. Once the location
 * permission is confirmed, mode 1 checks the location settings (the host starts updates on
 * success) and reads the last known location, which is reverse-geocoded on a fresh background
 * thread. An address is accepted when its first match's country equals the configured region, or
 * regardless of country once beginDetection has run. Its text is then a pincode-validated string
 * or the postal code. Every result and failure reaches the host through posts to the main looper,
 * and one Geocoder is created lazily and reused.
 */
package alrelio.consumer.diagnosissdk.ui.location

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.IntentSender
import android.location.Address
import android.location.Geocoder
import android.os.Handler
import android.os.Looper
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.tasks.Task
import com.google.android.libraries.places.api.model.Place
import alrelio.consumer.diagnosissdk.R
import alrelio.consumer.mirrortestsdk.data.AlrelioPref
import alrelio.consumer.mirrortestsdk.util.PermissionUtils
import alrelio.consumer.mirrortestsdk.util.getCurrentCountryPincodePattern
import alrelio.consumer.mirrortestsdk.util.getCurrentCountryRegionCode
import app.common.logging.AppLog
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.Locale

/**
 * The constructor is private, so instances come only from Factory.create, which forwards its
 * arguments unchanged.
 */
class LocationDetector private constructor(private val mode: Int, private val pref: AlrelioPref, private val host: LocationHost) {
    /**
     * Created on the first geocoding attempt and kept for all later retries and calls, fixed to
     * the default locale at that moment.
     */
    private var geocoder: Geocoder? = null
    // When set, the resolved address is accepted regardless of its country
    private var forceAddressLookup = false

    companion object Factory {
        fun create(mode: Int, alrelioPref: AlrelioPref, listener: LocationHost): LocationDetector {
            return LocationDetector(mode, alrelioPref, listener)
        }
    }

    /**
     * The host owns the UI and the actual update subscription; contextRef may be cleared at any
     * time, and every method here tolerates that.
     */
    interface LocationHost {
        val contextRef: WeakReference<Context>
        val activity: Activity?
        val locationRequest: LocationRequest

        fun showStatus(statusText: String?)
        fun showToastMessage(toastMessage: String, longToast: Boolean)
        fun reset()
        fun hideProgress()
        fun startLocationUpdates()
        fun onLocationUnavailable()
        fun onPermissionDeniedForever()
        fun onLocationResolved(latitude: Double, longitude: Double, addresses: List<Address>, addressText: String?)
    }

    fun checkPermissionAndDetect() {
        // Denial does nothing, so the host keeps whatever status it showed; permanent denial also
        // turns off the stored auto-location flag.
        val permissionCallback = object : PermissionUtils.PermissionCallback {
            @SuppressLint("MissingPermission")
            override fun onPermissionGranted() {
                host.showStatus(resolveStringSafe(R.string.serv_detecting))
                startLocationIfNeeded()
                // Only mode 1 does any work after the status text; for other modes the grant just
                // shows "detecting".
                if (mode == 1) {
                    requestPlaceDetails()
                }
            }

            override fun onPermissionDenied() {
                // nothing
            }

            override fun onPermissionDeniedForever() {
                pref.putBoolean("shouldShowAutoLocation", false)
                host.onPermissionDeniedForever()
            }

        }
        host.run {
            // With an Activity context PermissionUtils may prompt; otherwise detection runs only
            // if the permission is already held, and nothing happens if it is not.
            if (this.contextRef.get() is Activity) PermissionUtils.checkPermissionAndRun(activity!!, Manifest.permission.ACCESS_FINE_LOCATION, permissionCallback)
            else if (PermissionUtils.hasPermissions(activity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION))) permissionCallback.onPermissionGranted()
        }
    }

    fun beginDetection() {
        // Set before the check so the later address is accepted for any country; nothing clears
        // it, so later calls on this instance stay unrestricted.
        forceAddressLookup = true
        checkPermissionAndDetect()
    }

    @SuppressLint("SwitchIntDef")
    fun startLocationIfNeeded() {
        if (mode == 1) {
            requestLocationUpdates()
        }
    }


    private fun requestLocationUpdates() {
        // Stops quietly when the context has been collected, so no settings check or update start
        // happens.
        host.contextRef.get() ?: return
        val settingsRequest = LocationSettingsRequest.Builder().run {
            addLocationRequest(host.locationRequest)
            build()
        }
        val task: Task<LocationSettingsResponse> =
            LocationServices.getSettingsClient(host.contextRef.get()!!).checkLocationSettings(settingsRequest)
        task.addOnSuccessListener { host.startLocationUpdates() }

        // Failures are handled only for an Activity context; the activity-bound listener is
        // removed when that activity stops, and with other contexts a settings failure is ignored.
        if (host.contextRef.get() is Activity) {
            task.addOnFailureListener((host.contextRef.get() as Activity)) { e ->
                if (e is ApiException) {
                    // Status codes other than these two fall through with no host callback.
                    when (e.statusCode) {
                        LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> {
                            // Location settings are not satisfied. But could be fixed by showing the user
                            // A dialog.
                            try {
                                // Cast to a resolvable exception.
                                val resolvable = e as ResolvableApiException
                                // Show the dialog by calling startResolutionForResult().
                                resolvable.startResolutionForResult(host.contextRef.get() as Activity, 1234)
                            } catch (sendEx: IntentSender.SendIntentException) {
                                // Ignore the error.
                            }

                        }
                        LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> {
                            // Location settings are not satisfied. However, we have no way to fix the
                            // settings so we won't show the dialog.
                            host.onLocationUnavailable()
                        }
                    }
                }

            }
        }
    }

    /**
     * lastLocation can succeed with null when no fix is cached, which is reported like a failure;
     * place is always null here, so the address text comes from the geocoded address.
     */
    @SuppressLint("MissingPermission")
    private fun requestPlaceDetails() {
        // The Places SDK served here (6.x) has no current-place lookup: the device's last known
        // location is used, and its address comes from the geocoder.
        LocationServices.getFusedLocationProviderClient(host.contextRef.get() ?: return).lastLocation
            .addOnSuccessListener { location ->
                if (location != null) Thread { handleCoordinates(location.latitude, location.longitude, null) }.start()
                else onLocationFailed(null)
            }
            .addOnFailureListener { onLocationFailed(it) }
    }

    /**
     * Runs on either the callback or the worker thread, so the UI calls are posted; the exception
     * may be null, as from handleCoordinates.
     */
    private fun onLocationFailed(exception: Exception?) {
        AppLog.logThrowable(exception, exception?.message)
        runOnMain { host.run {
            showToastMessage(resolveStringSafe(R.string.serv_unable_to_locate_position), true)
            reset()
            hideProgress()
        } }
    }

    /**
     * A new Handler per call; blocks run later in post order on the main thread, which lets the
     * geocoding thread reach the host.
     */
    private fun runOnMain(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post(block)
    }

    private fun resolveStringSafe(id: Int): String {
        return host.contextRef.get()?.getString(id) ?: ""
    }

    /**
     * Runs on the worker thread started by requestPlaceDetails. A null or empty lookup also lands
     * in onLocationFailed, after lookupAddresses has posted its own messages.
     */
    private fun handleCoordinates(latitude: Double?, longitude: Double?, place: Place?) {
        if (latitude == null || longitude == null) return
        val addresses: List<Address>? = lookupAddresses(latitude, longitude)
        if (addresses?.acceptableAddress() == true) {
            val addressText = resolveAddressText(place, addresses[0])
            runOnMain { host.run {
                hideProgress()
                onLocationResolved(latitude, longitude, addresses, addressText)
            } }
        } else onLocationFailed(null)
    }

    /**
     * Country codes compare case-insensitively, so "in" against "IN" passes; an empty list fails
     * even when forced.
     */
    private fun List<Address>.acceptableAddress() =
        isNotEmpty() && (forceAddressLookup || this[0].countryCode.equals(getCurrentCountryRegionCode(pref), true))

    // Retries on I/O failure up to 12, the attempt number also being used as the result limit
    private fun geocodeWithRetry(retryCount: Int, latitude: Double, longitude: Double): List<Address>? {
        // Attempts pass 1, 2, … 11 as the result limit, so at most 11 calls are made before null;
        // exceptions other than IOException propagate to the caller's thread.
        return try {
            if (geocoder == null) geocoder = Geocoder(host.contextRef.get()!!, Locale.getDefault())
            geocoder!!.getFromLocation(latitude, longitude, retryCount)
        } catch (e: IOException) {
            if (retryCount + 1 < 12) geocodeWithRetry(retryCount + 1, latitude, longitude)
            else null
        }
    }

    private fun lookupAddresses(latitude: Double, longitude: Double): List<Address>? {
        // The first call asks for one result. An empty list hides progress, shows "unable to
        // track" and is still returned; null only hides progress.
        return geocodeWithRetry(1, latitude, longitude)?.also {
            if (it.isEmpty()) runOnMain {
                host.hideProgress()
                host.showToastMessage(resolveStringSafe(R.string.serv_unable_to_track), true)
            }
        } ?: run {
            runOnMain { host.hideProgress() }
            null
        }
    }

    /**
     * A place address wins only when it fully matches the pincode pattern; otherwise the first
     * address decides.
     */
    private fun resolveAddressText(place: Place?, firstAddress: Address): String? {
        val text = getPlaceAddress(place)
        return if (!text.isNullOrEmpty()) text else resolvePostalCode(firstAddress)
    }

    private fun resolvePostalCode(firstAddress: Address?): String? {
        // A non-empty postal code is returned unchecked; only the fallback built from address
        // lines must match the pattern, else the result is null.
        return (firstAddress?.postalCode ?: "").ifEmpty { formatAddress(firstAddress).validatePincode() }
    }

    fun formatAddress(address: Address?): String {
        val zip = StringBuilder("")
        if (address != null && address.maxAddressLineIndex >= 0) {
            zip.append(address.getAddressLine(0))
            val maxAddrLine = address.maxAddressLineIndex
            for (i in 1 until maxAddrLine) {
                try {
                    zip.append(address.getAddressLine(i))
                } catch (ex: Exception) {
                    AppLog.logMessage("Exception in getting address line")
                }

            }
        }
        return zip.toString()
    }

    private fun getPlaceAddress(place: Place?): String? = place?.formattedAddress?.validatePincode()

    /**
     * Null or empty input gives null; Regex.matches needs the whole string to fit, so text around
     * a pincode makes it fail.
     */
    private fun String?.validatePincode(): String? {
        if (this.isNullOrEmpty()) {
            return null
        }

        // The pattern is read from preferences and compiled again on every call.
        val regex = getCurrentCountryPincodePattern(pref)
        val isValidPincode = Regex(regex).matches(this)

        return if (isValidPincode) {
            this
        } else {
            null
        }
    }

}
