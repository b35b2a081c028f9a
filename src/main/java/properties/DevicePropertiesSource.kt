package properties

import at.ready2order.logging.data.model.DeviceProperties

/**
 * Gives the device snapshot sent with every log upload.
 */
interface DevicePropertiesSource {
    fun getDeviceProperties(): DeviceProperties
}
