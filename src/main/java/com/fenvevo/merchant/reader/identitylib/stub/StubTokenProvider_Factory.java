/*
 * Supplies StubTokenProvider objects with no inputs. get() and the static newInstance() build a
 * new one each time, and create() returns the one factory held by InstanceHolder.
 */
package com.fenvevo.merchant.reader.identitylib.stub;

import javax.inject.Provider;

public final class StubTokenProvider_Factory implements Provider<StubTokenProvider> {
  @Override
  public StubTokenProvider get() {
    return newInstance();
  }

  /**
   * Repeated calls return the same factory object.
   */
  public static StubTokenProvider_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static StubTokenProvider newInstance() {
    return new StubTokenProvider();
  }

  public static final class InstanceHolder {
    private static final StubTokenProvider_Factory INSTANCE = new StubTokenProvider_Factory();

    private InstanceHolder() {}

    public static StubTokenProvider_Factory getInstance() {
      return INSTANCE;
    }
  }
}
