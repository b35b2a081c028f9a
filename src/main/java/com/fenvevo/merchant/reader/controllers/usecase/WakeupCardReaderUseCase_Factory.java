/*
 * Builds WakeupCardReaderUseCase objects from a single ReaderCoreManager provider. The provider is
 * stored and read only on each get, and every get returns a new use case.
 */
package com.fenvevo.merchant.reader.controllers.usecase;

import com.fenvevo.merchant.reader.cardreader.ReaderCoreManager;

import inject.Provider;

public final class WakeupCardReaderUseCase_Factory implements Provider {
  private final Provider<ReaderCoreManager> readerCoreManagerProvider;

  public WakeupCardReaderUseCase_Factory(Provider<ReaderCoreManager> readerCoreManagerProvider) {
    this.readerCoreManagerProvider = readerCoreManagerProvider;
  }

  @Override
  public WakeupCardReaderUseCase get() {
    // The manager is fetched on each call, so a provider that returns new objects yields a
    // different manager per use case.
    return newInstance(readerCoreManagerProvider.get());
  }

  public static WakeupCardReaderUseCase_Factory create(
      Provider<ReaderCoreManager> readerCoreManagerProvider) {
    return new WakeupCardReaderUseCase_Factory(readerCoreManagerProvider);
  }

  public static WakeupCardReaderUseCase newInstance(ReaderCoreManager readerCoreManager) {
    return new WakeupCardReaderUseCase(readerCoreManager);
  }
}
