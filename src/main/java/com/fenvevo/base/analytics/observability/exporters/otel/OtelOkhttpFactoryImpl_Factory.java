/*
 * Builds OtelOkhttpFactoryImpl from four parts: an OtelHttpCustomAttributesExtractor, a
 * RemoteConfig, the OpenTelemetrySdk and a NetworkTracingSpanInterceptor. The factory only holds a
 * provider for each; get resolves all four in constructor order and hands them to newInstance.
 * OtelHttpCustomAttributesExtractor_Factory and NetworkTracingSpanInterceptor_Factory in this
 * package implement providers of the same types, so when those are the ones passed in, one get
 * here also resolves the mapper, Gson, the span controller and the SDK through them.
 */
package com.fenvevo.base.analytics.observability.exporters.otel;

import com.fenvevo.analyticskit.RemoteConfig;

import io.opentelemetry.sdk.OpenTelemetrySdk;

import inject.Provider;

public final class OtelOkhttpFactoryImpl_Factory implements Provider<OtelOkhttpFactoryImpl> {
  private final Provider<OtelHttpCustomAttributesExtractor> otelHttpCustomAttributesExtractorProvider;

  private final Provider<RemoteConfig> remoteConfigProvider;

  private final Provider<OpenTelemetrySdk> openTelemetrySdkProvider;

  private final Provider<NetworkTracingSpanInterceptor> networkTracingSpanInterceptorProvider;

  public OtelOkhttpFactoryImpl_Factory(
      Provider<OtelHttpCustomAttributesExtractor> otelHttpCustomAttributesExtractorProvider,
      Provider<RemoteConfig> remoteConfigProvider,
      Provider<OpenTelemetrySdk> openTelemetrySdkProvider,
      Provider<NetworkTracingSpanInterceptor> networkTracingSpanInterceptorProvider) {
    this.otelHttpCustomAttributesExtractorProvider = otelHttpCustomAttributesExtractorProvider;
    this.remoteConfigProvider = remoteConfigProvider;
    this.openTelemetrySdkProvider = openTelemetrySdkProvider;
    this.networkTracingSpanInterceptorProvider = networkTracingSpanInterceptorProvider;
  }

  @Override
  public OtelOkhttpFactoryImpl get() {
    // Providers are called in this sequence: extractor, remote config, SDK, interceptor; each call
    // produces a new OtelOkhttpFactoryImpl.
    return newInstance(otelHttpCustomAttributesExtractorProvider.get(), remoteConfigProvider.get(), openTelemetrySdkProvider.get(), networkTracingSpanInterceptorProvider.get());
  }

  public static OtelOkhttpFactoryImpl_Factory create(
      Provider<OtelHttpCustomAttributesExtractor> otelHttpCustomAttributesExtractorProvider,
      Provider<RemoteConfig> remoteConfigProvider,
      Provider<OpenTelemetrySdk> openTelemetrySdkProvider,
      Provider<NetworkTracingSpanInterceptor> networkTracingSpanInterceptorProvider) {
    // Takes the same four providers in the same order as the constructor.
    return new OtelOkhttpFactoryImpl_Factory(otelHttpCustomAttributesExtractorProvider, remoteConfigProvider, openTelemetrySdkProvider, networkTracingSpanInterceptorProvider);
  }

  public static OtelOkhttpFactoryImpl newInstance(
      OtelHttpCustomAttributesExtractor otelHttpCustomAttributesExtractor, RemoteConfig remoteConfig,
      OpenTelemetrySdk openTelemetrySdk,
      NetworkTracingSpanInterceptor networkTracingSpanInterceptor) {
    return new OtelOkhttpFactoryImpl(otelHttpCustomAttributesExtractor, remoteConfig, openTelemetrySdk, networkTracingSpanInterceptor);
  }
}
