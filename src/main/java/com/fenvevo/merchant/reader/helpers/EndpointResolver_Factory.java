/*
 * Creates EndpointResolver objects from a CardReaderHelper, a ReaderPreferencesManager and a
 * MergedCheckoutFeatureFlag. The three a_2 sources are stored at construction and read only in
 * get(), which resolves them in field order and forwards them to newInstance. Unlike the di.hilt
 * factories, newInstance calls the EndpointResolver constructor directly and does nothing further
 * with the result.
 */
package com.fenvevo.merchant.reader.helpers;

import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;

import va.a_2;

public final class EndpointResolver_Factory implements a_2 {
  private final a_2<CardReaderHelper> cardReaderHelperProvider;

  private final a_2<ReaderPreferencesManager> readerPreferencesManagerProvider;

  private final a_2<MergedCheckoutFeatureFlag> mergedCheckoutFeatureFlagProvider;

  public EndpointResolver_Factory(a_2<CardReaderHelper> cardReaderHelperProvider,
      a_2<ReaderPreferencesManager> readerPreferencesManagerProvider,
      a_2<MergedCheckoutFeatureFlag> mergedCheckoutFeatureFlagProvider) {
    this.cardReaderHelperProvider = cardReaderHelperProvider;
    this.readerPreferencesManagerProvider = readerPreferencesManagerProvider;
    this.mergedCheckoutFeatureFlagProvider = mergedCheckoutFeatureFlagProvider;
  }

  @Override
  public EndpointResolver get() {
    // A new EndpointResolver is constructed on every call; sharing one instance has to be arranged
    // outside this factory.
    return newInstance(cardReaderHelperProvider.get(), readerPreferencesManagerProvider.get(), mergedCheckoutFeatureFlagProvider.get());
  }

  public static EndpointResolver_Factory create(a_2<CardReaderHelper> cardReaderHelperProvider,
      a_2<ReaderPreferencesManager> readerPreferencesManagerProvider,
      a_2<MergedCheckoutFeatureFlag> mergedCheckoutFeatureFlagProvider) {
    return new EndpointResolver_Factory(cardReaderHelperProvider, readerPreferencesManagerProvider, mergedCheckoutFeatureFlagProvider);
  }

  /**
   * Static constructor path for code that already has the three dependencies, bypassing the a_2
   * sources.
   */
  public static EndpointResolver newInstance(CardReaderHelper cardReaderHelper,
      ReaderPreferencesManager readerPreferencesManager,
      MergedCheckoutFeatureFlag mergedCheckoutFeatureFlag) {
    return new EndpointResolver(cardReaderHelper, readerPreferencesManager, mergedCheckoutFeatureFlag);
  }
}
