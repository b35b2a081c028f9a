/*
 * Hands out GetBluetoothSetupInstructionsUiModelUseCase objects as a javax.inject Provider whose
 * target needs no constructor arguments. Callers share one factory obtained from create(), but
 * get() and newInstance() both construct a new use case on every call.
 */
package com.fenvevo.merchant.reader.troubleshooting.usecase;

import javax.inject.Provider;

public final class GetBluetoothSetupInstructionsUiModelUseCase_Factory implements Provider {
  @Override
  public GetBluetoothSetupInstructionsUiModelUseCase get() {
    return newInstance();
  }

  public static GetBluetoothSetupInstructionsUiModelUseCase_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static GetBluetoothSetupInstructionsUiModelUseCase newInstance() {
    return new GetBluetoothSetupInstructionsUiModelUseCase();
  }

  public static final class InstanceHolder {
    /**
     * Initialized when InstanceHolder is first touched, so the factory exists only after create()
     * has been called.
     */
    private static final GetBluetoothSetupInstructionsUiModelUseCase_Factory INSTANCE = new GetBluetoothSetupInstructionsUiModelUseCase_Factory();

    public static GetBluetoothSetupInstructionsUiModelUseCase_Factory getInstance() {
      return INSTANCE;
    }

    private InstanceHolder() {
    }
  }
}
