package com.fenvevo.base.common.featureflag;

import android.content.SharedPreferences;

import va.a_2;

public final class FeatureFlagPreferenceManager_Factory implements a_2<FeatureFlagPreferenceManager> {

    /**
     * The manager receives whatever SharedPreferences the provider gives, possibly the one from
     * the common module.
     */
    private final a_2<SharedPreferences> sharedPreferencesProvider;

    public FeatureFlagPreferenceManager_Factory(a_2<SharedPreferences> provider) {
        this.sharedPreferencesProvider = provider;
    }

    public static FeatureFlagPreferenceManager_Factory create(a_2<SharedPreferences> provider) {
        return new FeatureFlagPreferenceManager_Factory(provider);
    }

    public static FeatureFlagPreferenceManager newInstance(SharedPreferences sharedPreferences) {
        return new FeatureFlagPreferenceManager(sharedPreferences);
    }

    @Override
    public FeatureFlagPreferenceManager get() {
        // Resolves the preferences on each call and returns a new manager every time.
        return newInstance(this.sharedPreferencesProvider.get());
    }
}
