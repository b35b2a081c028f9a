/*
 * Supplies StubAuthManager objects through the javax.inject Provider interface. get() hands off to
 * the static newInstance(), which builds a new StubAuthManager every time it is called.
 */
package com.fenvevo.merchant.reader.identitylib.stub;

import javax.inject.Provider;

public final class StubAuthManager_Factory implements Provider<StubAuthManager> {
  @Override
  public StubAuthManager get() {
    return newInstance();
  }

  public static StubAuthManager_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static StubAuthManager newInstance() {
    return new StubAuthManager();
  }

  public static final class InstanceHolder {
    /**
     * Built once, when InstanceHolder is first initialized; create() always returns this same
     * factory.
     */
    private static final StubAuthManager_Factory INSTANCE = new StubAuthManager_Factory();

    private InstanceHolder() {}

    public static StubAuthManager_Factory getInstance() {
      return INSTANCE;
    }
  }
}
