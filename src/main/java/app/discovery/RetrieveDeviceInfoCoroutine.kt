/*
 * Retrieves details for one discovered device through the discoverer and emits it at most once,
 * only if the device was reached. The emitted device is the latest one the discoverer returned,
 * with the request's original source. A thrown failure still allows that emit before it is
 * rethrown.
 */
package app.discovery

import at.ready2order.discovery.Device
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class RetrieveDeviceInfoCoroutine(
    private val request: DiscoveryState.DiscoveredDevice,
    private val discoverer: AbstractDiscoverer,
) {

    suspend operator fun invoke(collector: FlowCollector<DiscoveryState.DiscoveredDevice>) {
        var error: Throwable? = null
        var device = this.request.device
        var reached = false
        var emitted = false
        try {
            var attempt = 0
            // With one attempt, the body runs once: after a non-Found result it waits a second,
            // attempt becomes 1, and the give-up branch breaks.
            val maxAttempts = 1
            // What is known is emitted after the first attempt already.
            val partialEmitAttempt = 1
            while (true) {
                if (attempt >= maxAttempts) {
                    discoverer.logger.warn("%s: Given up device info retrieval", this.request.device.address)
                    break
                }
                discoverer.logger.info("Device info retrieval attempt %d for %s...", attempt + 1, device.address)
                val result = discoverer.retrieveDeviceInfo(device)
                // Any result that carries a device, not only Found, replaces the device that is
                // emitted later.
                result.device?.let { device = it }
                when (result) {
                    is AbstractDiscoverer.DiscoveryResult.Found -> {
                        discoverer.logger.info("Successfully retrieved device info from %s", device.address)
                        reached = true
                        break
                    }
                    is AbstractDiscoverer.DiscoveryResult.Idle -> {
                        discoverer.logger.info("Couldn't reach %s", device.address)
                    }
                    is AbstractDiscoverer.DiscoveryResult.Unavailable -> {
                        discoverer.logger.info("Reached %s, but (partly?) failed to extract device info", device.address)
                        reached = true
                    }
                }
                // emit what is known so far once the configured attempt is reached
                if (attempt + 1 == partialEmitAttempt) {
                    emitted = considerEmit(emitted, reached, collector, device, request)
                }

                delay(1_000)

                attempt++
            }
        } catch (e: Throwable) {
            error = e
        }
        // A Found result is emitted here, because its break skips the partial emit; an Idle result
        // alone never emits.
        emitted = considerEmit(emitted, reached, collector, device, request)
        if (error != null) {
            throw error
        }
    }

    // Emits the device at most once, and only after it has been reached.
    private suspend fun considerEmit(emitted: Boolean, reached: Boolean, collector: FlowCollector<DiscoveryState.DiscoveredDevice>, device: Device, request: DiscoveryState.DiscoveredDevice): Boolean {
        // Returns the updated flag, which the caller stores so that the device is emitted only
        // once.
        if (reached && !emitted) {
            collector.emit(DiscoveryState.DiscoveredDevice(device, request.source))
            return true
        }
        return emitted
    }
}
