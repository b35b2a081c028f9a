/*
 * Decides whether SSL checks may be skipped. Only internal builds consult the "Bypass SSL Check"
 * feature flag; every other build gets false without reading it.
 */
package com.fenvevo.base.network.helper

import com.fenvevo.base.common.config.ConfigProvider
import com.fenvevo.base.common.featureflag.FeatureUtils
import javax.inject.Inject

class BypassSSLHelper @Inject constructor(
    private val configProvider: ConfigProvider,
    private val featureUtils: FeatureUtils,
) {
    fun shouldBypassSSL(): Boolean =
        if (!configProvider.isInternalBuild) {
            false
        } else {
            featureUtils.isFeatureEnabled("Bypass SSL Check")
        }
}
