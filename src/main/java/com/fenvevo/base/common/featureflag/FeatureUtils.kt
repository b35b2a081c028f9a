package com.fenvevo.base.common.featureflag

import javax.inject.Inject

/**
 * Tells whether a feature is on: the stored flag value, else the flag's default.
 */
class FeatureUtils @Inject constructor(
    private val featureFlagPreferenceManager: FeatureFlagPreferenceManager,
    private val featureFlagProvider: FeatureFlagProvider,
) {
    /**
     * The default is looked up first and passed along, so the provider is queried even when a
     * stored value exists.
     */
    fun isFeatureEnabled(featureName: String): Boolean =
        featureFlagPreferenceManager.getFeatureFlag(
            featureName,
            featureFlagProvider.isFeatureEnabledByDefault(featureName),
        )
}
