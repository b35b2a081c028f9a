/*
 * Hands out StubIdentityObservabilityLogger objects as a javax.inject Provider and needs no
 * inputs.
 */
package com.fenvevo.merchant.reader.identitylib.stub;

import javax.inject.Provider;

public final class StubIdentityObservabilityLogger_Factory implements Provider<StubIdentityObservabilityLogger> {
  @Override
  public StubIdentityObservabilityLogger get() {
    // Because get() delegates to newInstance(), provider use and direct static use share one
    // construction path, and each call yields a fresh logger.
    return newInstance();
  }

  public static StubIdentityObservabilityLogger_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static StubIdentityObservabilityLogger newInstance() {
    return new StubIdentityObservabilityLogger();
  }

  public static final class InstanceHolder {
    /**
     * Java class initialization runs this assignment once, even when several threads call create()
     * at the same time.
     */
    private static final StubIdentityObservabilityLogger_Factory INSTANCE = new StubIdentityObservabilityLogger_Factory();

    private InstanceHolder() {}

    public static StubIdentityObservabilityLogger_Factory getInstance() {
      return INSTANCE;
    }
  }
}
