/*
 * Creates IdentityPreferencesManager objects over Android SharedPreferences: get() reads the
 * preferences from the held source and newInstance constructs a manager around them, while create
 * is a static form of the constructor.
 */
package com.fenvevo.merchant.reader.identitylib.managers;

import android.content.SharedPreferences;

import va.a_2;

public final class IdentityPreferencesManager_Factory implements a_2<IdentityPreferencesManager> {
    private final a_2<SharedPreferences> sharedPreferencesProvider;

    public IdentityPreferencesManager_Factory(a_2<SharedPreferences> sharedPreferencesProvider) {
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    /**
     * Several factories in this package take an IdentityPreferencesManager source, and this get()
     * is one place they may obtain a new manager from.
     */
    @Override
    public IdentityPreferencesManager get() {
        return newInstance(sharedPreferencesProvider.get());
    }

    public static IdentityPreferencesManager_Factory create(
            a_2<SharedPreferences> sharedPreferencesProvider) {
        return new IdentityPreferencesManager_Factory(sharedPreferencesProvider);
    }

    public static IdentityPreferencesManager newInstance(SharedPreferences sharedPreferences) {
        return new IdentityPreferencesManager(sharedPreferences);
    }
}
