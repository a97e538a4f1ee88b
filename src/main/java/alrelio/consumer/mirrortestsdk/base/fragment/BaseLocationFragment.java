/*
 * Adds device location to BaseFragment. onViewCreated calls initiateLocationFetcher with the
 * service type; for the fused type it creates the client, a high-accuracy 10 s request and a
 * callback. getCurrentLocation hands beginLocationFetch to PermissionUtils for fine location.
 * beginLocationFetch shows progress and asks the fused client for the last known location, and
 * handleLocationTask passes a found location to onLocationReceived or else shows a toast. The
 * client, request and callback exist only for the fused type, and getCurrentLocationGoogle and
 * stopLocationUpdates are reached only after the same type check.
 */
package alrelio.consumer.mirrortestsdk.base.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.Task;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;

import app.common.logging.AppLog;

import alrelio.consumer.mirrortestsdk.R;
import alrelio.consumer.mirrortestsdk.data.AlrelioPref;
import alrelio.consumer.mirrortestsdk.util.ActivityUtils;
import alrelio.consumer.mirrortestsdk.util.PermissionUtils;

/**
 * - Base class for all the fragments which uses location
 * - This class hold the all the setup and utility functions related to location
 *
 * user can pause / resume location updates
 */

abstract public class BaseLocationFragment extends BaseFragment {

  private static final String TAG = BaseLocationFragment.class.getSimpleName();

  // location updates interval - 10sec
  public static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;

  protected boolean requestingCurrentLocation;

  protected boolean initRoute;

  // fused location provider client
  protected FusedLocationProviderClient mFusedLocationClient;

  // Callback for location changes and events.
  protected LocationCallback mLocationCallBack;

  // Stores parameters for requests to the FusedLocationProviderApi.
  protected LocationRequest mLocationRequest;
  // Tracks the status of the location updates request.
  protected boolean mRequestingLocationUpdates;

  public BaseLocationFragment() {
  }

  private void beginLocationFetch() {
    // Progress is shown before the type check, and each branch of handleLocationTask hides it
    // again.
    showProgress();
    // service type 1: Google fused location
    if (getLocationServiceType() == ActivityUtils.LOCATION_SERVICE_FUSED) {
      getCurrentLocationGoogle();
    }
  }

  private void getCurrentLocationGoogle() {
    // Passing the activity scopes the listener to it, so the Tasks API drops the listener when the
    // activity stops; context must be an Activity or the cast throws.
    mFusedLocationClient.getLastLocation()
        .addOnCompleteListener((Activity) context, this::handleLocationTask);
  }

  private void handleLocationTask(Task<Location> task) {
    // A successful task can still hold null when no last location is known, so that case gets the
    // same toast as a failure.
    if (task.isSuccessful()) {
      Location location = task.getResult();
      if (location == null) {
        Toast.makeText(context, R.string.serv_unable_to_detect_location, Toast.LENGTH_LONG)
            .show();
        hideProgress();
      } else {
        Double lat = location.getLatitude();
        Double lng = location.getLongitude();
        AppLog.log("LAT " + lat + " LNG " + lng);
        onLocationReceived(location);
        hideProgress();
      }
    } else {
      Toast.makeText(context, R.string.serv_unable_to_detect_location, Toast.LENGTH_LONG).show();
      hideProgress();
    }
  }

  private void initLocationCallBack() {
    mLocationCallBack = new LocationCallback() {
      @Override
      public void onLocationResult(LocationResult locationResult) {
        // Only the first location in each batch is passed on.
        onLocationReceived(locationResult.getLocations().get(0));
      }
    };
  }

