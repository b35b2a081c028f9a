package com.fenvevo.base.common.config

/**
 * The app build a [ConfigProvider] reports, told by its application id.
 */
enum class BuildFlavor {
    Register,
    Dev0,
    Kiwi,
    Dodo,
    /**
     * Covers every application id the other flavors do not match.
     */
    Unknown,
}
