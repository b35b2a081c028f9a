/*
 * Merges the base spec table with further models and exposes per-model lookups over the merged
 * map. Each public extension rebuilds that map and reads one field of the model's entry, falling
 * back to Unknown, null or false when the model has no entry, as for StarPrinterModel.Unknown. The
 * internal modelFor functions hand the merged map to the matching SpecRegistry finder, so the
 * extra models are recognised too.
 */
package com.starmicronics.stario10.printerspec

import com.starmicronics.stario10.StarPrinterEmulation
import com.starmicronics.stario10.StarPrinterModel

// ===== Full spec map: the base specs plus the models added here =====
internal fun PrinterModelInfo.Companion.buildSpecMap(): Map<StarPrinterModel, PrinterModelInfo> {
    // Map plus copies specs into a new insertion-ordered map and then appends these five entries;
    // none of their keys occurs in specs, so the base entries keep their values and are scanned
    // first by every first-match lookup. A fresh map is built on each call.
    return SpecRegistry.specs + mapOf(
        StarPrinterModel.TSP650II to PrinterModelInfo(
            emulation = StarPrinterEmulation.StarLine,
            name = "TSP650II",
            starXpandCommandParserModelName = "TSP650II",
            firmwareNamePattern = "^TSP650II.*",
            deviceModelPattern = "^TSP65[0-9] \\(STR_T-001\\)$",
            bluetoothDeviceNamePattern = null,
            priority = 1,
            isLegacyUsb = true
        ),
        StarPrinterModel.TSP700II to PrinterModelInfo(
            emulation = StarPrinterEmulation.StarLine,
            name = "TSP700II",
            starXpandCommandParserModelName = "TSP700II",
            firmwareNamePattern = "^TSP700II.*",
            deviceModelPattern = "^TSP7[0-9]{2}II \\(STR_T-001\\)$",
            bluetoothDeviceNamePattern = null,
            priority = 1,
            isLegacyUsb = true
        ),
        StarPrinterModel.TSP800II to PrinterModelInfo(
            emulation = StarPrinterEmulation.StarLine,
            name = "TSP800II",
            starXpandCommandParserModelName = "TSP800II",
            firmwareNamePattern = "^TSP800II.*",
            deviceModelPattern = "^TSP8[0-9]{2}II \\(STR_T-001\\)$",
            bluetoothDeviceNamePattern = null,
            priority = 1,
            isLegacyUsb = true
        ),
        StarPrinterModel.SM_S230i to PrinterModelInfo(
            emulation = StarPrinterEmulation.StarPRNT,
            name = "SM-S230i",
            starXpandCommandParserModelName = "SM_S230i",
            firmwareNamePattern = "^SM-S23[0-9]I.*",
            deviceModelPattern = null,
            bluetoothDeviceNamePattern = null,
            priority = 67
        ),
        StarPrinterModel.SP700 to PrinterModelInfo(
            emulation = StarPrinterEmulation.StarDot,
            name = "SP700",
            starXpandCommandParserModelName = "SP700",
            firmwareNamePattern = "^S7.*",
            deviceModelPattern = "^SP7[0-9]{2} \\(STR-001\\)$",
            bluetoothDeviceNamePattern = null,
            priority = 1,
            isLegacyUsb = true
        ),
        )
}

// ===== Public extension functions =====
fun StarPrinterModel.emulationOf(): StarPrinterEmulation =
    PrinterModelInfo.buildSpecMap()[this]?.emulation ?: StarPrinterEmulation.Unknown

/**
 * Returns the spec's name field, which can differ from the enum constant: mPOP gives POP10. Null
 * for models without an entry.
 */
fun StarPrinterModel.getDisplayName(): String? =
    PrinterModelInfo.buildSpecMap()[this]?.name

fun StarPrinterModel.getModelCode(): String? =
    PrinterModelInfo.buildSpecMap()[this]?.starXpandCommandParserModelName

/**
 * Among the models added above, TSP650II, TSP700II, TSP800II and SP700 set this to true.
 */
fun StarPrinterModel.isLegacyUsb(): Boolean =
    PrinterModelInfo.buildSpecMap()[this]?.isLegacyUsb ?: false

fun StarPrinterModel.isSupportAutoSwitchInterface(): Boolean =
    PrinterModelInfo.buildSpecMap()[this]?.isSupportAutoSwitchInterface ?: false

fun StarPrinterModel.isSupportDisplay(): Boolean =
    PrinterModelInfo.buildSpecMap()[this]?.isSupportDisplay ?: false

fun StarPrinterModel.isSupportInputDevice(): Boolean =
    PrinterModelInfo.buildSpecMap()[this]?.isSupportInputDevice ?: false

fun StarPrinterModel.isSupportPortOpen(): Boolean =
    PrinterModelInfo.buildSpecMap()[this]?.isSupportPortOpen ?: false

fun StarPrinterModel.isSupportSpoolPrint(): Boolean =
    PrinterModelInfo.buildSpecMap()[this]?.isSupportSpoolPrint ?: false

fun StarPrinterModel.isSupportStarConfig(): Boolean =
    PrinterModelInfo.buildSpecMap()[this]?.isSupportStarConfig ?: false

/**
 * Reads isGetStatusViaTcp9100; in the base specs only mC_Label3 sets that field to true.
 */
fun StarPrinterModel.isLegacyFlagSet(): Boolean =
    PrinterModelInfo.buildSpecMap()[this]?.isGetStatusViaTcp9100 ?: false

/**
 * Goes through the merged map, but none of the added models defines a Bluetooth pattern, so only
 * base models can be returned.
 */
internal fun PrinterModelInfo.Companion.modelForBluetoothName(bluetoothDeviceName: String): StarPrinterModel =
    SpecRegistry.findByBluetoothName(bluetoothDeviceName, buildSpecMap())

internal fun PrinterModelInfo.Companion.modelForAccessoryName(accessoryName: String?): StarPrinterModel =
    SpecRegistry.findByAccessoryName(accessoryName, buildSpecMap())

/**
 * Used by NicPrinter with the device model from NIC information; e.g. TSP743II (STR_T-001) matches
 * no base pattern and then the TSP700II pattern added above, so it returns TSP700II.
 */
internal fun PrinterModelInfo.Companion.modelForDeviceModel(deviceModel: String?): StarPrinterModel =
    SpecRegistry.findByDeviceModel(deviceModel, buildSpecMap())

internal fun PrinterModelInfo.Companion.modelForFirmwareName(firmwareName: String): StarPrinterModel =
    SpecRegistry.findByFirmwareName(firmwareName, buildSpecMap())

/**
 * Exact display-name match, so SM-S230i resolves to SM_S230i only because buildSpecMap adds that
 * entry.
 */
internal fun PrinterModelInfo.Companion.modelForName(name: String): StarPrinterModel =
    SpecRegistry.findByName(name, buildSpecMap())

internal fun PrinterModelInfo.Companion.modelForProductName(productName: String?): StarPrinterModel =
    SpecRegistry.findByProductName(productName, buildSpecMap())
