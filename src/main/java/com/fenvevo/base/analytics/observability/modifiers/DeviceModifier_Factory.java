/*
 * Builds DeviceModifier objects from a DeviceInformation source and a Context source held in
 * fields. get() wraps the first with b_2.a and reads the second directly, then passes both to the
 * constructor through newInstance.
 */
package com.fenvevo.base.analytics.observability.modifiers;

import android.content.Context;

import com.fenvevo.base.common.config.model.DeviceInformation;

import t9.b_2;

import va.a_2;

public final class DeviceModifier_Factory implements a_2<DeviceModifier> {
  private final a_2<DeviceInformation> deviceInformationProvider;

  private final a_2<Context> contextProvider;

  public DeviceModifier_Factory(a_2<DeviceInformation> deviceInformationProvider,
      a_2<Context> contextProvider) {
    this.deviceInformationProvider = deviceInformationProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public DeviceModifier get() {
    // The context is fetched anew on every get() call. The DeviceInformation source goes to b_2.a
    // rather than being read here.
    return newInstance(b_2.a(deviceInformationProvider), contextProvider.get());
  }

  public static DeviceModifier_Factory create(
      a_2<DeviceInformation> deviceInformationProvider, a_2<Context> contextProvider) {
    return new DeviceModifier_Factory(deviceInformationProvider, contextProvider);
  }

  public static DeviceModifier newInstance(n9.a_2<DeviceInformation> deviceInformation,
      Context context) {
    return new DeviceModifier(deviceInformation, context);
  }
}
