/*
 * Creates ReaderQualityIndicatorEventHandler objects from a ReaderPreferencesManager, a
 * CardReaderHelper and a ReaderObservabilityAdapterApi. The constructor and create() only keep the
 * three a_2 sources. get() resolves them in that order each time and passes them to newInstance,
 * which calls the handler's constructor directly. No handler is cached, so each get() returns a
 * separately constructed object.
 */
package com.fenvevo.merchant.reader.helpers;

import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;
import com.fenvevo.merchant.reader.monitoring.reader.ReaderObservabilityAdapterApi;

import va.a_2;

public final class ReaderQualityIndicatorEventHandler_Factory implements a_2 {
  private final a_2<ReaderPreferencesManager> readerPreferencesManagerProvider;

  private final a_2<CardReaderHelper> cardReaderHelperProvider;

  /**
   * Declared as ReaderObservabilityAdapterApi; whatever value of that type the source returns is
   * passed to the handler unchanged.
   */
  private final a_2<ReaderObservabilityAdapterApi> observabilityAdapterProvider;

  public ReaderQualityIndicatorEventHandler_Factory(
      a_2<ReaderPreferencesManager> readerPreferencesManagerProvider,
      a_2<CardReaderHelper> cardReaderHelperProvider,
      a_2<ReaderObservabilityAdapterApi> observabilityAdapterProvider) {
    this.readerPreferencesManagerProvider = readerPreferencesManagerProvider;
    this.cardReaderHelperProvider = cardReaderHelperProvider;
    this.observabilityAdapterProvider = observabilityAdapterProvider;
  }

  @Override
  public ReaderQualityIndicatorEventHandler get() {
    return newInstance(readerPreferencesManagerProvider.get(), cardReaderHelperProvider.get(), observabilityAdapterProvider.get());
  }

  public static ReaderQualityIndicatorEventHandler_Factory create(
      a_2<ReaderPreferencesManager> readerPreferencesManagerProvider,
      a_2<CardReaderHelper> cardReaderHelperProvider,
      a_2<ReaderObservabilityAdapterApi> observabilityAdapterProvider) {
    return new ReaderQualityIndicatorEventHandler_Factory(readerPreferencesManagerProvider, cardReaderHelperProvider, observabilityAdapterProvider);
  }

  /**
   * Static constructor path that skips the sources; callers supply all three dependencies
   * themselves, in this order.
   */
  public static ReaderQualityIndicatorEventHandler newInstance(
      ReaderPreferencesManager readerPreferencesManager, CardReaderHelper cardReaderHelper,
      ReaderObservabilityAdapterApi observabilityAdapter) {
    return new ReaderQualityIndicatorEventHandler(readerPreferencesManager, cardReaderHelper, observabilityAdapter);
  }
}
