/*
 * Lets the user pick the country the app runs for, either from a searchable list or by location
 * detection, and then moves on to the splash screen. initView wires everything: it creates the
 * LocationDetector once with locationHost as its host, sets up the detect and continue buttons,
 * shows the saved country, attaches the search watcher and builds the list adapter. Both ways of
 * changing the country, a list tap or a resolved address, write through CountryConfigHelper and
 * then call showDetectedCountry. That method re-reads the saved country to refresh the flag, the
 * name and the stored base URL. Typing in the search box calls filterCountries, which re-reads the
 * full list and pushes the matches into the adapter; location updates requested in
 * startLocationUpdates are removed in onDestroyView.
 */
package com.example.samsungtestproject.welcome

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.Address
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.request.RequestOptions
import com.example.samsungtestproject.base.ActivityComponent
import com.example.samsungtestproject.base.BaseComponentImpl
import com.example.samsungtestproject.base.ActivityInjector
import com.example.samsungtestproject.base.Alrelio
import com.example.samsungtestproject.bindings.CountrySearchBindingBase
import com.example.samsungtestproject.bindings.FeatureItemBindingBase
import com.example.samsungtestproject.data.CountryData
import com.example.samsungtestproject.splash.SplashActivity
import com.example.samsungtestproject.util.AppUtils
import com.example.samsungtestproject.util.CountryConfigHelper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import java.lang.ref.WeakReference
import javax.inject.Inject
import alrelio.consumer.diagnosissdk.ui.location.LocationDetector
import alrelio.consumer.mirrortestsdk.base.activity.BaseViewModule
import alrelio.consumer.mirrortestsdk.base.contract.BaseView
import alrelio.consumer.mirrortestsdk.base.fragment.BaseFragment
import alrelio.consumer.mirrortestsdk.common.adapters.genericadapters.SimpleGenericAdapterBuilder
import alrelio.consumer.mirrortestsdk.common.adapters.genericadapters.SimpleGenericRecyclerViewAdapter
import alrelio.consumer.mirrortestsdk.util.ActivityUtils
import alrelio.consumer.mirrortestsdk.util.Optional
import alrelio.consumer.mirrortestsdk.util.PermissionUtils
import alrelio.consumer.mirrortestsdk.util.ReadDeviceUtils
import alrelio.consumer.mirrortestsdk.util.getItemEncapsulatorsFromObjects
import alrelio.diagnostics.android.R

/**
 * The fragment is its own BaseView (getBaseView returns this), so progress, toast and status calls
 * from the base classes land in the overrides at the end of the class.
 */
