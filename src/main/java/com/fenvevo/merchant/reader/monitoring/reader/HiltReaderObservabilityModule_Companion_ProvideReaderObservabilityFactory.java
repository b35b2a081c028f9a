/*
 * Supplies the ObservabilityProvider produced by
 * HiltReaderObservabilityModule.Companion.provideReaderObservability. create() always returns one
 * shared factory held in InstanceHolder. Both get() and the static provideReaderObservability go
 * through that companion call, and the value passes through d.k before it is returned. The factory
 * caches nothing, so each get() calls the companion method again.
 */
package com.fenvevo.merchant.reader.monitoring.reader;

import app.dialog.d;

import com.fenvevo.observabilitylib.ObservabilityProvider;

import va.a_2;

public final class HiltReaderObservabilityModule_Companion_ProvideReaderObservabilityFactory implements a_2<ObservabilityProvider> {
  @Override
  public ObservabilityProvider get() {
    return provideReaderObservability();
  }

  public static HiltReaderObservabilityModule_Companion_ProvideReaderObservabilityFactory create(
      ) {
    return InstanceHolder.instance();
  }

  public static ObservabilityProvider provideReaderObservability() {
    ObservabilityProvider provider = HiltReaderObservabilityModule.Companion.provideReaderObservability();
    // Rejects a null value returned by the provides method
    d.k(provider);
    return provider;
  }

  /**
   * The single factory lives in a nested class, so under Java's class-initialization rules it is
   * built only when create() first reaches instance().
   */
  public static final class InstanceHolder {
    private static final HiltReaderObservabilityModule_Companion_ProvideReaderObservabilityFactory INSTANCE = new HiltReaderObservabilityModule_Companion_ProvideReaderObservabilityFactory();

    private InstanceHolder() {}

    public static HiltReaderObservabilityModule_Companion_ProvideReaderObservabilityFactory instance() {
      return INSTANCE;
    }
  }
}
