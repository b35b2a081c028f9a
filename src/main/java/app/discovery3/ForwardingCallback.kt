/*
 * Wraps a DiscoveryControllerListener so inner discoverers pass devices and errors straight
 * through, while their start and stop notices are dropped and left to the discoverer that owns
 * them.
 */
package app.discovery3

import app.discovery.DiscoveryControllerListener
import app.discovery.PrinterDiscoveryListener
import at.ready2order.discovery.Device

class ForwardingCallback (private val delegate: DiscoveryControllerListener): PrinterDiscoveryListener {
    override fun onDevicesFound(vararg device: Device) {
        delegate.onDevicesFound(*device)
    }

    override fun onError(error: Throwable) {
        delegate.onError(error)
    }

    override fun onStarted() {
        // no-op
    }

    override fun onStopped() {
        // no-op
    }
}