class CountrySelectionFragment
    : BaseFragment<ActivityComponent,
        ActivityInjector,
        CountrySearchBindingBase>(),
    BaseView {

    companion object {
        /**
         * The argument Bundle is attached empty, and nothing in this class reads from it.
         */
        fun newInstance(): CountrySelectionFragment {
            return CountrySelectionFragment().apply {
                val args = Bundle()
                arguments = args
            }
        }
    }

    private var fusedLocationClient: FusedLocationProviderClient? = null
    private var locationRequest: LocationRequest? = null
    // Stays null until initLocationServices runs; initView checks for null, so the detector is
    // created only the first time initView runs for this instance.
    private var presenter: LocationDetector? = null
    // The callback overrides nothing, so updates delivered to it are dropped. It exists so
    // requestLocationUpdates and removeLocationUpdates receive the same object. The country is
    // applied from locationHost.onLocationResolved instead.
    private val locationCallback = object : LocationCallback() {}
    // filterCountries drops any list entry that is this exact instance, because it compares by
    // identity with !==.
    private val emptyCountry = CountryData()

    // Assigned in initView; publishCountries dereferences it with !!, so filtering must only run
    // after the adapter has been built.
    private var adapter: SimpleGenericRecyclerViewAdapter<CountryData, FeatureItemBindingBase>? = null

    @Inject
    lateinit var readDeviceUtils: ReadDeviceUtils

    override fun getFragmentLayoutId(): Int = R.layout.fragment_country_selection

    // Builds a component whose parent is the activity component. callDependencyInjector then uses
    // it to fill the @Inject fields such as readDeviceUtils.
    override fun initialiseDependencyInjector(activityComponent: ActivityComponent?,
                                              baseViewModule: BaseViewModule?): ActivityInjector {
        return BaseComponentImpl.builder()
            .setParentComponent(activityComponent)
            .setViewModule(baseViewModule)
            .build()
    }

    override fun callDependencyInjector(activityInjector: ActivityInjector?) {
        activityInjector?.injectWelcome(this)
    }

    override fun getBaseView(): BaseView = this

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs from onViewCreated so that the binding's views exist before listeners and the
        // adapter are attached.
        initView()
    }

    override fun initView() {
        // Initialize location services
        if (presenter == null) {
            initLocationServices()
        }

        // Detect location button
        binding.detectLocationLayout.setOnClickListener {
            // Detection is reached only through checkPermissionInRun with ACCESS_FINE_LOCATION.
            // The presenter call uses ?. so nothing happens if it was never created.
            PermissionUtils.checkPermissionInRun(
                activity,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                Runnable {
                    presenter?.beginDetection()
                }
            )
        }

        // The header shows the already saved country before the list is built.
        showDetectedCountry()

        // Continue button → launch splash
        binding.continueButton.setOnClickListener {
            launchSplash()
        }

        // Setup search
        setupSearchWatcher()

        // Setup country list
        val layoutManager = LinearLayoutManager(context)
        binding.rvCountry.layoutManager = layoutManager

        // Every row is a CountryViewHolder created with the shared preferences and the glide
        // loader, so rows can read the same country state the header uses.
        adapter = SimpleGenericAdapterBuilder<CountryData, FeatureItemBindingBase>(
            context,
            CountryData::class.java,
            CountryViewHolder.LAYOUT_ID,
            object : SimpleGenericAdapterBuilder.GetViewHolder<CountryViewHolder, FeatureItemBindingBase> {
                override fun getViewHolder(viewDataBinding: FeatureItemBindingBase): CountryViewHolder {
                    return CountryViewHolder(context, alrelioPref, viewDataBinding, glide)
                }
            }
        )
            .setItems(CountryConfigHelper.getCountryDataList(alrelioPref))
            .setClickable(true)
            .setSelectable(false)
            .setMaxSelection(2)
            .setSingleSelection(true)
            .setOnItemClicked(object : SimpleGenericAdapterBuilder.OnItemClicked<Any?> {
                // A tap saves the tapped country as current and refreshes the header; the list
                // contents stay unchanged.
                override fun onItemClicked(position: Int, item: Any?) {
                    CountryConfigHelper.saveCurrentCountry(alrelioPref, item as CountryData)
                    showDetectedCountry()
                }
            })
            .buildRecyclerViewAdapter()

        binding.rvCountry.adapter = adapter
        // Tells the RecyclerView that its own size does not depend on the adapter contents, so
        // publishing filtered results does not resize the view.
        binding.rvCountry.setHasFixedSize(true)
    }

    // ──────────────────────────────────────────────────────────────────────────
    // Search / Filter
    // ──────────────────────────────────────────────────────────────────────────

    private fun setupSearchWatcher() {
        binding.etEnter.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Reads the EditText rather than s. The trim predicate it <= ' ' strips leading
                // and trailing spaces and control characters, so "  fr " becomes "fr".
                filterCountries(binding.etEnter.getText().toString().trim { it <= ' ' })
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    private fun filterCountries(query: String) {
        // With a null list it returns at once, and the adapter keeps whatever it last showed.
        val countries = CountryConfigHelper.getCountryDataList(alrelioPref) ?: return

        // Each item passes through Optional.orElse(it, "").get(), which leaves the elements
        // loosely typed. That is why the filter below casts each one to CountryData and the result
        // is cast to List<CountryData>.
        val allCountries = countries
            .map { Optional.orElse(it, "").get() }
            .filter { it !== emptyCountry }

        val filteredList = allCountries.filter { country ->
            country as CountryData
            // Both the country code and the name are handed to matchesSearch, so a query can match
            // either one.
            AppUtils.matchesSearch(query, country.countryCode, country.countryName)
        }

        if (filteredList.isNotEmpty()) {
            @Suppress("UNCHECKED_CAST")
            publishCountries(filteredList.toMutableList() as List<CountryData>)
        } else {
            // An empty result is passed on, so a query with no match shows no rows.
            publishCountries(ArrayList())
        }
    }

    // A null list is skipped. Otherwise the items are wrapped by getItemEncapsulatorsFromObjects
    // before publishResults replaces what the adapter shows.
    private fun publishCountries(countries: List<CountryData>?) {
        if (countries != null) {
            adapter!!.publishResults(countries.getItemEncapsulatorsFromObjects())
        }
    }

    // ──────────────────────────────────────────────────────────────────────────
    // Navigation
    // ──────────────────────────────────────────────────────────────────────────

    private fun launchSplash() {
        // Components are initialised with the application before the splash starts. activity!!
        // requires the fragment to be attached when Continue is tapped.
        Alrelio.instance?.initComponents(activity!!.application)
        startActivity(SplashActivity.createIntent(context))
        overridePendingTransition(R.anim.serv_enter_from_right, R.anim.stay)
        finish()
    }

    // ──────────────────────────────────────────────────────────────────────────
    // Country Detection Display
    // ──────────────────────────────────────────────────────────────────────────

    private fun showDetectedCountry() {
        // An empty or null URL shows the placeholder drawable directly. Otherwise glide loads the
        // flag, with the loading animation as placeholder and the placeholder image on error; if
        // glide is null, nothing is loaded.
        val flagUrl = CountryConfigHelper.getCurrentCountryFlagUrl(alrelioPref)
        if (!TextUtils.isEmpty(flagUrl)) {
            glide
                ?.setDefaultRequestOptions(RequestOptions().fitCenter()
                    .placeholder(R.drawable.serv_loading_animation)
                    .error(R.drawable.serv_place_holder_image))
                ?.load(flagUrl)
                ?.into(binding.ivCountryFlag)
        } else {
            binding.ivCountryFlag.setImageDrawable(ContextCompat.getDrawable(context!!,
                R.drawable.serv_place_holder_image))
        }

        binding.tvDetectedCountry.text = CountryConfigHelper.getCurrentCountryName(alrelioPref)
        // The base URL is derived again from the current country and stored on every call, so the
        // backend address follows each country change.
        alrelioPref.putBaseUrl(CountryConfigHelper.getCoreBaseUrl(alrelioPref))
    }

    // ──────────────────────────────────────────────────────────────────────────
    // Location Services
    // ──────────────────────────────────────────────────────────────────────────

    private fun initLocationServices() {
        // The service type picks the detector variant. The fused client is created whatever the
        // type, but startLocationUpdates only uses it when the type is LOCATION_SERVICE_FUSED.
        val locationServiceType = ActivityUtils.getLocationServiceType()
        presenter = LocationDetector.create(locationServiceType, alrelioPref, locationHost)
        fusedLocationClient = FusedLocationProviderClient(context!!)
        createLocationRequest()
    }

    private fun createLocationRequest() {
        // Updates are requested every 10000 ms (10 seconds) at most and at least, with high
        // accuracy. locationHost hands this request out with !!, so it must exist before the
        // detector reads it.
        locationRequest = LocationRequest()
        locationRequest?.setInterval(10000L)
        locationRequest?.setFastestInterval(10000L)
        locationRequest?.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
    }

    fun startLocationUpdates() {
        // All three conditions must hold: fine and coarse permission both granted and the fused
        // service type. If any fails, the method returns without requesting anything.
        if (ContextCompat.checkSelfPermission(context!!, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(
                context!!,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
            && ActivityUtils.getLocationServiceType() == ActivityUtils.LOCATION_SERVICE_FUSED
        ) {
            // A null Looper makes the client deliver callbacks on the calling thread's Looper.
            fusedLocationClient?.requestLocationUpdates(
                locationRequest!!,
                locationCallback,
                null
            )
        }
    }

    fun onLocationResolved(
        latitude: Double,
        longitude: Double,
        addresses: List<Address>?,
        errorMessage: String?
    ) {
        if (!addresses.isNullOrEmpty()) {
            // Only the first address counts; an empty list is ignored.
            CountryConfigHelper.selectCountryByCode(alrelioPref, addresses[0].countryCode, false)
            showDetectedCountry()
        }
    }

    /**
     * The detector's host. A Kotlin fragment can't itself implement the host's `activity`
     * property (Fragment.getActivity() is final), so this object answers for it.
     */
    private val locationHost = object : LocationDetector.LocationHost {
        // A new WeakReference is built on each read, so the detector holds the fragment's context
        // only weakly.
        override val contextRef: WeakReference<Context> get() = WeakReference(context)
        override val activity: Activity? get() = this@CountrySelectionFragment.activity
        // Throws if read before createLocationRequest has run.
        override val locationRequest: LocationRequest get() = this@CountrySelectionFragment.locationRequest!!
        override fun showStatus(statusText: String?) = this@CountrySelectionFragment.showStatus(statusText)
        override fun showToastMessage(toastMessage: String, longToast: Boolean) =
            this@CountrySelectionFragment.showToastMessage(toastMessage, longToast)
        // reset, onLocationUnavailable and onPermissionDeniedForever are no-ops here, so those
        // detector outcomes leave the screen unchanged.
        override fun reset() {}
        override fun hideProgress() = this@CountrySelectionFragment.hideProgress()
        override fun startLocationUpdates() = this@CountrySelectionFragment.startLocationUpdates()
        override fun onLocationUnavailable() {}
        override fun onPermissionDeniedForever() {}
        override fun onLocationResolved(latitude: Double, longitude: Double, addresses: List<Address>, addressText: String?) =
            this@CountrySelectionFragment.onLocationResolved(latitude, longitude, addresses, addressText)
    }

    // ──────────────────────────────────────────────────────────────────────────
    // BaseView
    // ──────────────────────────────────────────────────────────────────────────

    override fun showProgress() { showLoadingDialog(this.getString(R.string.serv_processing), false) }

    override fun hideProgress() { dismissLoadingDialog() }

    // The host's longToast flag arrives here as isSuccess; the duration is always
    // Toast.LENGTH_LONG.
    override fun showToastMessage(toastMessage: String, isSuccess: Boolean) {
        alrelioToast(toastMessage, Toast.LENGTH_LONG, isSuccess)
    }

    // The status text is ignored; the same generic processing dialog as showProgress is shown.
    fun showStatus(string: String?) {
        showLoadingDialog(getString(R.string.serv_processing), false)
    }

    override fun onDestroyView() {
        // Updates are removed with the same callback object that was registered. With no client
        // created, ?. makes this a no-op.
        fusedLocationClient?.removeLocationUpdates(locationCallback)
        super.onDestroyView()
    }
}
