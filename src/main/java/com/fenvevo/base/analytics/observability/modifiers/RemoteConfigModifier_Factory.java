/*
 * Builds RemoteConfigModifier objects. get() reads a RemoteConfig from the stored source each time
 * and passes it to the constructor through newInstance.
 */
package com.fenvevo.base.analytics.observability.modifiers;

import com.fenvevo.analyticskit.RemoteConfig;

import va.a_2;

public final class RemoteConfigModifier_Factory implements a_2<RemoteConfigModifier> {
  private final a_2<RemoteConfig> remoteConfigProvider;

  public RemoteConfigModifier_Factory(a_2<RemoteConfig> remoteConfigProvider) {
    this.remoteConfigProvider = remoteConfigProvider;
  }

  @Override
  public RemoteConfigModifier get() {
    // Each call builds a new modifier, and nothing from earlier calls is kept in the factory.
    return newInstance(remoteConfigProvider.get());
  }

  public static RemoteConfigModifier_Factory create(a_2<RemoteConfig> remoteConfigProvider) {
    return new RemoteConfigModifier_Factory(remoteConfigProvider);
  }

  public static RemoteConfigModifier newInstance(RemoteConfig remoteConfig) {
    return new RemoteConfigModifier(remoteConfig);
  }
}
