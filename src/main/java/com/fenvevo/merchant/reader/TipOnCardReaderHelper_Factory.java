/*
 * Builds TipOnCardReaderHelper objects from two held a_2 sources, one for ReaderPreferencesManager
 * and one for IdentityModel. get reads each source once per call and forwards both values to
 * newInstance, which runs the constructor, so each call gives a new helper. The factory keeps no
 * other state; create just calls the constructor with the same two sources.
 */
package com.fenvevo.merchant.reader;

import com.fenvevo.merchant.reader.identitylib.models.IdentityModel;
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;

import va.a_2;

public final class TipOnCardReaderHelper_Factory implements a_2<TipOnCardReaderHelper> {
    private final a_2<ReaderPreferencesManager> readerPreferencesManagerProvider;
    private final a_2<IdentityModel> identityModelProvider;

    public TipOnCardReaderHelper_Factory(
            a_2<ReaderPreferencesManager> readerPreferencesManagerProvider,
            a_2<IdentityModel> identityModelProvider
    ) {
        this.readerPreferencesManagerProvider = readerPreferencesManagerProvider;
        this.identityModelProvider = identityModelProvider;
    }

    @Override
    public TipOnCardReaderHelper get() {
        // Preferences are read before the identity model; the argument order must match
        // TipOnCardReaderHelper's constructor.
        return newInstance(this.readerPreferencesManagerProvider.get(), this.identityModelProvider.get());
    }

    public static TipOnCardReaderHelper_Factory create(
            a_2<ReaderPreferencesManager> readerPreferencesManagerProvider,
            a_2<IdentityModel> identityModelProvider
    ) {
        return new TipOnCardReaderHelper_Factory(readerPreferencesManagerProvider, identityModelProvider);
    }

    public static TipOnCardReaderHelper newInstance(
            ReaderPreferencesManager readerPreferencesManager,
            IdentityModel identityModel
    ) {
        return new TipOnCardReaderHelper(readerPreferencesManager, identityModel);
    }
}
