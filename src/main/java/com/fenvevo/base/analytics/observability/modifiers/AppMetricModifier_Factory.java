/*
 * Builds AppMetricModifier objects from a stored DeviceInformation source. get() passes that
 * source through b_2.a and hands the result to newInstance, which only calls the constructor.
 */
package com.fenvevo.base.analytics.observability.modifiers;

import com.fenvevo.base.common.config.model.DeviceInformation;

import t9.b_2;

import va.a_2;

public final class AppMetricModifier_Factory implements a_2<AppMetricModifier> {
  private final a_2<DeviceInformation> deviceInformationProvider;

  public AppMetricModifier_Factory(a_2<DeviceInformation> deviceInformationProvider) {
    this.deviceInformationProvider = deviceInformationProvider;
  }

  @Override
  public AppMetricModifier get() {
    // The source field is not read through its own get() here. The result of b_2.a on it is what
    // reaches the constructor.
    return newInstance(b_2.a(deviceInformationProvider));
  }

  public static AppMetricModifier_Factory create(a_2<DeviceInformation> deviceInformationProvider) {
    return new AppMetricModifier_Factory(deviceInformationProvider);
  }

  public static AppMetricModifier newInstance(n9.a_2<DeviceInformation> deviceInformation) {
    return new AppMetricModifier(deviceInformation);
  }
}
