/*
 * Builds OtelNetworkAttributesMapperImpl from a set of Modifier objects. get reads the whole set
 * from its provider at call time and passes it to newInstance, so the mapper receives whatever set
 * that provider returns then.
 */
package com.fenvevo.base.analytics.observability.exporters.otel;

import com.fenvevo.observabilitylib.core.modifier.Modifier;

import java.util.Set;

import inject.Provider;

public final class OtelNetworkAttributesMapperImpl_Factory implements Provider<OtelNetworkAttributesMapperImpl> {
  private final Provider<Set<Modifier>> modifiersProvider;

  public OtelNetworkAttributesMapperImpl_Factory(Provider<Set<Modifier>> modifiersProvider) {
    this.modifiersProvider = modifiersProvider;
  }

  @Override
  public OtelNetworkAttributesMapperImpl get() {
    return newInstance(modifiersProvider.get());
  }

  public static OtelNetworkAttributesMapperImpl_Factory create(
      Provider<Set<Modifier>> modifiersProvider) {
    return new OtelNetworkAttributesMapperImpl_Factory(modifiersProvider);
  }

  /**
   * Direct construction path for when the modifier set is already available.
   */
  public static OtelNetworkAttributesMapperImpl newInstance(Set<Modifier> modifiers) {
    return new OtelNetworkAttributesMapperImpl(modifiers);
  }
}
