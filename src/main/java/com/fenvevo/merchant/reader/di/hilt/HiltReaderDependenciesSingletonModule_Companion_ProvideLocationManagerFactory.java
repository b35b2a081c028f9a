/*
 * Builds a LocationManager from a Context, a LocationServicesHealthTracker and a ConfigProvider,
 * each held as its own a_2 source. The constructor and create() only store the three sources.
 * get() reads them in that order when it is called and passes the values to the static
 * provideLocationManager. That method hands construction to
 * HiltReaderDependenciesSingletonModule.Companion and passes the result through d.k before
 * returning it.
 */
package com.fenvevo.merchant.reader.di.hilt;

import app.dialog.d;

import android.content.Context;

import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.base.common.location.LocationManager;
import com.fenvevo.base.common.location.LocationServicesHealthTracker;

import va.a_2;

public final class HiltReaderDependenciesSingletonModule_Companion_ProvideLocationManagerFactory implements a_2 {
  private final a_2<Context> contextProvider;

  private final a_2<LocationServicesHealthTracker> locationServicesHealthTrackerProvider;

  private final a_2<ConfigProvider> configProvider;

  public HiltReaderDependenciesSingletonModule_Companion_ProvideLocationManagerFactory(
      a_2<Context> contextProvider,
      a_2<LocationServicesHealthTracker> locationServicesHealthTrackerProvider,
      a_2<ConfigProvider> configProvider) {
    this.contextProvider = contextProvider;
    this.locationServicesHealthTrackerProvider = locationServicesHealthTrackerProvider;
    this.configProvider = configProvider;
  }

  @Override
  public LocationManager get() {
    // Each call reads every source again, and the factory keeps no built LocationManager of its
    // own; any reuse depends on the sources and on whoever calls get().
    return provideLocationManager(contextProvider.get(), locationServicesHealthTrackerProvider.get(), configProvider.get());
  }

  public static HiltReaderDependenciesSingletonModule_Companion_ProvideLocationManagerFactory create(
      a_2<Context> contextProvider,
      a_2<LocationServicesHealthTracker> locationServicesHealthTrackerProvider,
      a_2<ConfigProvider> configProvider) {
    return new HiltReaderDependenciesSingletonModule_Companion_ProvideLocationManagerFactory(contextProvider, locationServicesHealthTrackerProvider, configProvider);
  }

  /**
   * Static path for callers that already hold the three values; it skips the a_2 sources entirely.
   */
  public static LocationManager provideLocationManager(Context context,
      LocationServicesHealthTracker locationServicesHealthTracker, ConfigProvider configProvider) {
    LocationManager manager = HiltReaderDependenciesSingletonModule.Companion.provideLocationManager(context, locationServicesHealthTracker, configProvider);
    d.k(manager);
    return manager;
  }
}
