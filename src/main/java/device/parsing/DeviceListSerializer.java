/*
 * Contract for turning a list of discovered devices into one string.
 */
package device.parsing;

import at.ready2order.discovery.Device;

import java.util.List;

public interface DeviceListSerializer {
    String serialize(List<Device> devices);
}
