/*
 * Runs the GPS check of a diagnosis: setMuted verifies GPS hardware, the location switch and
 * fine-location permission, then registers for GPS status and GPS-provider updates and starts a
 * LocationDetector that calls back through the LocationHost methods. When the detector resolves a
 * location, onLocationResolved fills the shared GPSEvent with coordinates, landmark and zipcode
 * and calls finishGpsCheck. finishGpsCheck records pass or fail, removes the listeners and builds
 * the consumer address. reset delivers a result through scheduleResult, using a main-looper
 * Handler or a plain thread as chosen by the flag that setMuted stored in pendingResult.
 * Permission loss or an unavailable location goes through onPause, which records status 3 with an
 * error message.
 */
package alrelio.consumer.diagnosissdk.features

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.Address
import android.location.GpsStatus
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest

import app.common.logging.AppLog

import java.lang.ref.WeakReference

import alrelio.consumer.diagnosissdk.R
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeature
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter
import alrelio.consumer.diagnosissdk.diagnosis.model.event.GPSEvent
import alrelio.consumer.diagnosissdk.ui.location.LocationDetector
import alrelio.consumer.diagnosissdk.diagnosis.presenter.AudioPresenter
import alrelio.consumer.diagnosissdk.diagnosis.presenter.DiagnosisView
import alrelio.consumer.mirrortestsdk.data.AlrelioPref
import alrelio.consumer.mirrortestsdk.util.ActivityUtils

