/*
 * Declares the app's feature flags in three public lists and answers what a named flag should be
 * when nothing else decides it. The lists are built once, when the provider is constructed, and
 * some defaults are read from ConfigProvider build properties at that moment.
 * isFeatureEnabledByDefault searches the merged list by exact name and falls back to false. A flag
 * declared without a DefaultConfig, or a name not declared at all, is therefore off by default.
 */
package com.fenvevo.base.common.featureflag

import com.fenvevo.base.common.config.ConfigProvider
import javax.inject.Inject

/**
 * configProvider is a plain constructor parameter, not a property, so it is only read while the
 * flag lists are initialized.
 */
class FeatureFlagProvider @Inject constructor(
    configProvider: ConfigProvider
) {

    // region Feature flags
    val registerFeatureFlags = listOf(
        FeatureFlag(
            featureName = "Home Screen"
        )
    )

    /**
     * Kept apart from the other lists for callers that want only this group; all three are merged
     * into allFeatureFlags for lookups.
     */
    val tabletFeatureFlags = listOf(
        FeatureFlag(
            featureName = "POS Lite Mode"
        ),
        FeatureFlag(
            featureName = "POS Lite Navigation"
        )
    )

    /**
     * Entries with a DefaultConfig built from ConfigProvider take that build property's value as
     * it stood at construction; entries with no DefaultConfig resolve to false.
     */
    val featureFlags = listOf(
        FeatureFlag(
            featureName = "Bypass SSL Check"
        ),
        FeatureFlag(
            featureName = "SumUp Bank",
            defaultConfig = DefaultConfig(true)
        ),
        FeatureFlag(
            featureName = "Test push notifications",
            DefaultConfig(configProvider.isTestingBuild)
        ),
        FeatureFlag(
            featureName = "Unified Mode"
        ),
        FeatureFlag(
            featureName = "Item Catalog Null Taxes",
            DefaultConfig(configProvider.isTestingBuild)
        ),
        FeatureFlag(
            featureName = "Multidimensional Variants",
            DefaultConfig(configProvider.isTestingBuild)
        ),
        FeatureFlag(
            featureName = "Native Online Store Theme Editor"
        ),
        FeatureFlag(
            featureName = "Native Online Store Custom Domains"
        ),
        FeatureFlag(
            featureName = "Online Store - Website experiment"
        ),
        FeatureFlag(
            featureName = "Inbox Messages"
        ),
        FeatureFlag(
            featureName = "Force transactions history",
        ),
        FeatureFlag(
            featureName = "Force sales receipts",
        ),
        FeatureFlag(
            featureName = "Skip writing sales",
        ),
        FeatureFlag(
            featureName = "Use Sales Gateway Checkout API"
        ),
        FeatureFlag(
            featureName = "Chatbot AXP connection"
        ),
        FeatureFlag(
            featureName = "Support Callback On",
        ),
        FeatureFlag(
            featureName = "Dashboard Cookie Authentication",
        ),
        FeatureFlag(
            featureName = "Enable Leak Canary",
            DefaultConfig(configProvider.isDev0)
        ),
        FeatureFlag(
            featureName = "Cart-level Discount"
        ),
        FeatureFlag(
            featureName = "Earning Report",
            DefaultConfig(configProvider.isTestingBuild)
        ),
        FeatureFlag(
            featureName = "Mobile Top-Up V2",
            DefaultConfig(configProvider.isTestingBuild)
        ),
        FeatureFlag(
            featureName = "Public Business Profile Links",
            DefaultConfig(true)
        ),
        FeatureFlag(
            featureName = "Public Business Profile Deals",
            DefaultConfig(configProvider.isTestingBuild)
        ),
        FeatureFlag(
            featureName = "Solo over USB",
            DefaultConfig(configProvider.isInternalBuild)
        ),
        FeatureFlag(
            featureName = "Test V1 Transfers Flow",
            DefaultConfig(configProvider.isTestingBuild)
        ),
        FeatureFlag(featureName = "Test Chilean Physical Card"),
        FeatureFlag(featureName = "Register SSO", DefaultConfig(false)),
    )
    // endregion

    private val allFeatureFlags: List<FeatureFlag> =
        registerFeatureFlags + (tabletFeatureFlags + featureFlags)

    /**
     * Matching is exact and case-sensitive: "Public Business Profile Links" gives true, "Register
     * SSO" gives false, and an undeclared or misspelled name also gives false.
     */
    fun isFeatureEnabledByDefault(featureName: String): Boolean {
        // find returns the first match, so if a name were ever declared twice, the entry earliest
        // in allFeatureFlags would win.
        val featureFlag = allFeatureFlags.find { featureFlag ->
            featureFlag.featureName == featureName
        }
        // Both a missing flag and a flag with a null defaultConfig collapse to false here.
        return featureFlag?.defaultConfig?.enablingCondition ?: false
    }

    /**
     * A null defaultConfig means the flag is off by default.
     */
    data class FeatureFlag(
        val featureName: String,
        val defaultConfig: DefaultConfig? = null
    )

    /**
     * Wraps the default value, which is fixed when the flag list is built.
     */
    data class DefaultConfig(
        val enablingCondition: Boolean
    )
}
