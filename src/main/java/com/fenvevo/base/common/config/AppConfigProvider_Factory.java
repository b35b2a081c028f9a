/*
 * Supplies AppConfigProvider instances from a BuildConfiguration provider; create and the
 * constructor only store the provider, and the configuration is fetched later in get, which hands
 * it to newInstance.
 */
package com.fenvevo.base.common.config;

import javax.inject.Provider;

public final class AppConfigProvider_Factory implements Provider<AppConfigProvider> {
  private final Provider<BuildConfiguration> buildConfigurationProvider;

  public AppConfigProvider_Factory(Provider<BuildConfiguration> buildConfigurationProvider) {
    this.buildConfigurationProvider = buildConfigurationProvider;
  }

  public static AppConfigProvider_Factory create(
      Provider<BuildConfiguration> buildConfigurationProvider) {
    return new AppConfigProvider_Factory(buildConfigurationProvider);
  }

  public static AppConfigProvider newInstance(BuildConfiguration buildConfiguration) {
    return new AppConfigProvider(buildConfiguration);
  }

  @Override
  public AppConfigProvider get() {
    // Each call builds a separate AppConfigProvider; nothing is cached here.
    return newInstance(buildConfigurationProvider.get());
  }
}
