/*
 * Builds NetworkTracingSpanInterceptor, which needs a NetworkTracingSpanController and the
 * OpenTelemetrySdk. The factory keeps a provider for each and defers lookup until get, which
 * resolves the controller first, then the SDK, and passes both to newInstance. create and the
 * public constructor are equivalent ways to make the factory, and newInstance builds an
 * interceptor directly from ready values.
 */
package com.fenvevo.base.analytics.observability.exporters.otel;

import com.fenvevo.base.analytics.observability.exporters.otel.span.NetworkTracingSpanController;

import io.opentelemetry.sdk.OpenTelemetrySdk;

import inject.Provider;

public final class NetworkTracingSpanInterceptor_Factory implements Provider<NetworkTracingSpanInterceptor> {
  private final Provider<NetworkTracingSpanController> networkTracingSpanControllerProvider;

  private final Provider<OpenTelemetrySdk> openTelemetrySdkProvider;

  public NetworkTracingSpanInterceptor_Factory(
      Provider<NetworkTracingSpanController> networkTracingSpanControllerProvider,
      Provider<OpenTelemetrySdk> openTelemetrySdkProvider) {
    this.networkTracingSpanControllerProvider = networkTracingSpanControllerProvider;
    this.openTelemetrySdkProvider = openTelemetrySdkProvider;
  }

  @Override
  public NetworkTracingSpanInterceptor get() {
    // Because both providers are queried on each call, the interceptor gets whatever instances
    // they return at that moment.
    return newInstance(networkTracingSpanControllerProvider.get(), openTelemetrySdkProvider.get());
  }

  public static NetworkTracingSpanInterceptor_Factory create(
      Provider<NetworkTracingSpanController> networkTracingSpanControllerProvider,
      Provider<OpenTelemetrySdk> openTelemetrySdkProvider) {
    return new NetworkTracingSpanInterceptor_Factory(networkTracingSpanControllerProvider, openTelemetrySdkProvider);
  }

  public static NetworkTracingSpanInterceptor newInstance(
      NetworkTracingSpanController networkTracingSpanController,
      OpenTelemetrySdk openTelemetrySdk) {
    return new NetworkTracingSpanInterceptor(networkTracingSpanController, openTelemetrySdk);
  }
}
