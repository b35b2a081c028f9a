package com.starmicronics.stario10.printerspec

import com.starmicronics.stario10.StarPrinterEmulation

/**
 * Static description of a printer model: emulation, names, match patterns and supported features.
 * Unset patterns are null, and port open is the only feature on by default.
 */
internal class PrinterModelInfo(
    val emulation: StarPrinterEmulation,
    val name: String,
    val starXpandCommandParserModelName: String,
    val firmwareNamePattern: String,
    val deviceModelPattern: String? = null,
    val bluetoothDeviceNamePattern: String? = null,
    val productId: Int? = null,
    val productNamePattern: String? = null,
    val accessoryNamePattern: String? = null,
    val legacyUsb: Boolean = false,
    val isGetStatusViaTcp9100: Boolean = false,
    val supportAutoSwitchInterface: Boolean = false,
    val supportInputDevice: Boolean = false,
    val supportDisplay: Boolean = false,
    val supportPortOpen: Boolean = true,
    val supportSpoolPrint: Boolean = false,
    val supportStarConfig: Boolean = false
) {
    companion object info
}
