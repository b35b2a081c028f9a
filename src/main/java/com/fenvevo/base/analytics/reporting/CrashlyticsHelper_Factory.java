/*
 * Supplies CrashlyticsHelper objects as a javax.inject Provider. get() builds a new helper each
 * time, while create() returns the one factory kept in InstanceHolder, which is created on first
 * access.
 */
package com.fenvevo.base.analytics.reporting;

import javax.inject.Provider;

public final class CrashlyticsHelper_Factory implements Provider<CrashlyticsHelper> {
  @Override
  public CrashlyticsHelper get() {
    return newInstance();
  }

  public static CrashlyticsHelper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CrashlyticsHelper newInstance() {
    return new CrashlyticsHelper();
  }

  public static final class InstanceHolder {
    private static final CrashlyticsHelper_Factory INSTANCE = new CrashlyticsHelper_Factory();

    private InstanceHolder() {}
  }
}
