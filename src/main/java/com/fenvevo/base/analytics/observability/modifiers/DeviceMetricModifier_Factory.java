/*
 * Builds DeviceMetricModifier objects from two stored sources, one for DeviceInformation and one
 * for Context. Each get() call gives the DeviceInformation source to b_2.a but calls get() on the
 * Context source, so the context is fetched at build time and passed as a plain value.
 */
package com.fenvevo.base.analytics.observability.modifiers;

import android.content.Context;

import com.fenvevo.base.common.config.model.DeviceInformation;

import t9.b_2;

import va.a_2;

public final class DeviceMetricModifier_Factory implements a_2<DeviceMetricModifier> {
  private final a_2<DeviceInformation> deviceInformationProvider;

  private final a_2<Context> contextProvider;

  public DeviceMetricModifier_Factory(a_2<DeviceInformation> deviceInformationProvider,
      a_2<Context> contextProvider) {
    this.deviceInformationProvider = deviceInformationProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public DeviceMetricModifier get() {
    // The argument order must match newInstance: the DeviceInformation value comes first, the
    // fetched context second.
    return newInstance(b_2.a(deviceInformationProvider), contextProvider.get());
  }

  public static DeviceMetricModifier_Factory create(
      a_2<DeviceInformation> deviceInformationProvider, a_2<Context> contextProvider) {
    return new DeviceMetricModifier_Factory(deviceInformationProvider, contextProvider);
  }

  public static DeviceMetricModifier newInstance(n9.a_2<DeviceInformation> deviceInformation,
      Context context) {
    return new DeviceMetricModifier(deviceInformation, context);
  }
}
