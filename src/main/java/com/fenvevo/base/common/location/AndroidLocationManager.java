package com.fenvevo.base.common.location;

import app.printer.result.ByteUtils;

import android.app.Activity;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.fenvevo.base.common.config.ConfigProvider;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

/**
 * Location Manager based on the system location providers.
 */
public class AndroidLocationManager
        implements LocationManager, LocationListener {

    /**
     * Delay in milliseconds (3 s) between endLocationScanning() and the actual unregister.
     */
    private static final long END_SCANNING_GRACE_PERIOD = 3000L;
    /**
     * Also used by GoogleLocationServicesManager as the request code for the location-settings
     * resolution dialog. The result comes back to the Activity under this code.
     */
    public static final int LOCATION_RESOLUTION_REQUEST_CODE = 10;

    /**
     * Get a new location update after this many 1/1000 seconds have passed (two minutes)
     */
    public static final long LOCATION_SCAN_INTERVAL = 120000L;

    /**
     * The id of the message expected by the handler to stop listening for location
     */
    public static final int MSG_ID_STOP = 0;
    /**
     * The best location we've found so far
     */
    private Location mLatestLocation;

    /**
     * A handler to process incoming messages
     */
    private final AndroidLocationManagerHandler mHandler;

    /**
     * Means we are currently listening to location
     */
    private final AtomicBoolean mLocationScanningEnabled;

    /**
     * So we know when to remove updates
     */
    private int mLocationUpdateCount;

    private android.location.LocationManager mLocationManager;
    private ConfigProvider mConfigProvider;

    @Inject
    public AndroidLocationManager(android.location.LocationManager locationManager, ConfigProvider configProvider) {
        this.mLocationManager = locationManager;
        this.mConfigProvider = configProvider;

        mLocationScanningEnabled = new AtomicBoolean();
        // Seeds mLatestLocation from the providers' cached fixes, so hasRecentLocation() can be
        // true before any scan has run.
        fetchBestLastKnownLocation();
        ByteUtils.info(String.format("Starting up with initial location: %s", mLatestLocation));

        // The handler is created last. Nothing earlier in the constructor posts to it.
        mHandler = new AndroidLocationManagerHandler(this);
    }

    /**
     * Returns the 'best' last known location by retrieving last known location from each provider,
     * and then comparing them to find out which one is best.
     */
    private Location fetchBestLastKnownLocation() {
        // Loops over all providers, enabled or not, since a disabled one may still have a cached
        // fix.
        List<String> enabledProviders = SystemLocationServicesUtils.getAllProviders(mLocationManager);

        for (String provider : enabledProviders) {
            Location location = mLocationManager.getLastKnownLocation(provider);

            // Keeps mLatestLocation when it is better, so the result never gets worse across
            // calls.
            if (location != null && isBetterLocation(location, mLatestLocation)) {
                mLatestLocation = location;
            }
        }

        return mLatestLocation;
    }

    /**
     * Determines whether one Location reading is better than the current Location fix.
     *
     * @param location            The new Location that you want to evaluate
     * @param currentBestLocation The current Location fix, to which you want to compare the new one
     */
    private static boolean isBetterLocation(Location location, Location currentBestLocation) {
        // Ranks by time first, then accuracy. For example, timeDelta = 150000 ms is more than
        // 120000, so the new fix wins even if it is far less accurate.
        if (currentBestLocation == null) {
            // A new location is always better than no location
            return true;
        }

        // Check whether the new location fix is newer or older
        long timeDelta = location.getTime() - currentBestLocation.getTime();
        boolean isSignificantlyNewer = timeDelta > LOCATION_SCAN_INTERVAL;
        boolean isSignificantlyOlder = timeDelta < -LOCATION_SCAN_INTERVAL;
        boolean isNewer = timeDelta > 0;

        // If it's been more than two minutes since the current location, use the new location
        // because the user has likely moved
        if (isSignificantlyNewer) {
            return true;
        } else if (isSignificantlyOlder) {
            // If the new location is more than two minutes older, it must be worse
            return false;
        }

        // Check whether the new location fix is more or less accurate
        int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        // More than 200 m worse blocks the same-provider rule below. For example, 250 vs 20 gives
        // 230, so that fix is rejected.
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;

        // Check if the old and new location are from the same provider
        boolean isFromSameProvider = currentBestLocation.getProvider().equals(location.getProvider());

        // Determine location quality using a combination of timeliness and accuracy
        if (isMoreAccurate) {
            return true;
        } else if (isNewer && !isLessAccurate) {
            return true;
        } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
            return true;
        }
        return false;
    }

    @Override
    public void areLocationServicesEnabled(LocationStatusListener listener, Activity activity) {
        // For register apps, services are reported as enabled without checking providers, and the
        // second flag is false.
        if (mConfigProvider.isRegisterApp()) {
            listener.onStatus(true, false);
            return;
        }

        // Enabled when at least one system provider is on. The second flag is true on this path.
        listener.onStatus(!SystemLocationServicesUtils.getEnabledProviders(mLocationManager).isEmpty(),
                true);
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    public void endLocationScanning() {
        // Wait a bit before unregistering in the case the location was used temporarily
        mHandler.sendEmptyMessageDelayed(MSG_ID_STOP, END_SCANNING_GRACE_PERIOD);
    }

    @Override
    public void getLastKnownLocation(LocationAvailableListener listener) {
        listener.onLocationSuccess(fetchBestLastKnownLocation());
    }

    @Override
    public Location getLatestLocation() {
        return fetchBestLastKnownLocation();
    }

    @Override
    public boolean hasRecentLocation() {
        Location l = mLatestLocation;
        ByteUtils.debug("hasRecentLocation() called");
        return l != null;
    }

    @Override
    public void onLocationChanged(Location location) {
        ByteUtils.debug(String.format("Location changed! %s", location));

        if (isBetterLocation(location, mLatestLocation)) {
            // Found a better match
            ByteUtils.debug("-- and it's better than the previous one");
            mLatestLocation = location;
        }

        // Check if we should stop listening for requests
        mLocationUpdateCount++;
        // Stops once updates exceed the enabled-provider count. For example, with 2 providers, the
        // 3rd update stops scanning.
        if (mLocationUpdateCount > SystemLocationServicesUtils.getEnabledProviders(mLocationManager).size()) {
            ByteUtils.info("Stopping location updates, as we have been listening for long enough");
            stopLocationUpdates();
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
        ByteUtils.info("New provider available: " + provider);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void requestLocationUpdates() {
        ByteUtils.debug("requestLocationUpdates() called");

        // Cancels any pending delayed stop first, even when scanning is already on, so an ongoing
        // scan is not cut short.
        mHandler.removeMessages(MSG_ID_STOP);

        // Update the location, unless we are already doing so
        if (mLocationScanningEnabled.getAndSet(true)) {
            return;
        }

        if (!mLocationScanningEnabled.get()) {
            throw new IllegalStateException("Location scanning was not started");
        }

        ByteUtils.info("Starting location updates...");
        // The counter restarts for each scan session, so the stop threshold applies per session.
        mLocationUpdateCount = 0;
        List<String> enabledProviders = SystemLocationServicesUtils.getEnabledProviders(mLocationManager);
        for (String provider : enabledProviders) {
            ByteUtils.debug(String.format("> provider: %s", provider));
            // minDistance 0 means updates are not filtered by movement. Only the two-minute
            // interval applies.
            mLocationManager.requestLocationUpdates(provider, LOCATION_SCAN_INTERVAL, 0F, this);
        }
    }

    @Override
    public void startLocationScanning(boolean isMandatory) {
        ByteUtils.debug("startLocationScanning() called with: isMandatory = [" + isMandatory + "]");
        if (isMandatory) {
            requestLocationUpdates();
        } else if (!hasRecentLocation()) {
            requestLocationUpdates();
        } else {
            ByteUtils.info("No need to update location");
        }
    }

    /**
     * Stop listening to all location updates
     */
    public void stopLocationUpdates() {
        ByteUtils.info("Stopping location updates...");
        mLocationManager.removeUpdates(this);
        // The flag is cleared after unregistering, so a following requestLocationUpdates()
        // registers again.
        mLocationScanningEnabled.set(false);
    }
}
