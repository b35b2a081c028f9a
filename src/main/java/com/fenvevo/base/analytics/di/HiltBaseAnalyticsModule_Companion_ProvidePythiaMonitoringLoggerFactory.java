/*
 * Supplies a PythiaMonitoringLogger on demand. get reads the current Context and AppConfiguration
 * from the two stored providers and passes them to the static providePythiaMonitoringLogger. That
 * method delegates construction to HiltBaseAnalyticsModule.Companion and runs the result through
 * Checks.checkNotNull before returning it. No instance is kept, so each get call asks the module
 * again.
 */
package com.fenvevo.base.analytics.di;

import support.Checks;

import android.content.Context;

import com.fenvevo.base.analytics.model.AppConfiguration;
import com.fenvevo.base.analytics.monitoring.PythiaMonitoringLogger;

import va.Provider;

public final class HiltBaseAnalyticsModule_Companion_ProvidePythiaMonitoringLoggerFactory implements Provider {
  private final Provider<Context> contextProvider;

  private final Provider<AppConfiguration> appConfigurationProvider;

  public HiltBaseAnalyticsModule_Companion_ProvidePythiaMonitoringLoggerFactory(
      Provider<Context> contextProvider, Provider<AppConfiguration> appConfigurationProvider) {
    this.contextProvider = contextProvider;
    this.appConfigurationProvider = appConfigurationProvider;
  }

  @Override
  public PythiaMonitoringLogger get() {
    // Both providers are read when get runs, not when the factory is built, so each call uses
    // whatever they return at that moment.
    return providePythiaMonitoringLogger(contextProvider.get(), appConfigurationProvider.get());
  }

  public static HiltBaseAnalyticsModule_Companion_ProvidePythiaMonitoringLoggerFactory create(
      Provider<Context> contextProvider, Provider<AppConfiguration> appConfigurationProvider) {
    return new HiltBaseAnalyticsModule_Companion_ProvidePythiaMonitoringLoggerFactory(contextProvider, appConfigurationProvider);
  }

  public static PythiaMonitoringLogger providePythiaMonitoringLogger(Context context,
      AppConfiguration appConfiguration) {
    PythiaMonitoringLogger logger = HiltBaseAnalyticsModule.Companion.providePythiaMonitoringLogger(context, appConfiguration);
    Checks.checkNotNull(logger);
    return logger;
  }
}
