/*
 * Builds OtelAppConfigurator from an EnvironmentHandler and a RemoteConfig. The two providers are
 * stored when the factory is made and read only in get, in the same order as the configurator's
 * constructor parameters, so newInstance receives the environment handler first and the remote
 * config second.
 */
package com.fenvevo.base.analytics.observability.exporters.otel;

import com.fenvevo.analyticskit.RemoteConfig;
import com.fenvevo.base.common.environment.EnvironmentHandler;

import inject.Provider;

public final class OtelAppConfigurator_Factory implements Provider<OtelAppConfigurator> {
  private final Provider<EnvironmentHandler> environmentHandlerProvider;

  private final Provider<RemoteConfig> remoteConfigProvider;

  public OtelAppConfigurator_Factory(Provider<EnvironmentHandler> environmentHandlerProvider,
      Provider<RemoteConfig> remoteConfigProvider) {
    this.environmentHandlerProvider = environmentHandlerProvider;
    this.remoteConfigProvider = remoteConfigProvider;
  }

  @Override
  public OtelAppConfigurator get() {
    return newInstance(environmentHandlerProvider.get(), remoteConfigProvider.get());
  }

  public static OtelAppConfigurator_Factory create(
      Provider<EnvironmentHandler> environmentHandlerProvider,
      Provider<RemoteConfig> remoteConfigProvider) {
    // Same as calling the constructor; nothing is cached, so each create call yields a separate
    // factory.
    return new OtelAppConfigurator_Factory(environmentHandlerProvider, remoteConfigProvider);
  }

  public static OtelAppConfigurator newInstance(EnvironmentHandler environmentHandler,
      RemoteConfig remoteConfig) {
    return new OtelAppConfigurator(environmentHandler, remoteConfig);
  }
}
