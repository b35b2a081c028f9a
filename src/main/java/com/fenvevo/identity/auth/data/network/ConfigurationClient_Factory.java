/*
 * Creates ConfigurationClient objects from an AuthErrorHelper and an IdentityObservabilityLogger.
 * The providers are stored on construction and resolved only when get() runs. get() then hands
 * both values to newInstance(), which calls the client constructor.
 */
package com.fenvevo.identity.auth.data.network;

import com.fenvevo.identity.auth.helper.AuthErrorHelper;
import com.fenvevo.identity.auth.tracking.IdentityObservabilityLogger;

import va.Provider;

public final class ConfigurationClient_Factory implements Provider<ConfigurationClient> {
  private final Provider<AuthErrorHelper> authErrorHelperProvider;

  private final Provider<IdentityObservabilityLogger> identityObservabilityLoggerProvider;

  public ConfigurationClient_Factory(Provider<AuthErrorHelper> authErrorHelperProvider,
      Provider<IdentityObservabilityLogger> identityObservabilityLoggerProvider) {
    this.authErrorHelperProvider = authErrorHelperProvider;
    this.identityObservabilityLoggerProvider = identityObservabilityLoggerProvider;
  }

  @Override
  public ConfigurationClient get() {
    // Each call resolves both providers and builds a separate client. Any sharing comes from the
    // providers, not from this factory.
    return newInstance(authErrorHelperProvider.get(), identityObservabilityLoggerProvider.get());
  }

  public static ConfigurationClient_Factory create(
      Provider<AuthErrorHelper> authErrorHelperProvider,
      Provider<IdentityObservabilityLogger> identityObservabilityLoggerProvider) {
    return new ConfigurationClient_Factory(authErrorHelperProvider, identityObservabilityLoggerProvider);
  }

  /**
   * Parameter order follows the ConfigurationClient constructor: error helper first, logger
   * second.
   */
  public static ConfigurationClient newInstance(AuthErrorHelper authErrorHelper,
      IdentityObservabilityLogger identityObservabilityLogger) {
    return new ConfigurationClient(authErrorHelper, identityObservabilityLogger);
  }
}
