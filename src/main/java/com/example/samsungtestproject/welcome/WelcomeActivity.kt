/*
 * Welcome screen that settles which country the app runs for, shows it, and hands over to the
 * splash screen. initView sets the toolbar and creates the LocationDetector with the activity
 * itself as host. It then checks the saved country or derives one from the locale, shows it, and
 * wires the change-country row. Because the activity implements LocationHost directly, detector
 * callbacks land on its own overrides, such as onLocationResolved and startLocationUpdates. With
 * several countries configured, the change row swaps a CountrySelectionFragment into
 * flCountrySelect, which then saves its own choice; location updates are removed in onDestroy.
 */
package com.example.samsungtestproject.welcome

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Address
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.bumptech.glide.request.RequestOptions
import com.example.samsungtestproject.base.BaseDataBindingActivity
import com.example.samsungtestproject.base.ActivityInjector
import com.example.samsungtestproject.base.Alrelio
import com.example.samsungtestproject.bindings.CountrySelectBindingBase
import com.example.samsungtestproject.splash.SplashActivity
import com.example.samsungtestproject.util.CountryConfigHelper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import java.lang.ref.WeakReference
import javax.inject.Inject
import alrelio.consumer.diagnosissdk.ui.location.LocationDetector
import alrelio.consumer.mirrortestsdk.base.contract.BaseView
import alrelio.consumer.mirrortestsdk.util.ActivityUtils
import alrelio.consumer.mirrortestsdk.util.PermissionUtils
import alrelio.consumer.mirrortestsdk.util.ReadDeviceUtils
import alrelio.diagnostics.android.R

/**
 * Unlike the fragment, an activity can implement the host's activity property itself, so it passes
 * this to the detector.
 */
