/*
 * Builds Utils.DeviceUuidFactory objects from a Context obtained through the contextProvider that
 * the factory holds.
 */
package com.fenvevo.merchant.reader.identitylib.util;

import android.content.Context;

import va.a_2;

public final class Utils_DeviceUuidFactory_Factory implements a_2<Utils.DeviceUuidFactory> {
  private final a_2<Context> contextProvider;

  public Utils_DeviceUuidFactory_Factory(a_2<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Utils.DeviceUuidFactory get() {
    // The Context is fetched again on every get() rather than stored, so each DeviceUuidFactory
    // gets whatever contextProvider returns at that moment.
    return newInstance(contextProvider.get());
  }

  public static Utils_DeviceUuidFactory_Factory create(a_2<Context> contextProvider) {
    // Unlike the stub factories, create() makes a new factory on every call, because each factory
    // is bound to its own contextProvider.
    return new Utils_DeviceUuidFactory_Factory(contextProvider);
  }

  public static Utils.DeviceUuidFactory newInstance(Context context) {
    return new Utils.DeviceUuidFactory(context);
  }
}
