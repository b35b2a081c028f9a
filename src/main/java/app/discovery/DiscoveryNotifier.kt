package app.discovery

suspend fun AdvancedDiscoverer.discoveryNotify(device: DiscoveryState.DiscoveredDevice) {
    logger.info("Resulting device: ${device.device}")
    // The listener call is wrapped so that its failure goes through runGuarded.
    runGuarded { listener.onDiscovered(device.device) }
}
