/*
 * Logs the discovered device, then passes it to the listener's onDevicesFound inside runGuarded.
 */
package app.discovery

suspend fun AbstractDiscoverer.discoveryNotify(device: DiscoveryState.DiscoveredDevice) {
    logger.info("Resulting device: ${device.device}")
    AbstractDiscoverer.runGuarded(this) { listener.onDevicesFound(device.device) }
}
