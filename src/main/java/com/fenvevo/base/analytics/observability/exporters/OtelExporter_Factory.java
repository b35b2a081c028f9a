/*
 * Builds OtelExporter around an OpenTelemetrySdk: get resolves the SDK from the stored provider at
 * call time and hands it to newInstance, which constructs a new exporter on each call.
 */
package com.fenvevo.base.analytics.observability.exporters;

import io.opentelemetry.sdk.OpenTelemetrySdk;

import inject.Provider;

public final class OtelExporter_Factory implements Provider<OtelExporter> {
  private final Provider<OpenTelemetrySdk> openTelemetrySdkProvider;

  /**
   * Stores the provider only; the SDK is not fetched here.
   */
  public OtelExporter_Factory(Provider<OpenTelemetrySdk> openTelemetrySdkProvider) {
    this.openTelemetrySdkProvider = openTelemetrySdkProvider;
  }

  @Override
  public OtelExporter get() {
    return newInstance(openTelemetrySdkProvider.get());
  }

  public static OtelExporter_Factory create(
      Provider<OpenTelemetrySdk> openTelemetrySdkProvider) {
    return new OtelExporter_Factory(openTelemetrySdkProvider);
  }

  public static OtelExporter newInstance(OpenTelemetrySdk openTelemetrySdk) {
    return new OtelExporter(openTelemetrySdk);
  }
}