class WelcomeActivity : BaseDataBindingActivity<CountrySelectBindingBase>(),
    BaseView,
    LocationDetector.LocationHost {

    companion object {
        fun createIntent(context: Context): Intent =
            Intent(context, WelcomeActivity::class.java)
    }

    // DI
    @Inject
    lateinit var readDeviceUtils: ReadDeviceUtils

    // Location
    private var currentLocationRequest: LocationRequest? = null
    private var fusedLocationClient: FusedLocationProviderClient? = null
    private var presenter: LocationDetector? = null
    /**
     * Overrides nothing; it only pairs requestLocationUpdates with removeLocationUpdates.
     */
    private val locationCallback = object : LocationCallback() {}

    // ─── Initialization ──────────────────────────────────────────────────────

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun onDestroy() {
        fusedLocationClient?.removeLocationUpdates(locationCallback)
        super.onDestroy()
    }

    override fun getLayoutId(): Int = R.layout.activity_welcome

    override fun callDependencyInjector(activityInjector: ActivityInjector?) {
        // Fills the @Inject fields such as readDeviceUtils.
        activityInjector?.injectWelcomeActivity(this)
    }

    override fun getBaseView(): BaseView = this

    override fun initView() {
        initToolbar(
            getString(R.string.serv_welcome),
            R.color.serv_toolbar_text,
            R.color.serv_toolbar,
            R.drawable.serv_ic_back_cross,
            null
        )

        // Init location services
        if (presenter == null) initLocationServices()

        // Detect location: check the location permission, then start detection
        binding.detectLocationLayout.setOnClickListener {
            PermissionUtils.checkPermissionInRun(
                this,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                Runnable { presenter?.beginDetection() }
            )
        }

        // Continue → Splash
        binding.continueButton.setOnClickListener { launchSplash() }

        // Load saved or detected country
        validateCountryCode()
        // Validation runs first, so the header shows the reselected or locale-derived country.
        showDetectedCountry()

        // Set up the country selector
        setupCountrySelector()
    }

    // ─── Country Selection ───────────────────────────────────────────────────

    /**
     * Opens the country picker when more than one country is configured;
     * otherwise hides the change text and dropdown icon and makes the row a no-op.
     */
    private fun setupCountrySelector() {
        val countryList = CountryConfigHelper.getCountryDataList(alrelioPref)
        // getCountryDataList must return a list here, because size!! throws on null. For example,
        // three countries make the row open the picker, while one country leaves it inert.
        if (countryList?.size!! > 1) {
            binding.changeCountryLayout.setOnClickListener {
                // replace is used without addToBackStack, so Back does not pop the fragment off on
                // its own.
                supportFragmentManager.beginTransaction()
                    .replace(R.id.flCountrySelect, CountrySelectionFragment.newInstance())
                    .commit()
            }
        } else {
            binding.tvChange.visibility = View.GONE
            binding.ivDropDown.visibility = View.GONE
            // The empty listener keeps the row clickable while doing nothing.
            binding.changeCountryLayout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {}
            })
        }
    }

    // ─── Navigation ──────────────────────────────────────────────────────────

    private fun launchSplash() {
        // Components are initialised before the splash starts, and this activity is finished so
        // Back does not return to it.
        Alrelio.instance?.initComponents(application)
        startActivity(SplashActivity.createIntent(context))
        overridePendingTransition(R.anim.serv_enter_from_right, R.anim.stay)
        this.finish()
    }

    // ─── Country Validation ──────────────────────────────────────────────────

    private fun validateCountryCode() {
        // When no code is saved, or alrelioPref is null, the else branch derives the country from
        // the locale.
        val savedCode = alrelioPref?.getString("currentCountryCode", "")
        if (!TextUtils.isEmpty(savedCode)) {
            val currentCountry = CountryConfigHelper.getCurrentCountry(alrelioPref)
            // The comparison ignores case, so a saved "de" matches a current "DE" and is
            // reselected. If the current country has a different code, nothing is changed.
            if (currentCountry != null && currentCountry.countryCode.equals(savedCode, ignoreCase = true)) {
                CountryConfigHelper.selectCountryByCode(alrelioPref, savedCode, false)
            }
        } else {
            CountryConfigHelper.updateCountryFromLocale(alrelioPref, context)
        }
    }

    /**
     * Displays the detected country flag + name on the welcome screen,
     * and syncs the backend base URL.
     */
    private fun showDetectedCountry() {
        val flagUrl = CountryConfigHelper.getCurrentCountryFlagUrl(alrelioPref)
        if (!TextUtils.isEmpty(flagUrl)) {
            // glide is used without ?. here, unlike in the fragment.
            glide
                .setDefaultRequestOptions(RequestOptions().fitCenter()
                    .placeholder(R.drawable.serv_loading_animation)
                    .error(R.drawable.serv_place_holder_image))
                .load(flagUrl)
                .into(binding.ivCountryFlag)
        } else {
            binding.ivCountryFlag.setImageDrawable(
                ContextCompat.getDrawable(context, R.drawable.serv_place_holder_image)
            )
        }
        binding.tvDetectedCountry.text = CountryConfigHelper.getCurrentCountryName(alrelioPref)
        // The stored base URL is refreshed on every call, so it follows each country change.
        alrelioPref.putBaseUrl(CountryConfigHelper.getCoreBaseUrl(alrelioPref))
    }

    // ─── Location ────────────────────────────────────────────────────────────

    private fun initLocationServices() {
        val serviceType = ActivityUtils.getLocationServiceType()
        // The activity itself is the detector's host.
        presenter = LocationDetector.create(serviceType, alrelioPref, this)
        fusedLocationClient = FusedLocationProviderClient(context)
        createLocationRequest()
    }

    private fun createLocationRequest() {
        // Interval and fastest interval are both 10000 ms with high accuracy; locationRequest
        // reads this field with !!.
        currentLocationRequest = LocationRequest()
        currentLocationRequest?.setInterval(10000L)
        currentLocationRequest?.setFastestInterval(10000L)
        currentLocationRequest?.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
    }

    override fun startLocationUpdates() {
        // Needs both permissions granted and the fused service type; otherwise it returns without
        // requesting anything.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
            && ActivityUtils.getLocationServiceType() == ActivityUtils.LOCATION_SERVICE_FUSED
        ) {
            @Suppress("MissingPermission")
            fusedLocationClient?.requestLocationUpdates(
                locationRequest,
                locationCallback,
                null
            )
        }
    }

    /**
     * Throws if read before createLocationRequest. initView calls initLocationServices before any
     * detection can start.
     */
    override val locationRequest: LocationRequest get() = currentLocationRequest!!

    override fun onLocationResolved(
        latitude: Double,
        longitude: Double,
        addresses: List<Address>,
        errorMessage: String?
    ) {
        // addresses is non-null, so let always runs. The country code of the first address is
        // saved and the header refreshed.
        addresses?.let {
            CountryConfigHelper.selectCountryByCode(alrelioPref, it[0].countryCode, false)
            showDetectedCountry()
        }
    }

    /**
     * These three detector callbacks are no-ops, so those outcomes leave the screen unchanged.
     */
    override fun onLocationUnavailable() {}

    override fun onPermissionDeniedForever() {}

    override fun reset() {}

    // ─── BaseView ────────────────────────────────────────────────────────────

    override fun showProgress() { showLoadingDialog(this.getString(R.string.serv_processing), false) }

    override fun hideProgress() { dismissLoadingDialog() }

    /**
     * Every toast is long; isSuccess is passed on to alrelioToast.
     */
    override fun showToastMessage(toastMessage: String, isSuccess: Boolean) {
        alrelioToast(toastMessage, Toast.LENGTH_LONG, isSuccess)
    }

    /**
     * The status text is ignored and the generic processing dialog is shown.
     */
    override fun showStatus(string: String?) {
        showLoadingDialog(getString(R.string.serv_processing), false)
    }

    /**
     * A fresh WeakReference on each read, so the detector holds this context only weakly.
     */
    override val contextRef: WeakReference<Context> get() = WeakReference(context)

    override val activity: Activity get() = this
}
