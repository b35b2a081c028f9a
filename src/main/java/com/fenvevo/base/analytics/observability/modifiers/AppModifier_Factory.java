/*
 * Builds AppModifier objects from a stored DeviceInformation source. get() routes the source
 * through b_2.a and newInstance, and create() makes a new factory on each call.
 */
package com.fenvevo.base.analytics.observability.modifiers;

import com.fenvevo.base.common.config.model.DeviceInformation;

import t9.b_2;

import va.a_2;

public final class AppModifier_Factory implements a_2<AppModifier> {
  private final a_2<DeviceInformation> deviceInformationProvider;

  public AppModifier_Factory(a_2<DeviceInformation> deviceInformationProvider) {
    this.deviceInformationProvider = deviceInformationProvider;
  }

  @Override
  public AppModifier get() {
    return newInstance(b_2.a(deviceInformationProvider));
  }

  public static AppModifier_Factory create(a_2<DeviceInformation> deviceInformationProvider) {
    return new AppModifier_Factory(deviceInformationProvider);
  }

  /**
   * Callers that already hold an n9.a_2 value can skip the factory and build a modifier directly
   * here.
   */
  public static AppModifier newInstance(n9.a_2<DeviceInformation> deviceInformation) {
    return new AppModifier(deviceInformation);
  }
}
