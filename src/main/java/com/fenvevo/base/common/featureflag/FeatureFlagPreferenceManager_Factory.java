/*
 * Creates a FeatureFlagPreferenceManager backed by SharedPreferences. On every call, get asks the
 * stored javax.inject Provider for the preferences and builds a new manager with them through
 * newInstance. Callers that already hold a SharedPreferences can call that method directly.
 */
package com.fenvevo.base.common.featureflag;

import android.content.SharedPreferences;

import javax.inject.Provider;

public final class FeatureFlagPreferenceManager_Factory implements Provider<FeatureFlagPreferenceManager> {

    private final Provider<SharedPreferences> sharedPreferencesProvider;

    public FeatureFlagPreferenceManager_Factory(Provider<SharedPreferences> provider) {
        this.sharedPreferencesProvider = provider;
    }

    public static FeatureFlagPreferenceManager_Factory create(Provider<SharedPreferences> provider) {
        return new FeatureFlagPreferenceManager_Factory(provider);
    }

    public static FeatureFlagPreferenceManager newInstance(SharedPreferences sharedPreferences) {
        return new FeatureFlagPreferenceManager(sharedPreferences);
    }

    @Override
    public FeatureFlagPreferenceManager get() {
        return newInstance(this.sharedPreferencesProvider.get());
    }
}
