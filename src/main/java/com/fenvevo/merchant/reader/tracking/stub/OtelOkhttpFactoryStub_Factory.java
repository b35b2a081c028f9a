/*
 * Builds OtelOkhttpFactoryStub objects. The factory takes no providers, so get only delegates to
 * newInstance, which calls the no-argument constructor.
 */
package com.fenvevo.merchant.reader.tracking.stub;

import javax.inject.Provider;

public final class OtelOkhttpFactoryStub_Factory implements Provider<OtelOkhttpFactoryStub> {
  @Override
  public OtelOkhttpFactoryStub get() {
    return newInstance();
  }

  public static OtelOkhttpFactoryStub_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static OtelOkhttpFactoryStub newInstance() {
    return new OtelOkhttpFactoryStub();
  }

  public static final class InstanceHolder {
    /**
     * Set during class initialization of InstanceHolder, so the shared factory is not created
     * until create is first called.
     */
    private static final OtelOkhttpFactoryStub_Factory INSTANCE = new OtelOkhttpFactoryStub_Factory();

    private InstanceHolder() {}

    public static OtelOkhttpFactoryStub_Factory getInstance() {
      return INSTANCE;
    }
  }
}
