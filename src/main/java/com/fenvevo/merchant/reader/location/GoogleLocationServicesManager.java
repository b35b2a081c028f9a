/*
 * Obtains location through the fused location provider client and checks the device's location
 * settings through the settings client. A scan is single-shot: requestLocationUpdates registers a
 * low-power request every two minutes, and the first non-null result is cached and ends the
 * updates. A boolean guard pairs each registration with exactly one removal. The settings check
 * reports usable or unusable to a listener and, when the settings can be fixed by the user, starts
 * the system resolution dialog; when remote configuration enables it, each check is also counted
 * by the health tracker.
 */
package com.fenvevo.merchant.reader.location;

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
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.fenvevo.merchant.reader.ReaderModuleCoreState;

import common.platform.services.RemoteConfiguration;

import shared.diagnostics.logging.Logger;

import java.util.List;

import javax.inject.Inject;

@SuppressLint("MissingPermission")
public class GoogleLocationServicesManager implements LocationManager {

    private static final long LOCATION_SCAN_INTERVAL = 2 * 60 * 1000;

    private SettingsClient mSettingsClient;
    private FusedLocationProviderClient mFusedLocationProviderClient;
    /**
     * True from a request until the callback or endLocationScanning removes the updates; it keeps
     * a second request from registering the same callback twice.
     */
    private boolean mIsUpdating;
    private LocationCallback mLocationCallback;
    @Inject
    public RemoteConfiguration mRemoteConfiguration;
    @Inject
    public LocationServicesHealthTracker mLocationServicesHealthTracker;
    private Location mLatestLocation;
    private android.location.LocationManager mSystemLocationManager;
    /**
     * Set when a resolution dialog is started and cleared only in the Android Q check below, so it
     * marks that the user was already offered the dialog once.
     */
    private boolean mHasTriedResolvingLocationServicesFailure;

    @Inject
    public GoogleLocationServicesManager(SettingsClient settingsClient,
                                         FusedLocationProviderClient fusedLocationProviderClient,
                                         android.location.LocationManager systemLocationServicesManager) {
        ReaderModuleCoreState.Instance().inject(this);
        mSettingsClient = settingsClient;
        mFusedLocationProviderClient = fusedLocationProviderClient;
        mSystemLocationManager = systemLocationServicesManager;

        setLocationCallback();
    }

    /**
     * Builds the location request with the required arguments
     *
     * @return The location request
     */
    private LocationRequest buildRequest() {
        LocationRequest locationRequest = new LocationRequest();
        // The same request is used both to ask for updates and to describe what the settings check
        // has to satisfy.
        locationRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER);
        locationRequest.setInterval(LOCATION_SCAN_INTERVAL);

        return locationRequest;
    }

    private void setLocationCallback() {
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult != null) {
                    // Keeps only the latest location of the result, then removes the updates, so
                    // each request yields at most one stored fix.
                    mLatestLocation = locationResult.getLastLocation();
                    String message = "onLocationResult() = " + mLatestLocation;
                    stopLocationUpdates();
                }
            }
        };
    }

    private void stopLocationUpdates() {
        if (mIsUpdating) {
            mFusedLocationProviderClient.removeLocationUpdates(mLocationCallback);
            mIsUpdating = false;
        }
    }

    /**
     * Never waits: each task is read only if it has already completed, otherwise the cached value,
     * possibly null, is returned unchanged.
     */
    private Location updateLatestLocation() {
        Task<LocationAvailability> task = mFusedLocationProviderClient.getLocationAvailability();
        if (task.isComplete()) {
            LocationAvailability locationAvailability = task.getResult();
            if (locationAvailability.isLocationAvailable()) {
                // The last-location task is read only once it has completed, and may yield null.
                Task<Location> lastLocationTask = mFusedLocationProviderClient.getLastLocation();
                if (lastLocationTask.isComplete()) {
                    mLatestLocation = lastLocationTask.getResult();
                }
            }
        }
        return mLatestLocation;
    }

    @Override
    public void areLocationServicesEnabled(final LocationStatusListener listener,
                                           final Activity activity) {
        if (mRemoteConfiguration.boolForIdentifier("location_services_malfunction_reporting_enabled")) {
            mLocationServicesHealthTracker.reportCheckingLocationServices();
        }

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(buildRequest());

        Task<LocationSettingsResponse> task =
                mSettingsClient.checkLocationSettings(builder.build());

        task.addOnSuccessListener(new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                //showDialog = false, since the location services are working
                LocationSettingsStates states = locationSettingsResponse.getLocationSettingsStates();
                // Success means the settings satisfy the request; usability is still taken from
                // the returned states, and no dialog is asked for.
                listener.onStatus(states.isLocationUsable(), false);
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                e.getMessage();

                if (activity != null && e instanceof ResolvableApiException) {
                    //Location settings are NOT satisfied,
                    if(mHasTriedResolvingLocationServicesFailure
                            && Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                        List<String> enabledProviders = SystemLocationServicesUtils.getEnabledProviders(mSystemLocationManager);
                        if (!enabledProviders.isEmpty()) {
                            mHasTriedResolvingLocationServicesFailure = false;
                            listener.onStatus(true, false);
                            return;
                        }
                    }
                    // Only a failed attempt to show the resolution dialog asks the listener for a dialog
                    boolean showDialog = false;
                    try {
                        // Set before the dialog is started, so the next check knows it was offered
                        // even if the dialog is dismissed.
                        mHasTriedResolvingLocationServicesFailure = true;
                        ResolvableApiException resolvable = (ResolvableApiException) e;

                        // The dialog's result goes to the activity with the request code shared
                        // with AndroidLocationManager.
                        resolvable.startResolutionForResult(activity,
                                AndroidLocationManager.LOCATION_RESOLUTION_REQUEST_CODE);
                    } catch (IntentSender.SendIntentException sendEx) {
                        Logger.log("Could not show dialog " + sendEx.getMessage());
                        showDialog = true;
                    } finally {
                        // Runs in every case, so the listener always hears false here; it is asked
                        // for a dialog only when starting the resolution failed.
                        listener.onStatus(false, showDialog);
                    }
                } else {
                    //no resolution dialog can be shown here
                    listener.onStatus(false, true);
                }
            }
        });
    }

    @Override
    public void endLocationScanning() {
        stopLocationUpdates();
    }

    @Override
    public Location getLatestLocation() {
        String message = "getLatestLocation() called with mLatestLocation = " + mLatestLocation;
        if (mLatestLocation == null) {
            // Only when nothing is cached does it fall back to the non-blocking read of the fused
            // provider's last location.
            return updateLatestLocation();
        } else {
            return mLatestLocation;
        }
    }

    /**
     * Accessor for the location callback.
     * @return returns mLocationCallback.
     */
    public LocationCallback getLocationCallback() {
        return mLocationCallback;
    }

    @Override
    public boolean hasRecentLocation() {
        return mLatestLocation != null;
    }

    @Override
    public void requestLocationUpdates() {
        if (mIsUpdating) {
            return;
        }

        mIsUpdating = true;
        LocationRequest locationRequest = buildRequest();
        // With a null Looper the callback is delivered on the calling thread's looper.
        mFusedLocationProviderClient.requestLocationUpdates(locationRequest, mLocationCallback, null /* Looper */);
    }

    @Override
    public void startLocationScanning(boolean isReportingStatusToListener) {
        // Unless forced, updates are only requested while no location is known yet
        if (isReportingStatusToListener) {
            requestLocationUpdates();
        } else {
            if (hasRecentLocation()) {
                return;
            }
            requestLocationUpdates();
        }
    }

}