  /**
   * Uses the explicit maps activity when ActivityUtils reports Google Maps installed, else a
   * generic geo: intent for any map app. Locale.ENGLISH keeps a dot as the decimal separator; e.g.
   * 12.5, 77.25 and "Home" give daddr=12.500000,77.250000 (Home). If no app handles the intent,
   * startActivity throws ActivityNotFoundException.
   */
  public static void setMapsNavigation(Context context, double latitude, double longitude, String label) {
    String uri;
    Intent intent;
    if (ActivityUtils.isGoogleMapsInstalled(context)){
      uri = String.format(Locale.ENGLISH, "http://maps.google.com/maps?daddr="
          + "%f,%f (%s)", latitude, longitude, label);
      intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
      intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
    }
    else {
      // Here the doubles are concatenated, so 12.5 and 77.25 give geo:0,0?q=12.5,77.25.
      uri = "geo:0,0?q="+latitude+","+longitude;
      intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }
    context.startActivity(intent);
  }

  protected void createLocationRequest() {
    // Interval and fastest interval are both 10000 ms, so updates come no faster than every 10 s;
    // each call replaces the earlier request object.
    mLocationRequest = new LocationRequest();

    mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);

    mLocationRequest.setFastestInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
    mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
  }

  protected void getCurrentLocation() {
    // Reads the injected activity field, so injection must have run; beginLocationFetch is passed
    // as the action for the fine-location check.
    PermissionUtils.checkPermissionAndRun(activity,
        Manifest.permission.ACCESS_FINE_LOCATION,
        this::beginLocationFetch);
  }

  protected int getLocationServiceType() {
    // The type is read again each time it is needed, so initiateLocationFetcher,
    // beginLocationFetch and stopLocationUpdates stay in step only while this value doesn't
    // change.
    return ActivityUtils.getLocationServiceType();
  }

  protected abstract void setUpEstimatedTime(String timeString);

  protected abstract void onLocationReceived(Location location);


  protected abstract void onLocationPermissionDenied();

  public boolean getRequestingCurrentLocation() {
    return requestingCurrentLocation;
  }

  public void setRequestingCurrentLocation(boolean requestingCurrentLocation) {
    this.requestingCurrentLocation = requestingCurrentLocation;
  }

  public LocationRequest getLocationRequest() {
    return mLocationRequest;
  }

  protected abstract void showProgress();

  public abstract void hideProgress();

  @Retention(RetentionPolicy.SOURCE)
  public @interface LocationServiceTypes {

  }

  /**
   * Creates the fused location client, request and callback when the service type is Google (1).
   *
   * @param whichType location service type
   */
  protected synchronized void initiateLocationFetcher(int whichType) {
    // With any other type the client, request and callback stay null.
    if (whichType == ActivityUtils.LOCATION_SERVICE_FUSED) {
      mFusedLocationClient = new FusedLocationProviderClient(context);
      createLocationRequest();
      initLocationCallBack();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Stops only when mRequestingLocationUpdates is set; the type check inside stopLocationUpdates
    // guards the client.
    if (mRequestingLocationUpdates) {
      // Stopping location updates
      stopLocationUpdates();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Resume location updates
    if (mRequestingLocationUpdates) {
      startLocationUpdates();
    }
  }

  @Override
  public void onViewCreated(View v, Bundle savedInstanceState) {

    super.onViewCreated(v, savedInstanceState);

    // Setup runs here, after super.onViewCreated, so the context field must already have been
    // injected during onCreateView.
    initiateLocationFetcher(getLocationServiceType());
  }

  /**
   * Checks the location permissions, reports a denial through onLocationPermissionDenied()
   */
  public void startLocationUpdates() {
    if (ContextCompat.checkSelfPermission(context,
        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        && ContextCompat.checkSelfPermission(context,
        Manifest.permission.ACCESS_COARSE_LOCATION)
        == PackageManager.PERMISSION_GRANTED) {
      return;
    }
    onLocationPermissionDenied();
  }

  /**
   * Stop location update on demand, or call inside onPause()
   */
  protected void stopLocationUpdates() {
    if (getLocationServiceType() == ActivityUtils.LOCATION_SERVICE_FUSED) {
      // The callback passed is the one from initLocationCallBack; only updates registered with
      // that same callback are removed.
      mFusedLocationClient.removeLocationUpdates(mLocationCallBack);
    }
  }

  public AlrelioPref getAlrelioPref() {
    return alrelioPref;
  }
}
