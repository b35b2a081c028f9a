/*
 * Holds a device's model name and serial number; either one may be null.
 */
package app.discovery

data class RetrievedDeviceInfo(
    val modelName: String?,
    val serialNumber: String?,
)
