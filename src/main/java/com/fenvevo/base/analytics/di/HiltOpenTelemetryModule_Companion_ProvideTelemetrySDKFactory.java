/*
 * Supplies an OpenTelemetrySdk. get takes an OtelAppConfigurator from its provider and hands it to
 * HiltOpenTelemetryModule.Companion.provideTelemetrySDK. Unlike the two analytics factories, this
 * one returns the result without a Checks.checkNotNull call.
 */
package com.fenvevo.base.analytics.di;

import com.fenvevo.base.analytics.observability.exporters.otel.OtelAppConfigurator;

import io.opentelemetry.sdk.OpenTelemetrySdk;

import va.Provider;

public final class HiltOpenTelemetryModule_Companion_ProvideTelemetrySDKFactory implements Provider {
  private final Provider<OtelAppConfigurator> otelAppConfiguratorProvider;

  public HiltOpenTelemetryModule_Companion_ProvideTelemetrySDKFactory(
      Provider<OtelAppConfigurator> otelAppConfiguratorProvider) {
    this.otelAppConfiguratorProvider = otelAppConfiguratorProvider;
  }

  @Override
  public OpenTelemetrySdk get() {
    // The configurator is fetched at call time, so the SDK is built from whatever that provider
    // returns then.
    return provideTelemetrySDK(otelAppConfiguratorProvider.get());
  }

  public static HiltOpenTelemetryModule_Companion_ProvideTelemetrySDKFactory create(
      Provider<OtelAppConfigurator> otelAppConfiguratorProvider) {
    return new HiltOpenTelemetryModule_Companion_ProvideTelemetrySDKFactory(otelAppConfiguratorProvider);
  }

  public static OpenTelemetrySdk provideTelemetrySDK(OtelAppConfigurator otelAppConfigurator) {
    return HiltOpenTelemetryModule.Companion.provideTelemetrySDK(otelAppConfigurator);
  }
}
