/*
 * Supplies PythiaExporterLogMapper instances, which need no arguments; get builds a new mapper on
 * each call, and create returns a single factory kept in InstanceHolder.
 */
package com.fenvevo.base.analytics.observability.exporters;

import javax.inject.Provider;

public final class PythiaExporterLogMapper_Factory implements Provider<PythiaExporterLogMapper> {
  @Override
  public PythiaExporterLogMapper get() {
    return newInstance(
        );
  }

  public static PythiaExporterLogMapper_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static PythiaExporterLogMapper newInstance() {
    return new PythiaExporterLogMapper();
  }

  public static final class InstanceHolder {
    /**
     * Set up on first access to InstanceHolder, so it is created once and shared.
     */
    private static final PythiaExporterLogMapper_Factory INSTANCE = new PythiaExporterLogMapper_Factory();

    private InstanceHolder() {
    }

    public static PythiaExporterLogMapper_Factory getInstance() {
      return INSTANCE;
    }
  }
}
