/*
 * Narrows any flow to its DiscoveredDevice emissions and drops every other value.
 */
package app.discovery

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance

internal fun Flow<*>.discoveredDevicesOnly(): Flow<DiscoveryState.DiscoveredDevice> =
    filterIsInstance<DiscoveryState.DiscoveredDevice>()
