/*
 * Acts as a javax.inject Provider for GetBtResetOptionUiModelUseCase, which takes no dependencies.
 * create() always yields the same factory, and every get() call yields a distinct new use case
 * rather than a cached one.
 */
package com.fenvevo.merchant.reader.troubleshooting.usecase;

import javax.inject.Provider;

public final class GetBtResetOptionUiModelUseCase_Factory implements Provider {
  @Override
  public GetBtResetOptionUiModelUseCase get() {
    return newInstance();
  }

  public static GetBtResetOptionUiModelUseCase_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static GetBtResetOptionUiModelUseCase newInstance() {
    return new GetBtResetOptionUiModelUseCase();
  }

  public static final class InstanceHolder {
    /**
     * Built lazily and once, on the JVM's first initialization of InstanceHolder.
     */
    private static final GetBtResetOptionUiModelUseCase_Factory INSTANCE = new GetBtResetOptionUiModelUseCase_Factory();

    public static GetBtResetOptionUiModelUseCase_Factory getInstance() {
      return INSTANCE;
    }

    private InstanceHolder() {
    }
  }
}
