/*
 * Supplies the BuildConfiguration from the companion object of DaggerSDKSingletonModule, both
 * through the ValueProvider interface and through a static method. The factory needs no inputs, so
 * create returns one shared instance held by InstanceHolder. Each get call delegates to the static
 * method, which passes the result to ProvisionChecks.requireProvided before returning it.
 */
package com.fenvevo.merchant.reader.di.dagger.modules;

import checks.ProvisionChecks;

import com.fenvevo.base.common.config.BuildConfiguration;

import providers.ValueProvider;

public final class DaggerSDKSingletonModule_Companion_ProvideBuildConfigurationFactory implements ValueProvider<BuildConfiguration> {
  @Override
  public BuildConfiguration get() {
    return provideBuildConfiguration();
  }

  public static DaggerSDKSingletonModule_Companion_ProvideBuildConfigurationFactory create() {
    return InstanceHolder.instance();
  }

  /**
   * Calls the module on every invocation and caches nothing here, so reuse of the configuration
   * depends on the module itself.
   */
  public static BuildConfiguration provideBuildConfiguration() {
    BuildConfiguration configuration = DaggerSDKSingletonModule.Companion.provideBuildConfiguration();
    ProvisionChecks.requireProvided(configuration);
    return configuration;
  }

  public static final class InstanceHolder {
    /**
     * Created once when InstanceHolder is initialized, a step the JVM performs at most once, so
     * every create call returns this same object.
     */
    private static final DaggerSDKSingletonModule_Companion_ProvideBuildConfigurationFactory INSTANCE = new DaggerSDKSingletonModule_Companion_ProvideBuildConfigurationFactory();

    private InstanceHolder() {}

    public static DaggerSDKSingletonModule_Companion_ProvideBuildConfigurationFactory instance() {
      return INSTANCE;
    }
  }
}
