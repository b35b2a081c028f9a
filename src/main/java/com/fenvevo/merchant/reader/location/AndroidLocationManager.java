/*
 * Tracks the device location through the platform location service, keeping one cached best fix
 * that is first seeded from every provider's last known location. requestLocationUpdates registers
 * this object with each enabled provider; onLocationChanged keeps a fix only if isBetterLocation
 * prefers it, and stops updates once it has counted more updates than there are enabled providers.
 * endLocationScanning does not stop at once: it posts a delayed message to an inner handler, and a
 * new request in the meantime cancels that message. An atomic flag keeps a second request from
 * registering the listeners twice while scanning runs.
 */
package com.fenvevo.merchant.reader.location;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fenvevo.merchant.reader.ReaderModuleCoreState;

import common.platform.services.RemoteConfiguration;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

public class AndroidLocationManager implements LocationManager, LocationListener {

    public static final long LOCATION_SCAN_INTERVAL = 120 * 1000;
    /**
     * Request code passed when the settings resolution dialog is started, so the activity can
     * recognise its result.
     */
    public static final int LOCATION_RESOLUTION_REQUEST_CODE = 10;
    private static final long END_SCANNING_GRACE_PERIOD = 3 * 1000;
    @Inject
    public RemoteConfiguration mRemoteConfiguration;
    private android.location.LocationManager mLocationManager;
    private Location mLatestLocation;
    private final AtomicBoolean mLocationScanningEnabled;
    /**
     * Handler created with no explicit looper, so it is bound to the looper of the thread that
     * constructs this manager and runs the delayed stop there.
     */
    private final LocationManagerHandler mHandler;
    /**
     * Counts fixes delivered since the last requestLocationUpdates, which resets it.
     */
    private int mLocationUpdateCount;

    private static final int MSG_ID_STOP = 0;

    @Inject
    public AndroidLocationManager(android.location.LocationManager locationManager) {
        ReaderModuleCoreState.Instance().inject(this);
        mLocationManager = locationManager;
        mLocationScanningEnabled = new AtomicBoolean();
        // Seeds the cache before any updates are requested, so hasRecentLocation can already be
        // true right after construction.
        fetchBestLastKnownLocation();
        String.format("Starting up with initial location: %s", mLatestLocation);
        mHandler = new LocationManagerHandler(this);
    }

    /**
     * Fetches the most recent last known location of all platform's providers
     *
     * @return The most recent location available
     */
    private Location fetchBestLastKnownLocation() {
        for (String provider : SystemLocationServicesUtils.getAllProviders(mLocationManager)) {
            Location location = mLocationManager.getLastKnownLocation(provider);
            if (location != null && isBetterLocation(location, mLatestLocation)) {
                mLatestLocation = location;
            }
        }
        return mLatestLocation;
    }

    /**
     * Compares two locations and determines whether the new one
     * should be the new latest location
     *
     * @param location     The location to compare
     * @param currentBest  The current best location
     * @return True of the location parameter could be the location to replace
     * the existing best location
     */
    private static boolean isBetterLocation(Location location, Location currentBest) {
        if (currentBest == null) {
            // A new location is always better than no location
            return true;
        }

        // Check whether the latest location is newer than the current best
        long timeDelta = location.getTime() - currentBest.getTime();
        boolean isSignificantlyNewer = timeDelta > LOCATION_SCAN_INTERVAL;
        boolean isSignificantlyOlder = timeDelta < -LOCATION_SCAN_INTERVAL;
        boolean isNewer = timeDelta > 0;

        if (isSignificantlyNewer) {
            return true;
        } else if (isSignificantlyOlder) {
            return false;
        }

        // Check whether the new location fix is more accurate
        int accuracyDelta = (int) (location.getAccuracy() - currentBest.getAccuracy());
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;

        // Check if the old and the new locations are from the same provider
        boolean isFromSameProvider = currentBest.getProvider().equals(location.getProvider());

        if (isMoreAccurate) {
            return true;
        }

        if (isNewer && !isLessAccurate) {
            return true;
        }

        return isNewer && !isSignificantlyLessAccurate && isFromSameProvider;
    }

    private void stopLocationUpdates() {
        mLocationManager.removeUpdates(this);
        mLocationScanningEnabled.set(false);
    }

    public static class LocationManagerHandler extends Handler {

        /**
         * Weak reference so pending delayed messages do not keep the manager reachable; if it is
         * collected, the message is dropped.
         */
        private WeakReference<AndroidLocationManager> mAndroidLocationManagerRef;

        public LocationManagerHandler(AndroidLocationManager locationManager) {
            mAndroidLocationManagerRef = new WeakReference<>(locationManager);
        }

        @Override
        public void handleMessage(Message msg) {
            AndroidLocationManager locationManager = mAndroidLocationManagerRef.get();
            if (locationManager != null) {
                if (msg.what == MSG_ID_STOP) {
                    locationManager.stopLocationUpdates();
                }
            }
        }
    }

    @Override
    public void areLocationServicesEnabled(LocationStatusListener listener, Activity activity) {
        // Register apps are always reported enabled without a dialog; otherwise any enabled
        // provider counts as enabled, and the listener is asked to show a dialog.
        if (ReaderModuleCoreState.Instance().isRegisterApp()) {
            listener.onStatus(true, false);
        } else {
            List<String> enabledProviders = SystemLocationServicesUtils.getEnabledProviders(mLocationManager);
            listener.onStatus(!enabledProviders.isEmpty(), true);
        }
    }

    @Override
    public void endLocationScanning() {
        // Delays the stop by three seconds, which leaves a short window for a late fix to arrive.
        mHandler.sendEmptyMessageDelayed(MSG_ID_STOP, END_SCANNING_GRACE_PERIOD);
    }

    @Override
    public Location getLatestLocation() {
        // Re-reads every provider's last known location on each call, rather than only returning
        // the cache.
        return fetchBestLastKnownLocation();
    }

    @Override
    public boolean hasRecentLocation() {
        return mLatestLocation != null;
    }

    @Override
    public void onLocationChanged(Location location) {
        String.format("Location changed! %s", location);
        if (isBetterLocation(location, mLatestLocation)) {
            mLatestLocation = location;
        }

        // Stop location updates after we have received location update from each provider
        mLocationUpdateCount++;
        // With two enabled providers the third update stops scanning, which also clears the flag
        // so the next request registers again.
        if (mLocationUpdateCount > SystemLocationServicesUtils.getEnabledProviders(mLocationManager).size()) {
            stopLocationUpdates();
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @SuppressLint("MissingPermission")
    @Override
    public void requestLocationUpdates() {
        // Cancels a pending delayed stop first, so scanning ended less than three seconds ago
        // keeps running instead of being stopped just after this request.
        mHandler.removeMessages(MSG_ID_STOP);
        // getAndSet returns the previous value, so only the call that turns the flag on goes on to
        // register listeners.
        if (mLocationScanningEnabled.getAndSet(true)) {
            return;
        }

        if (!mLocationScanningEnabled.get()) {
            throw new IllegalStateException("Location scanning was not started");
        }

        mLocationUpdateCount = 0;
        for (String provider : SystemLocationServicesUtils.getEnabledProviders(mLocationManager)) {
            String.format("> provider: %s", provider);
            // Asks each provider for updates every two minutes with a minimum distance of 0, so
            // movement does not filter any fix.
            mLocationManager.requestLocationUpdates(provider, LOCATION_SCAN_INTERVAL, 0, this);
        }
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
