/*
 * Creates StubLoginTracer objects for callers that expect a javax.inject Provider; the only state
 * kept is the shared factory in InstanceHolder.
 */
package com.fenvevo.merchant.reader.identitylib.stub;

import javax.inject.Provider;

public final class StubLoginTracer_Factory implements Provider<StubLoginTracer> {
  @Override
  public StubLoginTracer get() {
    return newInstance();
  }

  public static StubLoginTracer_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static StubLoginTracer newInstance() {
    // Each call returns a distinct StubLoginTracer; nothing is cached here.
    return new StubLoginTracer();
  }

  public static final class InstanceHolder {
    private static final StubLoginTracer_Factory INSTANCE = new StubLoginTracer_Factory();

    private InstanceHolder() {}

    public static StubLoginTracer_Factory getInstance() {
      return INSTANCE;
    }
  }
}
