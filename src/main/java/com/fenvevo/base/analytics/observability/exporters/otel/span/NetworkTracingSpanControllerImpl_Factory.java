/*
 * Builds NetworkTracingSpanControllerImpl objects with the no-argument constructor. get() and
 * newInstance() each return a new object, while create() returns one shared factory kept in
 * InstanceHolder.
 */
package com.fenvevo.base.analytics.observability.exporters.otel.span;

import va.a_2;

public final class NetworkTracingSpanControllerImpl_Factory implements a_2<NetworkTracingSpanControllerImpl> {
  @Override
  public NetworkTracingSpanControllerImpl get() {
    return newInstance();
  }

  public static NetworkTracingSpanControllerImpl_Factory create() {
    // Returns the same factory object on every call. Java initializes the nested holder class only
    // when it is first used.
    return InstanceHolder.INSTANCE;
  }

  public static NetworkTracingSpanControllerImpl newInstance() {
    return new NetworkTracingSpanControllerImpl();
  }

  public static final class InstanceHolder {
    private static final NetworkTracingSpanControllerImpl_Factory INSTANCE = new NetworkTracingSpanControllerImpl_Factory();

    private InstanceHolder() {}
  }
}
