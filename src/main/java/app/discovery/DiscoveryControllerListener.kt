/*
 * Relays found devices and errors to the controller's current discovery handle, and drops them
 * when no handle is set; start and stop notifications are ignored.
 */
package app.discovery

import at.ready2order.discovery.Device
import at.ready2order.discovery.DiscoveryController

class DiscoveryControllerListener(private val controller: DiscoveryController) : PrinterDiscoveryListener {
    override fun onStarted() {
    }

    override fun onDevicesFound(vararg device: Device) {
        this.controller.discoveryHandle?.onDevicesFound(*device)
    }

    override fun onStopped() {
    }

    override fun onError(error: Throwable) {
        this.controller.discoveryHandle?.onError(error)
    }
}
