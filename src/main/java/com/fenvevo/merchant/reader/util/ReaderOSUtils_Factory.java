/*
 * Builds ReaderOSUtils objects around a ReaderConfigurationModel, which comes from a stored
 * provider that get resolves each time before calling newInstance.
 */
package com.fenvevo.merchant.reader.util;

import com.fenvevo.merchant.reader.models.ReaderConfigurationModel;

import inject.Provider;

public final class ReaderOSUtils_Factory implements Provider {
  private final Provider<ReaderConfigurationModel> readerConfigurationModelProvider;

  public ReaderOSUtils_Factory(
      Provider<ReaderConfigurationModel> readerConfigurationModelProvider) {
    this.readerConfigurationModelProvider = readerConfigurationModelProvider;
  }

  @Override
  public ReaderOSUtils get() {
    // A new ReaderOSUtils is made on each call, and newInstance can be used directly when the
    // model is already at hand.
    return newInstance(readerConfigurationModelProvider.get());
  }

  public static ReaderOSUtils_Factory create(
      Provider<ReaderConfigurationModel> readerConfigurationModelProvider) {
    return new ReaderOSUtils_Factory(readerConfigurationModelProvider);
  }

  public static ReaderOSUtils newInstance(ReaderConfigurationModel readerConfigurationModel) {
    return new ReaderOSUtils(readerConfigurationModel);
  }
}
