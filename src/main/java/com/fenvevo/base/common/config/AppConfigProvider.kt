/*
 * Implements ConfigProvider by copying BuildConfiguration's values once at construction. Flavor
 * flags come from the interface defaults, which are derived from applicationId. Only
 * isAppInBackground is mutable.
 */
package com.fenvevo.base.common.config

import javax.inject.Inject

internal class AppConfigProvider @Inject constructor(
    buildConfiguration: BuildConfiguration
) : ConfigProvider {

    override val applicationId: String = buildConfiguration.applicationId

    /**
     * Starts false and changes only when some caller assigns it.
     */
    override var isAppInBackground: Boolean = false

    override val isInternalBuild: Boolean = buildConfiguration.isInternalBuild

    override val isSdk: Boolean = buildConfiguration.isSdk

    override val areEnvironmentChangesAllowed: Boolean =
        buildConfiguration.areEnvironmentChangesAllowed

    override val defaultEnvironment: String = buildConfiguration.defaultEnvironment

    override val areAppCenterUpdatesEnabled: Boolean = buildConfiguration.areAppCenterUpdatesEnabled
}
