/*
 * Bundles the app, device, operating-system and user records into one object that Moshi
 * serializes.
 */
package at.ready2order.logging.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeviceProperties(
    val app: App,
    val device: Device,
    val operatingSystem: OperatingSystem,
    val user: User,
)
