/*
 * Produces StubRefreshTokenProvider objects through the javax.inject Provider interface. get()
 * forwards to newInstance(), which makes a new StubRefreshTokenProvider on each call.
 */
package com.fenvevo.merchant.reader.identitylib.stub;

import javax.inject.Provider;

public final class StubRefreshTokenProvider_Factory implements Provider<StubRefreshTokenProvider> {
  @Override
  public StubRefreshTokenProvider get() {
    return newInstance();
  }

  public static StubRefreshTokenProvider_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static StubRefreshTokenProvider newInstance() {
    return new StubRefreshTokenProvider();
  }

  public static final class InstanceHolder {
    /**
     * Created on first access to InstanceHolder, so loading the outer factory class alone does not
     * build it.
     */
    private static final StubRefreshTokenProvider_Factory INSTANCE = new StubRefreshTokenProvider_Factory();

    private InstanceHolder() {}

    public static StubRefreshTokenProvider_Factory getInstance() {
      return INSTANCE;
    }
  }
}
