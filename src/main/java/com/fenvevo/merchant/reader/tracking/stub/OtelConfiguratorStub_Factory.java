/*
 * Supplies OtelConfiguratorStub objects that need no dependencies. get delegates to newInstance,
 * and create returns the holder's single factory.
 */
package com.fenvevo.merchant.reader.tracking.stub;

import inject.Provider;

public final class OtelConfiguratorStub_Factory implements Provider<OtelConfiguratorStub> {
  @Override
  public OtelConfiguratorStub get() {
    return newInstance();
  }

  /**
   * Repeated calls return the identical object, so the factories obtained through create can be
   * compared by reference.
   */
  public static OtelConfiguratorStub_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static OtelConfiguratorStub newInstance() {
    return new OtelConfiguratorStub();
  }

  public static final class InstanceHolder {
    private static final OtelConfiguratorStub_Factory INSTANCE = new OtelConfiguratorStub_Factory();

    private InstanceHolder() {}

    public static OtelConfiguratorStub_Factory getInstance() {
      return INSTANCE;
    }
  }
}
