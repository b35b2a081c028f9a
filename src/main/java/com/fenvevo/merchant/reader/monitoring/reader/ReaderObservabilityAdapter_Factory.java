/*
 * Builds a ReaderObservabilityAdapter from an ObservabilityProvider taken from the supplier passed
 * at construction. Each get() asks that supplier for a provider and passes it to newInstance, so
 * the factory never holds an adapter itself. create() and the constructor are two equal ways to
 * wire the supplier in.
 */
package com.fenvevo.merchant.reader.monitoring.reader;

import com.fenvevo.observabilitylib.ObservabilityProvider;

import va.a_2;

public final class ReaderObservabilityAdapter_Factory implements a_2<ReaderObservabilityAdapter> {
  private final a_2<ObservabilityProvider> observabilityProvider;

  public ReaderObservabilityAdapter_Factory(
      a_2<ObservabilityProvider> observabilityProvider) {
    this.observabilityProvider = observabilityProvider;
  }

  @Override
  public ReaderObservabilityAdapter get() {
    return newInstance(observabilityProvider.get());
  }

  public static ReaderObservabilityAdapter_Factory create(
      a_2<ObservabilityProvider> observabilityProvider) {
    return new ReaderObservabilityAdapter_Factory(observabilityProvider);
  }

  /**
   * Usable directly when a provider is already in hand, skipping the stored supplier.
   */
  public static ReaderObservabilityAdapter newInstance(ObservabilityProvider observabilityProvider) {
    return new ReaderObservabilityAdapter(observabilityProvider);
  }
}
