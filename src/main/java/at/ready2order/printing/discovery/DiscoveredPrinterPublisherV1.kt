package at.ready2order.printing.discovery

import at.ready2order.discovery.Device
import device.parsing.DeviceListSerializer
import publishing.BaseDiscoveredPrinterPublisher
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Old method: Publish list of discovered (local) devices to web app.
 * (Old printing experience)
 */
@Singleton
internal class DiscoveredPrinterPublisherV1 @Inject constructor(
    deviceJsonParser: DeviceListSerializer
) : BaseDiscoveredPrinterPublisher<Device>(
    deviceJsonParser = deviceJsonParser
) {
    /**
     * Passes devices through unchanged; order follows the set's iteration order.
     */
    override fun collectDevices(printers: Set<Device>): List<Device> {
        return printers.toList()
    }

    /**
     * The source is not used in this flow.
     */
    override suspend fun postDevices(source: String, devices: List<Device>) {
        publishToWebapp(devices)
    }
}
