/*
 * Provides StubLoginFlowTracker objects with no dependencies. get() and newInstance() both
 * construct a new tracker on each call, while create() returns the single factory stored in
 * InstanceHolder.
 */
package com.fenvevo.merchant.reader.identitylib.stub;

import javax.inject.Provider;

public final class StubLoginFlowTracker_Factory implements Provider<StubLoginFlowTracker> {
  @Override
  public StubLoginFlowTracker get() {
    return newInstance();
  }

  public static StubLoginFlowTracker_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static StubLoginFlowTracker newInstance() {
    return new StubLoginFlowTracker();
  }

  public static final class InstanceHolder {
    private static final StubLoginFlowTracker_Factory INSTANCE = new StubLoginFlowTracker_Factory();

    /**
     * The private constructor stops InstanceHolder from being instantiated; the class exists only
     * to hold the static INSTANCE.
     */
    private InstanceHolder() {}

    public static StubLoginFlowTracker_Factory getInstance() {
      return INSTANCE;
    }
  }
}
