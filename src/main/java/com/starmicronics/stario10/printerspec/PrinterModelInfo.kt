/*
 * Describes one printer model: its emulation, its names, the patterns used to match firmware,
 * device, Bluetooth, product and accessory names, an optional priority, and capability flags. Only
 * isSupportPortOpen defaults to true; the other flags default to false and the optional patterns
 * to null.
 */
package com.starmicronics.stario10.printerspec

import com.starmicronics.stario10.StarPrinterEmulation

internal class PrinterModelInfo(
    val emulation: StarPrinterEmulation,
    val name: String,
    val starXpandCommandParserModelName: String,
    val firmwareNamePattern: String,
    val deviceModelPattern: String? = null,
    val bluetoothDeviceNamePattern: String? = null,
    val priority: Int? = null,
    val productNamePattern: String? = null,
    val accessoryNamePattern: String? = null,
    val isLegacyUsb: Boolean = false,
    val isGetStatusViaTcp9100: Boolean = false,
    val isSupportAutoSwitchInterface: Boolean = false,
    val isSupportInputDevice: Boolean = false,
    val isSupportDisplay: Boolean = false,
    val isSupportPortOpen: Boolean = true,
    val isSupportSpoolPrint: Boolean = false,
    val isSupportStarConfig: Boolean = false
) {
    /**
     * The empty companion gives extensions declared on PrinterModelInfo.Companion a receiver
     * reachable through the class name.
     */
    companion object
}
