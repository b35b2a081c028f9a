/*
 * Builds GetCardReaderSetupActivityIntentUseCase objects from a SoloUsbIdentifier. create stores a
 * provider of that helper, and get resolves it and hands it to newInstance, which calls the use
 * case constructor directly.
 */
package com.fenvevo.merchant.reader.usecase;

import com.fenvevo.merchant.reader.helpers.SoloUsbIdentifier;

import inject.Provider;

public final class GetCardReaderSetupActivityIntentUseCase_Factory implements Provider {
  private final Provider<SoloUsbIdentifier> soloUsbIdentifierProvider;

  public GetCardReaderSetupActivityIntentUseCase_Factory(
      Provider<SoloUsbIdentifier> soloUsbIdentifierProvider) {
    this.soloUsbIdentifierProvider = soloUsbIdentifierProvider;
  }

  @Override
  public GetCardReaderSetupActivityIntentUseCase get() {
    // The provider is asked again on each get, so every use case receives whatever
    // SoloUsbIdentifier the provider yields at that moment.
    return newInstance(soloUsbIdentifierProvider.get());
  }

  public static GetCardReaderSetupActivityIntentUseCase_Factory create(
      Provider<SoloUsbIdentifier> soloUsbIdentifierProvider) {
    return new GetCardReaderSetupActivityIntentUseCase_Factory(soloUsbIdentifierProvider);
  }

  public static GetCardReaderSetupActivityIntentUseCase newInstance(
      SoloUsbIdentifier soloUsbIdentifier) {
    return new GetCardReaderSetupActivityIntentUseCase(soloUsbIdentifier);
  }
}
