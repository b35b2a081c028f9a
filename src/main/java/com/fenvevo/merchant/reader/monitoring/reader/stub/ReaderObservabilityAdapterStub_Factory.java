/*
 * Hands out ReaderObservabilityAdapterStub objects through a javax.inject.Provider and needs no
 * inputs. create() returns the one factory stored in InstanceHolder, while every get() or
 * newInstance() call constructs a new stub.
 */
package com.fenvevo.merchant.reader.monitoring.reader.stub;

import javax.inject.Provider;

public final class ReaderObservabilityAdapterStub_Factory implements Provider<ReaderObservabilityAdapterStub> {
  @Override
  public ReaderObservabilityAdapterStub get() {
    return newInstance();
  }

  public static ReaderObservabilityAdapterStub_Factory create() {
    return InstanceHolder.instance();
  }

  public static ReaderObservabilityAdapterStub newInstance() {
    return new ReaderObservabilityAdapterStub();
  }

  /**
   * The nested holder defers building the shared factory until create() first touches it.
   */
  public static final class InstanceHolder {
    private static final ReaderObservabilityAdapterStub_Factory INSTANCE = new ReaderObservabilityAdapterStub_Factory();

    private InstanceHolder() {}

    public static ReaderObservabilityAdapterStub_Factory instance() {
      return INSTANCE;
    }
  }
}
