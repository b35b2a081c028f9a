/*
 * Builds GetIsSoloPrinterConnectedUseCase objects from five dependency providers. The constructor
 * and create only store the providers, so none of them is read until get is called. Each get then
 * asks every provider for one value and hands the five values to newInstance, which calls the use
 * case constructor with them in the same order. Every get therefore returns a new use case object.
 * Whether the dependencies inside it are shared between use cases depends only on what the
 * supplied providers return.
 */
package com.fenvevo.merchant.reader.controllers.usecase;

import com.fenvevo.merchant.reader.cardreader.ReaderCoreManager;
import com.fenvevo.merchant.reader.helpers.BluetoothHelper;
import com.fenvevo.merchant.reader.helpers.CardReaderHelper;
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;

import inject.Provider;

public final class GetIsSoloPrinterConnectedUseCase_Factory implements Provider {
  private final Provider<ReaderCoreManager> readerCoreManagerProvider;

  private final Provider<ReaderPreferencesManager> readerPreferencesManagerProvider;

  private final Provider<CardReaderHelper> cardReaderHelperProvider;

  private final Provider<BluetoothHelper> bluetoothHelperProvider;

  private final Provider<WakeupCardReaderUseCase> wakeupCardReaderUseCaseProvider;

  public GetIsSoloPrinterConnectedUseCase_Factory(
      Provider<ReaderCoreManager> readerCoreManagerProvider,
      Provider<ReaderPreferencesManager> readerPreferencesManagerProvider,
      Provider<CardReaderHelper> cardReaderHelperProvider,
      Provider<BluetoothHelper> bluetoothHelperProvider,
      Provider<WakeupCardReaderUseCase> wakeupCardReaderUseCaseProvider) {
    this.readerCoreManagerProvider = readerCoreManagerProvider;
    this.readerPreferencesManagerProvider = readerPreferencesManagerProvider;
    this.cardReaderHelperProvider = cardReaderHelperProvider;
    this.bluetoothHelperProvider = bluetoothHelperProvider;
    this.wakeupCardReaderUseCaseProvider = wakeupCardReaderUseCaseProvider;
  }

  @Override
  public GetIsSoloPrinterConnectedUseCase get() {
    // The providers are read here and not in the constructor, so creating the factory never
    // touches a dependency. Each call reads every provider again.
    return newInstance(
        readerCoreManagerProvider.get(),
        readerPreferencesManagerProvider.get(),
        cardReaderHelperProvider.get(),
        bluetoothHelperProvider.get(),
        wakeupCardReaderUseCaseProvider.get());
  }

  /**
   * Static entry point that gives the same result as the public constructor. It stores the
   * providers as given and resolves nothing.
   */
  public static GetIsSoloPrinterConnectedUseCase_Factory create(
      Provider<ReaderCoreManager> readerCoreManagerProvider,
      Provider<ReaderPreferencesManager> readerPreferencesManagerProvider,
      Provider<CardReaderHelper> cardReaderHelperProvider,
      Provider<BluetoothHelper> bluetoothHelperProvider,
      Provider<WakeupCardReaderUseCase> wakeupCardReaderUseCaseProvider) {
    return new GetIsSoloPrinterConnectedUseCase_Factory(readerCoreManagerProvider, readerPreferencesManagerProvider, cardReaderHelperProvider, bluetoothHelperProvider, wakeupCardReaderUseCaseProvider);
  }

  /**
   * Lets a caller that already holds the five dependencies build the use case directly, with no
   * providers involved. get uses this same path.
   */
  public static GetIsSoloPrinterConnectedUseCase newInstance(
      ReaderCoreManager readerCoreManager, ReaderPreferencesManager readerPreferencesManager,
      CardReaderHelper cardReaderHelper, BluetoothHelper bluetoothHelper,
      WakeupCardReaderUseCase wakeupCardReaderUseCase) {
    return new GetIsSoloPrinterConnectedUseCase(readerCoreManager, readerPreferencesManager, cardReaderHelper, bluetoothHelper, wakeupCardReaderUseCase);
  }
}
