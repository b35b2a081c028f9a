/*
 * Moves reader settings from the legacy preference keys into a single ReaderSettings record and
 * then removes the legacy keys. shouldDoMigration() reports whether a legacy reader address is
 * still stored; doMigration() does not check it itself. doMigration() reads every legacy value
 * first, writes the new record, and clears the old keys only after setReader has run.
 */
package com.fenvevo.merchant.reader.helpers;

import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;

import core.kit.reader.settings.model.ReaderSettings;

import javax.inject.Inject;

public class ReaderPreferencesMigrationHelper {
  private ReaderPreferencesManager mReaderPreferencesManager;

  @Inject
  public ReaderPreferencesMigrationHelper() {
    mReaderPreferencesManager = new ReaderPreferencesManager();
  }

  /**
   * Lets a prepared ReaderPreferencesManager be supplied instead of creating a new one.
   */
  public ReaderPreferencesMigrationHelper(ReaderPreferencesManager readerPreferencesManager) {
    mReaderPreferencesManager = readerPreferencesManager;
  }

  public void doMigration() {
    ReaderSettings.ReaderType readerType = mReaderPreferencesManager.getReaderTypeLegacy();
    String readerAddress = mReaderPreferencesManager.getReaderAddressLegacy();
    String readerName = mReaderPreferencesManager.getReaderNameLegacy();
    boolean garneTecIsWubleReader = mReaderPreferencesManager.getGarneTecIsWubleReader();
    boolean garneTecIsPinCSRReader = mReaderPreferencesManager.getGarneTecIsPinCSRReader();

    // Two slots are passed as null because no legacy value is read for them.
    mReaderPreferencesManager.setReader(new ReaderSettings(readerType, readerAddress, readerName, null, null,
        garneTecIsWubleReader, garneTecIsPinCSRReader));

    // Clearing runs last, so if setReader throws, the legacy values remain in place for a later
    // attempt.
    clearLegacyPreferences();
  }

  public boolean shouldDoMigration() {
    return mReaderPreferencesManager.getReaderAddressLegacy() != null;
  }

  private void clearLegacyPreferences() {
    mReaderPreferencesManager.clearReaderLegacyPreferences();
  }
}
