/*
 * Creates ObservabilityWrapperStub objects without any inputs, and create returns one factory
 * instance shared by all its callers.
 */
package com.fenvevo.merchant.reader.tracking.stub;

import inject.Provider;

public final class ObservabilityWrapperStub_Factory implements Provider<ObservabilityWrapperStub> {
  @Override
  public ObservabilityWrapperStub get() {
    // The factory is shared but its products are not, because each get builds a new stub.
    return newInstance();
  }

  public static ObservabilityWrapperStub_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static ObservabilityWrapperStub newInstance() {
    return new ObservabilityWrapperStub();
  }

  public static final class InstanceHolder {
    private static final ObservabilityWrapperStub_Factory INSTANCE = new ObservabilityWrapperStub_Factory();

    private InstanceHolder() {}

    public static ObservabilityWrapperStub_Factory getInstance() {
      return INSTANCE;
    }
  }
}
