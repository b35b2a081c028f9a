/*
 * Builds PaxStoneMigrationPreferencesManager objects from a SharedPreferences source and an
 * IdentityModel source. get() reads both, preferences first, and passes them to newInstance, which
 * constructs a new manager, while create mirrors the constructor. If the model source is an
 * IdentityModel_Factory, one get() here also builds an IdentityModel from its four inputs.
 */
package com.fenvevo.merchant.reader.identitylib.managers;

import android.content.SharedPreferences;

import com.fenvevo.merchant.reader.identitylib.models.IdentityModel;

import va.a_2;

public final class PaxStoneMigrationPreferencesManager_Factory implements a_2<PaxStoneMigrationPreferencesManager> {
    private final a_2<SharedPreferences> sharedPreferencesProvider;

    private final a_2<IdentityModel> identityModelProvider;

    public PaxStoneMigrationPreferencesManager_Factory(a_2<SharedPreferences> sharedPreferencesProvider,
            a_2<IdentityModel> identityModelProvider) {
        this.sharedPreferencesProvider = sharedPreferencesProvider;
        this.identityModelProvider = identityModelProvider;
    }

    @Override
    public PaxStoneMigrationPreferencesManager get() {
        return newInstance(sharedPreferencesProvider.get(), identityModelProvider.get());
    }

    public static PaxStoneMigrationPreferencesManager_Factory create(
            a_2<SharedPreferences> sharedPreferencesProvider,
            a_2<IdentityModel> identityModelProvider) {
        return new PaxStoneMigrationPreferencesManager_Factory(sharedPreferencesProvider, identityModelProvider);
    }

    /**
     * Usable without sources when both values are already at hand.
     */
    public static PaxStoneMigrationPreferencesManager newInstance(SharedPreferences sharedPreferences,
            IdentityModel identityModel) {
        return new PaxStoneMigrationPreferencesManager(sharedPreferences, identityModel);
    }
}
