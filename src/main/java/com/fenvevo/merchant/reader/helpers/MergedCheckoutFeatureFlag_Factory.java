/*
 * Creates MergedCheckoutFeatureFlag objects from a ReaderPreferencesManager, a CardReaderHelper
 * and a RemoteConfig. Each value is pulled from a stored a_2 source only when get() runs.
 * newInstance calls the constructor directly, so this factory adds no processing of its own.
 * EndpointResolver_Factory takes a MergedCheckoutFeatureFlag source as one of its inputs, so a
 * source backed by this factory can feed it.
 */
package com.fenvevo.merchant.reader.helpers;

import com.fenvevo.analyticskit.RemoteConfig;
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;

import va.a_2;

public final class MergedCheckoutFeatureFlag_Factory implements a_2 {
  private final a_2<ReaderPreferencesManager> readerPreferencesManagerProvider;

  private final a_2<CardReaderHelper> cardReaderHelperProvider;

  private final a_2<RemoteConfig> remoteConfigProvider;

  public MergedCheckoutFeatureFlag_Factory(
      a_2<ReaderPreferencesManager> readerPreferencesManagerProvider,
      a_2<CardReaderHelper> cardReaderHelperProvider,
      a_2<RemoteConfig> remoteConfigProvider) {
    this.readerPreferencesManagerProvider = readerPreferencesManagerProvider;
    this.cardReaderHelperProvider = cardReaderHelperProvider;
    this.remoteConfigProvider = remoteConfigProvider;
  }

  @Override
  public MergedCheckoutFeatureFlag get() {
    return newInstance(readerPreferencesManagerProvider.get(), cardReaderHelperProvider.get(), remoteConfigProvider.get());
  }

  public static MergedCheckoutFeatureFlag_Factory create(
      a_2<ReaderPreferencesManager> readerPreferencesManagerProvider,
      a_2<CardReaderHelper> cardReaderHelperProvider,
      a_2<RemoteConfig> remoteConfigProvider) {
    return new MergedCheckoutFeatureFlag_Factory(readerPreferencesManagerProvider, cardReaderHelperProvider, remoteConfigProvider);
  }

  /**
   * The order here is preferences manager, card reader helper, remote config, unlike
   * EndpointResolver, which takes the helper first. Keep it aligned with the
   * MergedCheckoutFeatureFlag constructor when changing either.
   */
  public static MergedCheckoutFeatureFlag newInstance(
      ReaderPreferencesManager readerPreferencesManager, CardReaderHelper cardReaderHelper,
      RemoteConfig remoteConfig) {
    return new MergedCheckoutFeatureFlag(readerPreferencesManager, cardReaderHelper, remoteConfig);
  }
}