class GpsFeature(view: DiagnosisView?, gps: DiagnosisFeature, mContext: Context, diagnosisFeatureParameter: DiagnosisFeatureParameter, mAlrelioPref: AlrelioPref)
    : AudioPresenter(view, gps, diagnosisFeatureParameter, mAlrelioPref, mContext), LocationListener, GpsStatus.Listener, LocationDetector.LocationHost {

    private var view: DiagnosisView? = view
    private var diagnosisFeature: DiagnosisFeature = gps
    private var context: Context = mContext

    private var locationManager: LocationManager? = null
    /**
     * Holds the fromUiThread flag saved by setMuted. It is set to null once onLocationResolved or
     * reset has used it, and reset reads null as false, which takes the background-thread path.
     */
    private var pendingResult: Boolean? = false

    private var locationProvider: LocationDetector? = null

    /**
     * Used as both the interval and the fastest interval of the fused request, so both are 10000
     * ms.
     */
    private val timeoutMs = 10000L // 10 seconds
    private var fusedLocationClient: FusedLocationProviderClient? = null
    /**
     * Has no overrides; the same instance is passed to requestLocationUpdates and
     * removeLocationUpdates so that the removal matches the registration.
     */
    private val locationCallback = object : LocationCallback() {}
    private var request: LocationRequest? = null // LocationRequest object that keeps track of the various GPS accuracy settings
    private var pref: AlrelioPref = mAlrelioPref
    private var handler: Handler? = null

    private var event: GPSEvent

    /**
     * Reuses the feature's existing GPSEvent so that fields set earlier are kept; any other event
     * type is replaced by a fresh GPSEvent.
     */
    init {
        this.event = if (diagnosisFeature.event != null && diagnosisFeature.event is GPSEvent) {
            diagnosisFeature.event as GPSEvent
        } else {
            GPSEvent()
        }
    }

    override fun isEnabled(): Boolean {
        val pm = context.packageManager
        // Checks for any location feature, while setMuted separately requires the GPS feature.
        return pm.hasSystemFeature(PackageManager.FEATURE_LOCATION)
    }

    /**
     * Flag for detecting whether gps status has been received or not.
     */
    private var gpsStatusReceived: Boolean = false

    /**
     * Records the satellite info of the current GPS status.
     */
    override fun onGpsStatusChanged(eventType: Int) {
        val threadId = Thread.currentThread().id
        AppLog.debug("onGpsStatusChanged Thread " + threadId)
        var strGpsStats: StringBuilder = StringBuilder()
        // Without fine-location permission nothing is recorded, but gpsStatusReceived is still set
        // below.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
        } else {
            var iNoOfGpsSatellites = 0
            val gpsStatus = locationManager?.getGpsStatus(null)
            gpsStatus?.let {
                val nSatellites = it.satellites
                for (gpsSatellites in nSatellites) {
                    // Appends one line per satellite as "index:
                    // prn,usedInFix,snr,azimuth,elevation"; for example, the first satellite gives
                    // "0: 12,true,31.0,120.0,45.0".
                    strGpsStats.append(iNoOfGpsSatellites).append(": ").append(gpsSatellites.prn).append(",").append(gpsSatellites.usedInFix()).append(",")
                            .append(gpsSatellites.snr).append(",").append(gpsSatellites.azimuth).append(",").append(gpsSatellites.elevation).append("\n ")
                    iNoOfGpsSatellites++
                }
            }
            event.satelliteInfo = strGpsStats.toString()
            diagnosisFeature.event = event

            AppLog.debug("strGpsStats " + strGpsStats)
        }
        // Set on every callback; scheduleResult reads it, so once any status arrives, a later
        // reset reports failure.
        gpsStatusReceived = true
    }


    /**
     * Builds the location request used for fused location updates.
     */
    private fun createLocationRequest() {
        // Creates a high-accuracy request with a 10000 ms interval; it exists only after
        // initLocationProvider chose service type 1.
        request = LocationRequest()
        request?.let {
            it.setInterval(timeoutMs)
        }
        request?.let {
            it.setFastestInterval(timeoutMs * 1)
        }
        request?.let {
            it.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
        }
    }

    /**
     * Omits null fields. For example, type "Home", address "12 Road", landmark "Park" and zipcode
     * "560001" give "<b>Home</b> - 12 Road,Park (560001)". An empty zipcode still adds " ()".
     */
    private fun buildAddressString(): String {
        return (if (event.addressType != null) "<b>" + event.addressType + "</b> - " else "").plus(
                if (event.address != null) event.address + "," else "").
                plus(if (event.landmark != null) event.landmark else "").
                plus(if (event.zipcode != null) " (" + event.zipcode + ")" else "")
    }

    @SuppressLint("MissingPermission")
    /**
     * Registers for GPS status and GPS location updates.
     */
    private fun requestGpsUpdates() {
        // The status listener is added first. GPS-provider updates use minTime 0 and minDistance 0
        // and are requested only when that provider exists on the device.
        locationManager?.addGpsStatusListener(this)

        if (locationManager?.allProviders?.contains(LocationManager.GPS_PROVIDER) == true) {
            locationManager?.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0f, this)
        }
    }


    /**
     * Status 1 marks a pass and 2 a failure; the GPS status listener and the location updates
     * registered in requestGpsUpdates and startLocationUpdates are removed here.
     */
    private fun finishGpsCheck(result: Boolean = true) {
        diagnosisFeature.status = if (result) 1 else 2

        event.status = diagnosisFeature.status
        diagnosisFeature.event = event

        locationManager?.removeGpsStatusListener(this)
        locationManager?.removeUpdates(this)
        fusedLocationClient?.removeLocationUpdates(locationCallback)
        // Built from whatever the event holds at this point, so onLocationResolved fills the
        // fields before calling here.
        diagnosisFeature.consumerAddress = buildAddressString()
        // Dropping the detector makes the next onPlay or setMuted create a new one.
        locationProvider = null
        view?.setItemEnabled(10, result)
    }

    private fun scheduleResult(fromUiThread: Boolean) {
        val threadId = Thread.currentThread().id
        AppLog.debug("Thread after " + threadId)
        // With no GPS status received, a pass is reported after a delay; otherwise a failure is
        // reported at once on the calling thread.
        if (!gpsStatusReceived) {
            if (fromUiThread) {
                // Run on UI thread: use a handler to delay result
                handler = Handler(Looper.getMainLooper())
                handler?.postDelayed({
                    finishGpsCheck()
                }, 1000)
            } else {
                // Run on another thread
                Thread(Runnable {
                    // A plain thread has no Looper, so one is prepared before the delayed finish;
                    // it is told to quit after the finish, so Looper.loop returns and the thread ends.
                    Looper.prepare()
                    val threadId = Thread.currentThread().id
                    AppLog.debug("setGpsResult For Service Thread" + threadId)
                    try {
                        // Waits 5000 ms on the new thread; an interruption is only logged and the
                        // finish still runs.
                        Thread.sleep(5000)
                    } catch (e: InterruptedException) {
                        AppLog.debug(e.localizedMessage)
                    }
                    finishGpsCheck()
                    Looper.myLooper()?.quitSafely()
                    Looper.loop()
                }).start()
            }
        } else {
            finishGpsCheck(false)
        }
    }


    private fun initLocationProvider() {
        // Service type 1 also creates the fused client and the LocationRequest; any other type
        // creates only the detector.
        val locationServiceType = ActivityUtils.getLocationServiceType()
        locationProvider = LocationDetector.create(locationServiceType, getPref(), this)
        if (locationServiceType == 1) {
            fusedLocationClient = FusedLocationProviderClient(this.context)
            createLocationRequest()
        }
    }


    @SuppressLint("MissingPermission")
    override fun setMuted(mute: Boolean) {

        var packageManager = context.packageManager

        // Without GPS hardware the status is -1, the item is still enabled, and no listener is
        // registered.
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)) {
            diagnosisFeature.status = -1
            event.status = diagnosisFeature.status
            diagnosisFeature.event = event
            view?.setItemEnabled(10, true)
            return
        }
        // The mute argument serves as the thread flag. When it is false, the calling thread gets a
        // Looper; if it already has one, prepare throws, and the exception is caught and logged.
        val fromUiThread = mute
        try {
            if (!mute) {
                Looper.prepare()
            }
        } catch (e: Exception) {
            AppLog.error(e, e.message)
        }
        AppLog.debug("checkGpsStatus")
        locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        // GPS is considered OFF here
        if (view?.isLocationEnabled() == false) {
            AppLog.debug("GPS OFF")
            event.status = 0
            diagnosisFeature.event = event
            view?.showError(10)
        } else {
            AppLog.debug("GPS ON")
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                requestGpsUpdates()
                val threadId = Thread.currentThread().id
                AppLog.debug("Thread before " + threadId)

                if (locationProvider == null) {
                    initLocationProvider()
                }

                // Stored before detection starts so that a later reset knows which delivery path
                // to take.
                pendingResult = fromUiThread
                locationProvider?.beginDetection()
            } else {
                AppLog.debug("No GPS permission")
                // Missing permission is recorded as the status-3 failure.
                onPause()
            }
        }
    }


    override fun onLocationChanged(location: Location) {

    }

    override fun onLocationUnavailable() {
        // An unavailable location ends the check as the same status-3 failure.
        this.onPause()
    }

    override fun onProviderDisabled(provider: String) {

    }

    override fun onProviderEnabled(provider: String) {

    }

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {

    }


    /**
     * Starts the location lookup, creating the location provider if needed.
     */
    override fun onPlay() {
        if (locationProvider == null) {
            initLocationProvider()
        }
        locationProvider?.startLocationIfNeeded()
    }

    override fun onPause() {
        // Status 3 marks the error case; the detector is dropped and item 10 is disabled.
        diagnosisFeature.status = 3
        event.status = diagnosisFeature.status
        event.message = context.getString(R.string.serv_gps_error)
        diagnosisFeature.event = event
        diagnosisFeature.diagnosisErrorMessage = context.getString(R.string.serv_gps_error)

        locationProvider = null
        view?.setItemEnabled(10, false)
    }

    override fun showToastMessage(message: String, isToast: Boolean) {
        view?.showToastMessage(message, isToast)
    }

    override fun onPermissionDeniedForever() {
        this.onPause()
    }

    override val locationRequest: LocationRequest get() {
        // Throws NullPointerException unless createLocationRequest has run, which happens only for
        // service type 1.
        return request!!
    }


    fun getPref(): AlrelioPref {
        return pref
    }

    override fun startLocationUpdates() {
        // Requires both fine and coarse permission; fused updates start only for the fused service
        // type and when a client exists.
        if ((ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            if ((ActivityUtils.getLocationServiceType() == ActivityUtils.LOCATION_SERVICE_FUSED) && (fusedLocationClient != null)) {
                fusedLocationClient?.requestLocationUpdates(request!!, locationCallback, null)
            }

        }

    }

    override fun onLocationResolved(latitude: Double, longitude: Double, address: List<Address>, pincode: String?) {
        event.apply {
            // An empty address list makes get(0) throw before finishGpsCheck runs.
            landmark = locationProvider?.formatAddress(address!!.get(0))
            lng = longitude.toString()
            lat = latitude.toString()

            AppLog.debug("pincode $pincode")
            // A null pincode becomes "", which later renders as " ()" in the address string.
            zipcode = pincode ?: ""
            finishGpsCheck()
            // Cleared after finishing, so a later reset takes the background-thread path.
            pendingResult = null
        }
    }

    override fun reset() {
        // Runs even after onLocationResolved has finished the check, in which case finishGpsCheck
        // can run a second time.
        scheduleResult(pendingResult ?: false)
        pendingResult = null
    }

    override fun showStatus(message: String?) {
        view?.showProgress()
    }

    override fun hideProgress() {
        view?.hideProgress()
    }

    override val contextRef: WeakReference<Context>
        get() = WeakReference<Context>(context)
    override val activity: Activity?
        get() = view?.getActivity()

}
