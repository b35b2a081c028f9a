/*
 * Deduplicates a discovery flow by device address and logs each skipped repeat at debug level.
 */
package app.discovery

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter

// Lets only the first emission per device address through.
internal fun AbstractDiscoverer.filterUnique(
    devices: Flow<DiscoveryState.DiscoveredDevice>
): Flow<DiscoveryState.DiscoveredDevice> {
    // The filter captures this set, so every collection of the returned flow shares it; for
    // emissions at addresses A, B, A, the output is A, B.
    val seenAddresses = LinkedHashSet<String>()
    return devices.filter { device ->
        val address = device.device.address
        if (seenAddresses.contains(address)) {
            logger.debug("Ignoring (emission with same address already happened): $device")
            false
        } else {
            seenAddresses.add(address)
            true
        }
    }
}
