/*
 * Creates the AndroidLocationManager from the system android.location.LocationManager and a
 * ConfigProvider. Each get pulls one of each from the stored providers and builds a new instance
 * through newInstance.
 */
package com.fenvevo.base.common.location;

import com.fenvevo.base.common.config.ConfigProvider;

import javax.inject.Provider;

public final class AndroidLocationManager_Factory implements Provider<AndroidLocationManager> {

    private final Provider<android.location.LocationManager> locationManagerProvider;

    private final Provider<ConfigProvider> configProvider;

    public AndroidLocationManager_Factory(Provider<android.location.LocationManager> provider, Provider<ConfigProvider> provider2) {
        this.locationManagerProvider = provider;
        this.configProvider = provider2;
    }

    public static AndroidLocationManager_Factory create(Provider<android.location.LocationManager> provider, Provider<ConfigProvider> provider2) {
        return new AndroidLocationManager_Factory(provider, provider2);
    }

    public static AndroidLocationManager newInstance(android.location.LocationManager locationManager, ConfigProvider configProvider) {
        return new AndroidLocationManager(locationManager, configProvider);
    }

    @Override
    public AndroidLocationManager get() {
        // Every call builds a fresh AndroidLocationManager, and its constructor already queries
        // every provider for its last known location, so each call here triggers that lookup.
        return newInstance(this.locationManagerProvider.get(), this.configProvider.get());
    }
}
