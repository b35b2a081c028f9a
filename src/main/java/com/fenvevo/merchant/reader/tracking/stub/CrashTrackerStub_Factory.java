/*
 * Produces CrashTrackerStub objects that need no dependencies, and shares one factory through a
 * lazily loaded holder class.
 */
package com.fenvevo.merchant.reader.tracking.stub;

import inject.Provider;

public final class CrashTrackerStub_Factory implements Provider<CrashTrackerStub> {
  @Override
  public CrashTrackerStub get() {
    return newInstance();
  }

  public static CrashTrackerStub_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static CrashTrackerStub newInstance() {
    return new CrashTrackerStub();
  }

  /**
   * The JVM initializes this nested class, and with it INSTANCE, only on first access, so create
   * gets a single shared factory without locking.
   */
  public static final class InstanceHolder {
    private static final CrashTrackerStub_Factory INSTANCE = new CrashTrackerStub_Factory();

    private InstanceHolder() {}

    public static CrashTrackerStub_Factory getInstance() {
      return INSTANCE;
    }
  }
}
