/*
 * Implements LocationManager on top of the Google Play services fused location client.
 * requestLocationUpdates registers one shared callback with a low-power, two-minute request. The
 * first non-null result stores its last location in mLatestLocation and unregisters the callback,
 * so each scan yields at most one fix. areLocationServicesEnabled checks settings asynchronously,
 * reports through the listener and may open the system resolution dialog. getLastKnownLocation
 * asks the client for a fresh high-accuracy fix instead of the cache. mIsUpdating keeps the
 * callback from being registered or removed twice.
 */
package com.fenvevo.base.common.location;

import app.printer.result.ByteUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.IntentSender;
import android.location.Location;
import android.os.Build;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.OnTokenCanceledListener;
import com.google.android.gms.tasks.Task;

import javax.inject.Inject;

/**
 * This Location Manager uses Google Location Services
 */
@SuppressLint("MissingPermission")
public class GoogleLocationServicesManager
        implements LocationManager {

    /**
     * Get a new location update every two minutes
     */
    private static final long LOCATION_SCAN_INTERVAL = 120000L;

    private SettingsClient mSettingsClient;
    private FusedLocationProviderClient mFusedLocationProviderClient;
    /**
     * Told only when a settings check starts; the rest of this class does not use it.
     */
    private LocationServicesHealthTracker mLocationServicesHealthTracker;
    /**
     * Consulted only for its enabled provider list, in the Android 10 fallback of the settings
     * check.
     */
    private android.location.LocationManager mSystemLocationManager;

    /**
     * Shared by requestLocationUpdates and stopLocationUpdates, because removal must be given the
     * same callback object that was registered.
     */
    private LocationCallback mLocationCallback;
    /**
     * True from requestLocationUpdates until the first result or an explicit stop; it turns a
     * second request and a redundant stop into no-ops.
     */
    private boolean mIsUpdating;
    /**
     * Nothing here clears it on purpose, and hasRecentLocation checks only for null, so a fix of
     * any age still counts as recent.
     */
    private Location mLatestLocation;
    /**
     * Set when the resolution dialog is launched, so that a repeat resolvable failure on Android
     * 10 can take the fallback path; that path resets it to false.
     */
    private boolean mHasTriedResolvingLocationServicesFailure;

    @Inject
    public GoogleLocationServicesManager(SettingsClient settingsClient, FusedLocationProviderClient fusedLocationProviderClient,
                                       android.location.LocationManager systemLocationManager, LocationServicesHealthTracker locationServicesHealthTracker) {

        mSettingsClient = settingsClient;
        mFusedLocationProviderClient = fusedLocationProviderClient;
        mSystemLocationManager = systemLocationManager;
        mLocationServicesHealthTracker = locationServicesHealthTracker;

        // The callback must exist before requestLocationUpdates runs, because the client is handed
        // this field.
        setLocationCallback();
    }

    /**
     * The settings check and the updates both use this request, so settings are checked against
     * the same low-power profile with a 120000 ms (two-minute) interval that scanning uses.
     */
    private LocationRequest buildRequest() {
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER);
        locationRequest.setInterval(LOCATION_SCAN_INTERVAL);
        return locationRequest;
    }

    /**
     * Initializes a new LocationCallback which saves the location and stops further location updates
     */
    private void setLocationCallback() {
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult != null) {
                    // Takes the newest fix in the batch and then stops, making each scan one-shot.
                    mLatestLocation = locationResult.getLastLocation();
                    ByteUtils.debug("onLocationResult() = " + mLatestLocation);
                    stopLocationUpdates();
                }
            }
        };
    }

    /**
     * Stops location updates
     */
    private void stopLocationUpdates() {
        // Skips removeLocationUpdates when no request is active, for example when
        // endLocationScanning runs after the callback has already stopped updates.
        if (mIsUpdating) {
            ByteUtils.debug("stopLocationUpdates()");
            mFusedLocationProviderClient.removeLocationUpdates(mLocationCallback);
            mIsUpdating = false;
        }
    }

    /**
     * Updates the latestLocation with the last location, only if it's available
     *
     * @return The updated latestLocation
     */
    private Location updateLatestLocation() {
        // Both tasks are read at once without waiting. If availability has not completed, or the
        // last-location task has not succeeded yet, the cached mLatestLocation is returned
        // unchanged, possibly null.
        Task<LocationAvailability> availabilityTask = mFusedLocationProviderClient.getLocationAvailability();

        if (availabilityTask.isComplete() && availabilityTask.getResult().isLocationAvailable()) {
            Task<Location> lastLocationTask = mFusedLocationProviderClient.getLastLocation();
            if (lastLocationTask.isSuccessful()) {
                mLatestLocation = lastLocationTask.getResult();
            }
        }

        return mLatestLocation;
    }

    @Override
    public void areLocationServicesEnabled(final LocationStatusListener listener, final Activity activity) {
        ByteUtils.info("Checking if Google location services are enabled");

        // Reported before the asynchronous check starts, whatever its outcome.
        mLocationServicesHealthTracker.reportCheckingLocationServices();

        LocationSettingsRequest request = new LocationSettingsRequest.Builder()
                .addLocationRequest(buildRequest())
                .build();

        // The check runs asynchronously, so this method returns at once and the listener hears
        // back later from one of the two callbacks below.
        Task<LocationSettingsResponse> task = mSettingsClient.checkLocationSettings(request);
        ByteUtils.info("Preparing location settings task");
        task.addOnSuccessListener(new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse response) {
                ByteUtils.info("Google location settings returned successfully");
                // The second argument is false here; only the paths that log about a custom
                // dialog, or fail to show the system one, pass true.
                listener.onStatus(response.getLocationSettingsStates().isLocationUsable(), false);
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                ByteUtils.debug("onFailure() " + e.getMessage());
                // Only a resolvable failure with a non-null activity can show the system dialog.
                // Any other failure reports false with true as the second argument.
                if (activity != null && e instanceof ResolvableApiException) {

                    // On Android 10, continue when a resolution was already tried and system providers are enabled
                    if (mHasTriedResolvingLocationServicesFailure &&
                            Build.VERSION.SDK_INT == Build.VERSION_CODES.Q &&
                            !SystemLocationServicesUtils.getEnabledProviders(mSystemLocationManager).isEmpty()) {
                        // Reached only on Android 10 (API 29), after a dialog was already tried
                        // and with at least one system provider enabled. The flag is cleared so a
                        // later failure shows the dialog again, and services are reported usable
                        // despite the failed check.
                        ByteUtils.info("Location permissions are granted and services are enabled. Continuing regardless Google Location Services failures");
                        mHasTriedResolvingLocationServicesFailure = false;
                        listener.onStatus(true, false);
                        return;
                    }

                    try {
                        // Show system dialog to enable location
                        ByteUtils.debug("show dialog");
                        // Set before launching, so if the check fails again on Android 10 the
                        // fallback above applies instead of a second dialog.
                        mHasTriedResolvingLocationServicesFailure = true;
                        ResolvableApiException resolvable = (ResolvableApiException) e;
                        // The user's answer returns to the activity's onActivityResult under
                        // request code 10, shared with AndroidLocationManager; this method does
                        // not re-check the settings itself.
                        resolvable.startResolutionForResult(activity, AndroidLocationManager.LOCATION_RESOLUTION_REQUEST_CODE);
                    } catch (IntentSender.SendIntentException ex) {
                        ByteUtils.error("Could not show dialog " + ex.getMessage());
                        // The dialog could not be shown, so this reports the same pair as the
                        // non-resolvable path.
                        listener.onStatus(false, true);
                        return;
                    } catch (RuntimeException | Error ex) {
                        // The listener still hears of the failure before the error is rethrown.
                        listener.onStatus(false, false);
                        throw ex;
                    }
                    // Once the dialog is launched, services count as unavailable for now; the
                    // user's choice arrives separately.
                    listener.onStatus(false, false);
                } else {
                    ByteUtils.debug("Show custom dialog");
                    listener.onStatus(false, true);
                }
            }
        });
    }

    @Override
    public void endLocationScanning() {
        ByteUtils.debug("endLocationScanning()");
        // Stops at once, unlike AndroidLocationManager, which waits a grace period before removing
        // updates.
        stopLocationUpdates();
    }

    @Override
    public void getLastKnownLocation(final LocationAvailableListener listener) {
        // Asks for a fresh high-accuracy fix; the result goes only to the listener and does not
        // update mLatestLocation.
        Task<Location> task = mFusedLocationProviderClient.getCurrentLocation(LocationRequest.PRIORITY_HIGH_ACCURACY,
                new CancellationToken() {
                    @Override
                    public boolean isCancellationRequested() {
                        return false;
                    }

                    @Override
                    public CancellationToken onCanceledRequested(OnTokenCanceledListener onTokenCanceledListener) {
                        return new CancellationTokenSource().getToken();
                    }

                });

        // On failure, only the exception message is passed on, and getMessage may return null.
        task.addOnSuccessListener(listener::onLocationSuccess)
                .addOnFailureListener(e -> listener.onLocationFailure(e.getMessage()));
    }

    @Override
    public Location getLatestLocation() {
        ByteUtils.debug("getLatestLocation() called with mLatestLocation = " + this.mLatestLocation);
        // Only a missing fix triggers the synchronous lookup; once a fix is cached, it is returned
        // without asking the client again.
        if (mLatestLocation == null) {
            return updateLatestLocation();
        }
        return mLatestLocation;
    }

    /**
     * Returns the same callback instance that requestLocationUpdates registers and
     * stopLocationUpdates removes.
     */
    public LocationCallback getLocationCallback() {
        return mLocationCallback;
    }

    @Override
    public boolean hasRecentLocation() {
        // Any cached fix counts whatever its age, which is what lets startLocationScanning skip
        // non-mandatory scans.
        Location l = mLatestLocation;
        ByteUtils.debug("hasRecentLocation() called");
        return l != null;
    }

    @Override
    public void requestLocationUpdates() {
        if (mIsUpdating) {
            ByteUtils.debug("Already receiving location updates");
            return;
        }

        ByteUtils.debug("requestLocationUpdates()");
        // Set before the request is made, so a second call that arrives before the first result
        // returns early instead of registering again.
        mIsUpdating = true;

        // The null looper passed below makes the client deliver callbacks on the calling thread's
        // looper.
        LocationRequest locationRequest = buildRequest();

        // Start location updates
        mFusedLocationProviderClient.requestLocationUpdates(locationRequest, mLocationCallback, null);
    }

    @Override
    public void startLocationScanning(boolean isMandatory) {
        ByteUtils.debug("startLocationScanning() called with: isMandatory = [" + isMandatory + "]");
        // A mandatory scan always requests updates, and that request still returns early if one is
        // already running. Otherwise a cached fix skips the scan; for example, isMandatory false
        // with mLatestLocation set only logs.
        if (isMandatory) {
            requestLocationUpdates();
        } else if (!hasRecentLocation()) {
            requestLocationUpdates();
        } else {
            ByteUtils.info("No need to update location");
        }
    }
}
