package com.fenvevo.base.analytics.reporting;

import va.a_2;

public final class CrashlyticsHelper_Factory implements a_2<CrashlyticsHelper> {
  @Override
  public CrashlyticsHelper get() {
    return newInstance();
  }

  public static CrashlyticsHelper_Factory create() {
    // Stateless factory; all callers share the holder instance.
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
