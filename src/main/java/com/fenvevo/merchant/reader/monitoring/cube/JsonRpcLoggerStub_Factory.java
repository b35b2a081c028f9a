/*
 * Supplies JsonRpcLoggerStub objects through the javax.inject Provider interface with no inputs.
 * get() and newInstance() each construct a new stub, while create() returns the one factory kept
 * in InstanceHolder.
 */
package com.fenvevo.merchant.reader.monitoring.cube;

import javax.inject.Provider;

public final class JsonRpcLoggerStub_Factory implements Provider<JsonRpcLoggerStub> {
  @Override
  public JsonRpcLoggerStub get() {
    return newInstance();
  }

  public static JsonRpcLoggerStub_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static JsonRpcLoggerStub newInstance() {
    return new JsonRpcLoggerStub();
  }

  public static final class InstanceHolder {
    /**
     * Set once during InstanceHolder's class initialization and shared by every caller of
     * create().
     */
    private static final JsonRpcLoggerStub_Factory INSTANCE = new JsonRpcLoggerStub_Factory();

    private InstanceHolder() {}

    public static JsonRpcLoggerStub_Factory getInstance() {
      return INSTANCE;
    }
  }
}
