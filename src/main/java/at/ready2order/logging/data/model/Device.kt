/*
 * Holds one snapshot of a device as an immutable value: its identity, battery, display, radio,
 * location and installed-software state, which Moshi converts to and from JSON. Every property is
 * required and non-null except allInOne.
 */
package at.ready2order.logging.data.model

import com.squareup.moshi.JsonClass

/**
 * With this annotation, Moshi uses the dedicated DeviceJsonAdapter class for Device instead of
 * reflection.
 */
@JsonClass(generateAdapter = true)
data class Device(
    val serial: String,
    val manufacturer: String,
    val brand: String,
    val model: String,
    val orientation: String,
    val batteryLevel: Int,
    val batteryStatus: Int,
    val batteryHealth: Int,
    val cpu: Cpu,
    val displayOn: Boolean,
    val displayCount: Int,
    val bluetoothEnabled: Boolean,
    val bluetoothBondedDevicesCount: Int,
    val bluetoothIsCurrentlyDiscovering: Boolean,
    val wifiEnabled: Boolean,
    val wifiConnected: Boolean,
    val simState: Int,
    val mobileDataEnabled: Boolean,
    val mobileNetworkType: Int,
    val locationEnabled: Boolean,
    val airplaneModeEnabled: Boolean,
    val mkasseInstalled: Boolean,
    val mkasseVersionCode: Long,
    val webViewVersionName: String,
    val webViewVersionCode: Long,
    val webViewPackageName: String,
    val allInOne: AllInOneDevice?,
)
