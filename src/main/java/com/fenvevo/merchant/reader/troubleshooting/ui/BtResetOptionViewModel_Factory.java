/*
 * Builds BtResetOptionViewModel instances from one provided use case. get() pulls the use case
 * from the stored provider and passes it to newInstance, so every get() call constructs a fresh
 * view model. create and the constructor only store the provider.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui;

import com.fenvevo.merchant.reader.troubleshooting.usecase.GetBtResetOptionUiModelUseCase;

import javax.inject.Provider;

public final class BtResetOptionViewModel_Factory implements Provider {
  private final Provider<GetBtResetOptionUiModelUseCase> getBtResetOptionUiModelUseCaseProvider;

  public BtResetOptionViewModel_Factory(
      Provider<GetBtResetOptionUiModelUseCase> getBtResetOptionUiModelUseCaseProvider) {
    this.getBtResetOptionUiModelUseCaseProvider = getBtResetOptionUiModelUseCaseProvider;
  }

  @Override
  public BtResetOptionViewModel get() {
    return newInstance(getBtResetOptionUiModelUseCaseProvider.get());
  }

  public static BtResetOptionViewModel_Factory create(
      Provider<GetBtResetOptionUiModelUseCase> getBtResetOptionUiModelUseCaseProvider) {
    return new BtResetOptionViewModel_Factory(getBtResetOptionUiModelUseCaseProvider);
  }

  /**
   * Takes the use case directly, for callers that already hold one and need no provider.
   */
  public static BtResetOptionViewModel newInstance(
      GetBtResetOptionUiModelUseCase getBtResetOptionUiModelUseCase) {
    return new BtResetOptionViewModel(getBtResetOptionUiModelUseCase);
  }
}
