/*
 * Builds OtelHttpCustomAttributesExtractor from an OtelNetworkAttributesMapper and a Gson
 * instance. get resolves the mapper and then Gson from their providers and forwards them to
 * newInstance, which calls the extractor's constructor; every get makes a new extractor.
 */
package com.fenvevo.base.analytics.observability.exporters.otel;

import com.google.gson.Gson;

import inject.Provider;

public final class OtelHttpCustomAttributesExtractor_Factory implements Provider<OtelHttpCustomAttributesExtractor> {
  private final Provider<OtelNetworkAttributesMapper> otelNetworkAttributesMapperProvider;

  private final Provider<Gson> gsonProvider;

  /**
   * Keeps the providers unresolved, so neither the mapper nor Gson is obtained until an extractor
   * is requested.
   */
  public OtelHttpCustomAttributesExtractor_Factory(
      Provider<OtelNetworkAttributesMapper> otelNetworkAttributesMapperProvider,
      Provider<Gson> gsonProvider) {
    this.otelNetworkAttributesMapperProvider = otelNetworkAttributesMapperProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public OtelHttpCustomAttributesExtractor get() {
    return newInstance(otelNetworkAttributesMapperProvider.get(), gsonProvider.get());
  }

  public static OtelHttpCustomAttributesExtractor_Factory create(
      Provider<OtelNetworkAttributesMapper> otelNetworkAttributesMapperProvider,
      Provider<Gson> gsonProvider) {
    return new OtelHttpCustomAttributesExtractor_Factory(otelNetworkAttributesMapperProvider, gsonProvider);
  }

  public static OtelHttpCustomAttributesExtractor newInstance(
      OtelNetworkAttributesMapper otelNetworkAttributesMapper, Gson gson) {
    return new OtelHttpCustomAttributesExtractor(otelNetworkAttributesMapper, gson);
  }
}
