/*
 * Supplies GetBluetoothResetInstructionsUiModelUseCase objects through the javax.inject Provider
 * contract, with no dependencies to pass in. create() always returns the same shared factory, yet
 * each get() builds a new use case, so no instance is cached.
 */
package com.fenvevo.merchant.reader.troubleshooting.usecase;

import javax.inject.Provider;

public final class GetBluetoothResetInstructionsUiModelUseCase_Factory implements Provider {
  @Override
  public GetBluetoothResetInstructionsUiModelUseCase get() {
    return newInstance();
  }

  public static GetBluetoothResetInstructionsUiModelUseCase_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static GetBluetoothResetInstructionsUiModelUseCase newInstance() {
    return new GetBluetoothResetInstructionsUiModelUseCase();
  }

  public static final class InstanceHolder {
    /**
     * The JVM initializes InstanceHolder once, on the first create() call, so this single factory
     * is built lazily and only once.
     */
    private static final GetBluetoothResetInstructionsUiModelUseCase_Factory INSTANCE = new GetBluetoothResetInstructionsUiModelUseCase_Factory();

    public static GetBluetoothResetInstructionsUiModelUseCase_Factory getInstance() {
      return INSTANCE;
    }

    private InstanceHolder() {
    }
  }
}
