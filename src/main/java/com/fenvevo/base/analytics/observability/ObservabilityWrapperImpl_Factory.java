/*
 * Builds ObservabilityWrapperImpl from five dependencies: remote config, app configuration, the
 * OpenTelemetry SDK, a set of modifiers and a set of exporters. The constructor only stores the
 * five providers, and nothing is resolved until get runs. get pulls one value from each provider
 * in argument order and passes them to newInstance, which calls the wrapper's constructor
 * directly. create is a static shortcut for the constructor, and newInstance can be used alone
 * when the values are already at hand.
 */
package com.fenvevo.base.analytics.observability;

import com.fenvevo.analyticskit.RemoteConfig;
import com.fenvevo.base.analytics.model.AppConfiguration;
import com.fenvevo.observabilitylib.core.exporter.Exporter;
import com.fenvevo.observabilitylib.core.modifier.Modifier;

import io.opentelemetry.sdk.OpenTelemetrySdk;

import java.util.Set;

import inject.Provider;

public final class ObservabilityWrapperImpl_Factory implements Provider<ObservabilityWrapperImpl> {
  private final Provider<RemoteConfig> remoteConfigProvider;

  private final Provider<AppConfiguration> appConfigurationProvider;

  private final Provider<OpenTelemetrySdk> openTelemetrySdkProvider;

  private final Provider<Set<Modifier>> modifiersProvider;

  private final Provider<Set<Exporter>> exportersProvider;

  public ObservabilityWrapperImpl_Factory(Provider<RemoteConfig> remoteConfigProvider,
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<OpenTelemetrySdk> openTelemetrySdkProvider,
      Provider<Set<Modifier>> modifiersProvider, Provider<Set<Exporter>> exportersProvider) {
    this.remoteConfigProvider = remoteConfigProvider;
    this.appConfigurationProvider = appConfigurationProvider;
    this.openTelemetrySdkProvider = openTelemetrySdkProvider;
    this.modifiersProvider = modifiersProvider;
    this.exportersProvider = exportersProvider;
  }

  @Override
  public ObservabilityWrapperImpl get() {
    // Each call asks every provider again and builds a new wrapper, so whether wrappers share the
    // SDK or the sets depends on what those providers return.
    return newInstance(remoteConfigProvider.get(), appConfigurationProvider.get(), openTelemetrySdkProvider.get(), modifiersProvider.get(), exportersProvider.get());
  }

  public static ObservabilityWrapperImpl_Factory create(
      Provider<RemoteConfig> remoteConfigProvider,
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<OpenTelemetrySdk> openTelemetrySdkProvider,
      Provider<Set<Modifier>> modifiersProvider, Provider<Set<Exporter>> exportersProvider) {
    return new ObservabilityWrapperImpl_Factory(remoteConfigProvider, appConfigurationProvider, openTelemetrySdkProvider, modifiersProvider, exportersProvider);
  }

  public static ObservabilityWrapperImpl newInstance(RemoteConfig remoteConfig,
      AppConfiguration appConfiguration, OpenTelemetrySdk openTelemetrySdk,
      Set<Modifier> modifiers, Set<Exporter> exporters) {
    return new ObservabilityWrapperImpl(remoteConfig, appConfiguration, openTelemetrySdk, modifiers, exporters);
  }
}
