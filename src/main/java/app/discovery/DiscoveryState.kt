/*
 * Three sealed states: idle, a found device with its source string, or a thrown error.
 */
package app.discovery

import at.ready2order.discovery.Device

sealed class DiscoveryState {
    object Idle : DiscoveryState()
    data class DiscoveredDevice(
        val device: Device,
        val source: String
    ) : DiscoveryState()

    data class Error(val error: Throwable) : DiscoveryState()

}
