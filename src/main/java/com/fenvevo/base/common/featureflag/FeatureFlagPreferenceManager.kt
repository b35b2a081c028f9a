/*
 * Reads and writes on/off feature flags in shared preferences, keyed by the flag's name.
 */
package com.fenvevo.base.common.featureflag

import android.content.SharedPreferences
import javax.inject.Inject

class FeatureFlagPreferenceManager @Inject constructor(
    private val sharedPreferences: SharedPreferences
) {

    fun getFeatureFlag(
        featureName: String,
        isEnabledByDefault: Boolean
    ): Boolean {
        // A key that was never written returns the caller's default, so unset flags follow it.
        return sharedPreferences.getBoolean(
            featureName,
            isEnabledByDefault
        )
    }

    fun setFeatureFlag(
        featureName: String,
        isEnabled: Boolean
    ) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // without reporting failure.
        sharedPreferences
            .edit()
            .putBoolean(featureName, isEnabled)
            .apply()
    }
}
