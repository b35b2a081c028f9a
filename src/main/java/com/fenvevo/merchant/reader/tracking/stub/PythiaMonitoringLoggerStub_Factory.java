/*
 * Makes PythiaMonitoringLoggerStub objects, a new one for each get or newInstance call, and
 * exposes one shared factory through create.
 */
package com.fenvevo.merchant.reader.tracking.stub;

import inject.Provider;

public final class PythiaMonitoringLoggerStub_Factory implements Provider<PythiaMonitoringLoggerStub> {
  @Override
  public PythiaMonitoringLoggerStub get() {
    return newInstance();
  }

  public static PythiaMonitoringLoggerStub_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static PythiaMonitoringLoggerStub newInstance() {
    return new PythiaMonitoringLoggerStub();
  }

  /**
   * The static field of this holder is set during class initialization, which the JVM performs
   * once, so every create call sees the same factory.
   */
  public static final class InstanceHolder {
    private static final PythiaMonitoringLoggerStub_Factory INSTANCE = new PythiaMonitoringLoggerStub_Factory();

    private InstanceHolder() {}

    public static PythiaMonitoringLoggerStub_Factory getInstance() {
      return INSTANCE;
    }
  }
}
