/*
 * Serializes one Device with MoshiDeviceJsonParser and checks the names the page reads:
 * manufacturer STAR becomes vendor "Star", connector TCP becomes "tcp", and name, serial number
 * and address pass through unchanged.
 */
package at.ready2order.discovery

import at.ready2order.discovery.json.MoshiDeviceJsonParser
import at.ready2order.utils.ConnectionUtils.ConnectionType
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Test

/** Discovery publishing V1: the devices found go to the page as this JSON. */
class DeviceJsonTest {
    @Test
    fun serializesDevicesForThePage() {
        val device = Device(
            manufacturer = Manufacturer.STAR,
            name = "TSP100",
            serialNumber = "2590118012345",
            connector = ConnectionType.TCP,
            address = "TCP:127.0.0.1",
        )
        // The output is a JSON array, and index 0 is the single device.
        val json = JSONArray(MoshiDeviceJsonParser().serialize(listOf(device))).getJSONObject(0)
        assertEquals("Star", json.getString("vendor"))
        assertEquals("TSP100", json.getString("name"))
        assertEquals("2590118012345", json.getString("serialNumber"))
        assertEquals("tcp", json.getString("connector"))
        assertEquals("TCP:127.0.0.1", json.getString("address"))
    }
}
