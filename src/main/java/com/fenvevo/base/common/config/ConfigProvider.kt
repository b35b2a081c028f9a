/*
 * Derives build flavor flags from applicationId with case-insensitive substring checks, while
 * implementers supply the raw build values and the background flag.
 */
package com.fenvevo.base.common.config

/**
 * Provides global app config.
 * This is intended to be used as a centralized source of compile config like "is internal build"
 */
interface ConfigProvider {
    val applicationId: String
    val areAppCenterUpdatesEnabled: Boolean

    val buildFlavor: BuildFlavor
        get() = when {
            // Checks run in this order and the first match wins, so an id containing both register
            // and dev0 maps to Register.
            applicationIdContains("register") -> BuildFlavor.Register
            applicationIdContains("dev0") -> BuildFlavor.Dev0
            applicationIdContains("kiwi") -> BuildFlavor.Kiwi
            applicationIdContains("dodo") -> BuildFlavor.Dodo
            else -> BuildFlavor.Unknown
        }

    val isDebugBuild: Boolean
        get() = isDev0 || isDodo

    val isInternalBuild: Boolean

    val isSdk: Boolean

    var isAppInBackground: Boolean

    val areEnvironmentChangesAllowed: Boolean
    val defaultEnvironment: String

    val isRegisterApp: Boolean
        get() = buildFlavor == BuildFlavor.Register

    val isDev0: Boolean
        get() = buildFlavor == BuildFlavor.Dev0

    val isKiwi: Boolean
        get() = buildFlavor == BuildFlavor.Kiwi

    val isDodo: Boolean
        get() = buildFlavor == BuildFlavor.Dodo

    /**
     * True for Dev0, Dodo and Kiwi; false for Register and Unknown.
     */
    val isTestingBuild: Boolean
        get() = isDebugBuild || isKiwi

    /**
     * Matching ignores case, so an id ending in ".DODO" still counts as Dodo.
     */
    private fun applicationIdContains(appBuildSuffix: String): Boolean {
        return applicationId.contains(appBuildSuffix, ignoreCase = true)
    }
}
