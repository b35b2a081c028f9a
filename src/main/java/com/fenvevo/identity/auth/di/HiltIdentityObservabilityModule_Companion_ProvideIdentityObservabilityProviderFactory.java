/*
 * Supplies the identity ObservabilityProvider with no inputs. create() returns the single shared
 * factory from InstanceHolder. get() forwards to provideIdentityObservabilityProvider, which
 * obtains the provider from HiltIdentityObservabilityModule.Companion and passes it through
 * NetworkUtils2.checkNotNull.
 */
package com.fenvevo.identity.auth.di;

import app.dialog.NetworkUtils2;

import com.fenvevo.observabilitylib.ObservabilityProvider;

import va.Provider;

public final class HiltIdentityObservabilityModule_Companion_ProvideIdentityObservabilityProviderFactory implements Provider<ObservabilityProvider> {
  @Override
  public ObservabilityProvider get() {
    return provideIdentityObservabilityProvider();
  }

  public static HiltIdentityObservabilityModule_Companion_ProvideIdentityObservabilityProviderFactory create(
      ) {
    return InstanceHolder.instance();
  }

  /**
   * The factory keeps nothing, so whether repeated calls share one provider depends only on the
   * module method.
   */
  public static ObservabilityProvider provideIdentityObservabilityProvider() {
    ObservabilityProvider provider = HiltIdentityObservabilityModule.Companion.provideIdentityObservabilityProvider();
    NetworkUtils2.checkNotNull(provider);
    return provider;
  }

  /**
   * The factory has no state, so one instance created on first use of instance() serves every
   * caller of create().
   */
  public static final class InstanceHolder {
    private static final HiltIdentityObservabilityModule_Companion_ProvideIdentityObservabilityProviderFactory INSTANCE = new HiltIdentityObservabilityModule_Companion_ProvideIdentityObservabilityProviderFactory();

    private InstanceHolder() {}

    public static HiltIdentityObservabilityModule_Companion_ProvideIdentityObservabilityProviderFactory instance() {
      return INSTANCE;
    }
  }
}
