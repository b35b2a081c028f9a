/*
 * Creates a FeatureUtils that combines a FeatureFlagPreferenceManager with a FeatureFlagProvider.
 * The constructor keeps both providers in argument order. On each call, get fetches the manager
 * first and the flag provider second, then passes both to newInstance, so every call makes a new
 * FeatureUtils.
 */
package com.fenvevo.base.common.featureflag;

import javax.inject.Provider;

public final class FeatureUtils_Factory implements Provider<FeatureUtils> {

    private final Provider<FeatureFlagPreferenceManager> featureFlagPreferenceManagerProvider;

    private final Provider<FeatureFlagProvider> featureFlagProvider;

    public FeatureUtils_Factory(Provider<FeatureFlagPreferenceManager> provider, Provider<FeatureFlagProvider> provider2) {
        this.featureFlagPreferenceManagerProvider = provider;
        this.featureFlagProvider = provider2;
    }

    public static FeatureUtils_Factory create(Provider<FeatureFlagPreferenceManager> provider, Provider<FeatureFlagProvider> provider2) {
        return new FeatureUtils_Factory(provider, provider2);
    }

    public static FeatureUtils newInstance(FeatureFlagPreferenceManager featureFlagPreferenceManager, FeatureFlagProvider featureFlagProvider) {
        return new FeatureUtils(featureFlagPreferenceManager, featureFlagProvider);
    }

    @Override
    public FeatureUtils get() {
        return newInstance(this.featureFlagPreferenceManagerProvider.get(), this.featureFlagProvider.get());
    }
}
