/*
 * Holds the base printer spec table and the lookups that turn an identifying string into a
 * StarPrinterModel. Each finder takes the map to search as an argument, so the callers in
 * PrinterModels pass the merged map from buildSpecMap and the extra models there become findable
 * too. Every finder walks the map entries in iteration order, compiles the relevant regex per
 * entry, and returns the first key whose pattern matches the whole input, or
 * StarPrinterModel.Unknown when nothing matches or a nullable input is null.
 */
package com.starmicronics.stario10.printerspec

import com.starmicronics.stario10.StarPrinterEmulation
import com.starmicronics.stario10.StarPrinterModel
import java.util.regex.Pattern

/**
 * SpecRegistry: Holds the base printer spec data and the lookup logic that
 * finds a printer model from its identifying strings.
 */
internal class SpecRegistry private constructor() {

    /**
     * The private constructor leaves this companion as the only entry point. specs is built once
     * with mapOf, which keeps declaration order, so an earlier entry wins whenever two patterns
     * accept the same input, and the merged map appends its extra models after these.
     */
    companion object {

        /**
         * Base printer specs indexed by StarPrinterModel enum.
         * Lookups scan the entries in this order and take the first match.
         */
        val specs: Map<StarPrinterModel, PrinterModelInfo> = mapOf(
            // StarGraphic emulation
            StarPrinterModel.TSP100IIU_Plus to PrinterModelInfo(
                emulation = StarPrinterEmulation.StarGraphic,
                name = "TSP100IIU+",
                starXpandCommandParserModelName = "TSP100IIU+",
                firmwareNamePattern = "^TSP100IIU\\+.*",
                deviceModelPattern = null,
                bluetoothDeviceNamePattern = null,
                priority = 3,
                productNamePattern = "^Star TSP1[0-9]{2}IIU\\+",
                accessoryNamePattern = null
            ),
            StarPrinterModel.TSP100IIIW to PrinterModelInfo(
                emulation = StarPrinterEmulation.StarGraphic,
                name = "TSP100IIIW",
                starXpandCommandParserModelName = "TSP100IIIW",
                firmwareNamePattern = "^TSP100IIIW.*",
                deviceModelPattern = "^TSP1[0-9]{2}IIIW \\(STR_T-001\\)$",
                bluetoothDeviceNamePattern = null,
                priority = null,
                productNamePattern = null,
                accessoryNamePattern = null
            ),
            StarPrinterModel.TSP100IIILAN to PrinterModelInfo(
                emulation = StarPrinterEmulation.StarGraphic,
                name = "TSP100IIILAN",
                starXpandCommandParserModelName = "TSP100IIILAN",
                firmwareNamePattern = "^TSP100IIILAN.*",
                deviceModelPattern = "^TSP1[0-9]{2}IIILAN \\(STR_T-001\\)$",
                bluetoothDeviceNamePattern = null,
                priority = null,
                productNamePattern = null,
                accessoryNamePattern = null
            ),
            StarPrinterModel.TSP100IIIBI to PrinterModelInfo(
                emulation = StarPrinterEmulation.StarGraphic,
                name = "TSP100IIIBI",
                starXpandCommandParserModelName = "TSP100IIIBI",
                firmwareNamePattern = "^TSP100IIIB.*",
                deviceModelPattern = null,
                bluetoothDeviceNamePattern = "^TSP100\\-.*",
                priority = null,
                productNamePattern = null,
                accessoryNamePattern = null
            ),
            StarPrinterModel.TSP100IIIU to PrinterModelInfo(
                emulation = StarPrinterEmulation.StarGraphic,
                name = "TSP100IIIU",
                starXpandCommandParserModelName = "TSP100IIIU",
                firmwareNamePattern = "^TSP100IIIU.*",
                deviceModelPattern = null,
                bluetoothDeviceNamePattern = null,
                priority = 3,
                productNamePattern = "^Star TSP1[0-9]{2}IIIU",
                accessoryNamePattern = null,
                isSupportPortOpen = true
            ),
            // StarPRNT emulation
            StarPrinterModel.TSP100IV to PrinterModelInfo(
                emulation = StarPrinterEmulation.StarPRNT,
                name = "TSP100IV",
                starXpandCommandParserModelName = "TSP100IV",
                firmwareNamePattern = "^TSP100IV.*",
                deviceModelPattern = "^TSP1[0-9]{2}IV \\(STR-001\\)$",
                bluetoothDeviceNamePattern = null,
                priority = 3,
                productNamePattern = "^Star TSP1[0-9]{2}IV.*",
                accessoryNamePattern = "^Star TSP1[0-9]{2}IV.*",
                isSupportDisplay = true,
                isSupportInputDevice = true,
                isSupportPortOpen = true
            ),
            StarPrinterModel.mPOP to PrinterModelInfo(
                emulation = StarPrinterEmulation.StarPRNT,
                name = "POP10",
                starXpandCommandParserModelName = "mPOP",
                firmwareNamePattern = "^POP10.*",
                deviceModelPattern = null,
                bluetoothDeviceNamePattern = "^STAR mPOP\\-.*",
                priority = 23,
                productNamePattern = "^mPOP",
                accessoryNamePattern = null,
                isSupportInputDevice = true,
                isSupportPortOpen = true
            ),
            StarPrinterModel.mC_Print2 to PrinterModelInfo(
                emulation = StarPrinterEmulation.StarPRNT,
                name = "mC-Print2",
                starXpandCommandParserModelName = "mC_Print2",
                firmwareNamePattern = "^mC-Print2.*",
                deviceModelPattern = "^MCP2[0-9] \\(STR-001\\)$",
                bluetoothDeviceNamePattern = "^mC-Print2\\-.*",
                priority = 73,
                productNamePattern = "^mC-Print2.*",
                accessoryNamePattern = null,
                isSupportDisplay = true,
                isSupportInputDevice = true,
                isSupportPortOpen = true
            ),
            StarPrinterModel.mC_Print3 to PrinterModelInfo(
                emulation = StarPrinterEmulation.StarPRNT,
                name = "mC-Print3",
                starXpandCommandParserModelName = "mC_Print3",
                firmwareNamePattern = "^mC-Print3.*",
                deviceModelPattern = "^MCP3[0-9] \\(STR-001\\)$",
                bluetoothDeviceNamePattern = "^mC-Print3\\-.*",
                priority = 71,
                productNamePattern = "^mC-Print3.*",
                accessoryNamePattern = null,
                isSupportDisplay = true,
                isSupportInputDevice = true,
                isSupportPortOpen = true
            ),
            StarPrinterModel.mC_Label3 to PrinterModelInfo(
                emulation = StarPrinterEmulation.StarPRNT,
                name = "mC-Label3",
                starXpandCommandParserModelName = "mC_Label3",
                firmwareNamePattern = "^mC-Label3.*",
                deviceModelPattern = "^MCL3[0-9] \\(STR-001\\)$",
                bluetoothDeviceNamePattern = "^mC-Label3\\-.*",
                priority = 25,
                productNamePattern = "^mC-Label3.*",
                accessoryNamePattern = "^mC-Label3.*",
                isSupportAutoSwitchInterface = true,
                isSupportDisplay = true,
                isSupportInputDevice = true,
                isSupportPortOpen = true,
                isSupportStarConfig = true,
                isGetStatusViaTcp9100 = true
            ),
            StarPrinterModel.SM_S210i to PrinterModelInfo(
                emulation = StarPrinterEmulation.StarPRNT,
                name = "SM-S210i",
                starXpandCommandParserModelName = "SM_S210i",
                firmwareNamePattern = "^SM-S21[0-9]I.*",
                deviceModelPattern = null,
                bluetoothDeviceNamePattern = null,
                priority = null,
                productNamePattern = null,
                accessoryNamePattern = null
            ),
            StarPrinterModel.SM_T300 to PrinterModelInfo(
                emulation = StarPrinterEmulation.StarPRNT,
                name = "SM-T300",
                starXpandCommandParserModelName = "SM_T300",
                firmwareNamePattern = "^SM-T30[0-9]Ver.*",
                deviceModelPattern = null,
                bluetoothDeviceNamePattern = null,
                priority = null,
                productNamePattern = null,
                accessoryNamePattern = null
            ),
            StarPrinterModel.SM_T300i to PrinterModelInfo(
                emulation = StarPrinterEmulation.StarPRNT,
                name = "SM-T300i",
                starXpandCommandParserModelName = "SM_T300i",
                firmwareNamePattern = "^SM-T30[0-9]I.*",
                deviceModelPattern = null,
                bluetoothDeviceNamePattern = null,
                priority = null,
                productNamePattern = null,
                accessoryNamePattern = null
            ),
            StarPrinterModel.SM_T400i to PrinterModelInfo(
                emulation = StarPrinterEmulation.StarPRNT,
                name = "SM-T400i",
                starXpandCommandParserModelName = "SM_T400i",
                firmwareNamePattern = "^SM-T40[0-9]I.*",
                deviceModelPattern = null,
                bluetoothDeviceNamePattern = null,
                priority = null,
                productNamePattern = null,
                accessoryNamePattern = null
            ),
            StarPrinterModel.SM_L200 to PrinterModelInfo(
                emulation = StarPrinterEmulation.StarPRNT,
                name = "SM-L200",
                starXpandCommandParserModelName = "SM_L200",
                firmwareNamePattern = "^SM-L20[0-9].*",
                deviceModelPattern = null,
                bluetoothDeviceNamePattern = "^STAR L20[0-9]\\-.*",
                priority = null,
                productNamePattern = null,
                accessoryNamePattern = null
            ),
            StarPrinterModel.SM_L300 to PrinterModelInfo(
                emulation = StarPrinterEmulation.StarPRNT,
                name = "SM-L300",
                starXpandCommandParserModelName = "SM_L300",
                firmwareNamePattern = "^SM-L30[0-9].*",
                deviceModelPattern = null,
                bluetoothDeviceNamePattern = "^STAR L30[0-9]\\-.*",
                priority = null,
                productNamePattern = null,
                accessoryNamePattern = null
            ),
        )

        /**
         * Matches printers based on TCP 9100 device model strings.
         * Used for Network Interface Card (NIC) printers.
         */
        fun findByDeviceModel(deviceModel: String?, specMap: Map<StarPrinterModel, PrinterModelInfo>): StarPrinterModel {
            // A null model string short-circuits to Unknown before any regex is compiled.
            if (deviceModel == null) return StarPrinterModel.Unknown
            // filter runs eagerly over the whole map, building a list of the entries that carry a
            // device model pattern; firstOrNull then stops at the first hit.
            return specMap.entries
                .filter { it.value.deviceModelPattern != null }
                .firstOrNull {
                    // The pattern is recompiled on every call for each entry tried; the !! holds
                    // because the filter above dropped entries with a null pattern.
                    val pattern = Pattern.compile(it.value.deviceModelPattern!!)
                    // matches() needs the whole string to fit and these patterns end in $, so
                    // MCP31 (STR-001) gives mC_Print3, while any text after the closing
                    // parenthesis gives no match.
                    pattern.matcher(deviceModel).matches()
                }?.key ?: StarPrinterModel.Unknown
        }

        /**
         * Matches printers based on firmware name strings.
         */
        fun findByFirmwareName(firmwareName: String, specMap: Map<StarPrinterModel, PrinterModelInfo>): StarPrinterModel {
            // No null filter here: every entry is tried in map order, and the input is non-null by
            // type. For example SM-T301Ver1 fits ^SM-T30[0-9]Ver.* and gives SM_T300, while
            // SM-T301I gives SM_T300i.
            return specMap.entries
                .firstOrNull { entry ->
                    val pattern = java.util.regex.Pattern.compile(entry.value.firmwareNamePattern)
                    // Every firmware pattern shown ends in .*, so only the prefix decides:
                    // TSP100IIIW followed by anything resolves to TSP100IIIW.
                    pattern.matcher(firmwareName).matches()
                }?.key ?: StarPrinterModel.Unknown
        }

        /**
         * Matches printers based on product name strings.
         */
        fun findByProductName(productName: String?, specMap: Map<StarPrinterModel, PrinterModelInfo>): StarPrinterModel {
            // A null product name returns Unknown at once; otherwise only entries that set a
            // product pattern are considered.
            if (productName == null) return StarPrinterModel.Unknown
            return specMap.entries
                .filter { it.value.productNamePattern != null }
                .firstOrNull {
                    // The preceding filter guarantees this pattern is non-null; the regex is
                    // compiled fresh for each candidate.
                    val pattern = Pattern.compile(it.value.productNamePattern!!)
                    // Some product patterns lack a trailing .*, and matches() covers the whole
                    // string, so ^mPOP accepts only mPOP itself and ^Star TSP1[0-9]{2}IIIU accepts
                    // Star TSP143IIIU but not that text followed by more characters.
                    pattern.matcher(productName).matches()
                }?.key ?: StarPrinterModel.Unknown
        }

        /**
         * Matches printers based on Bluetooth device name strings.
         * Used for Bluetooth-connected printers.
         */
        fun findByBluetoothName(bluetoothDeviceName: String, specMap: Map<StarPrinterModel, PrinterModelInfo>): StarPrinterModel {
            // The name is non-null by type, so there is no early return; entries without a
            // Bluetooth pattern are skipped, and e.g. STAR L201-XYZ fits the SM_L200 pattern and
            // yields SM_L200.
            return specMap.entries
                .filter { it.value.bluetoothDeviceNamePattern != null }
                .firstOrNull {
                    // The filter above guarantees a non-null pattern; the escaped hyphen in these
                    // patterns is a literal hyphen.
                    val pattern = Pattern.compile(it.value.bluetoothDeviceNamePattern!!)
                    // Each Bluetooth pattern ends in .*, so after the model prefix and hyphen any
                    // suffix is accepted by the whole-string match.
                    pattern.matcher(bluetoothDeviceName).matches()
                }?.key ?: StarPrinterModel.Unknown
        }

        /**
         * Matches printers based on accessory name strings.
         */
        fun findByAccessoryName(accessoryName: String?, specMap: Map<StarPrinterModel, PrinterModelInfo>): StarPrinterModel {
            // A null accessory name returns Unknown; in the base specs only TSP100IV and mC_Label3
            // set an accessory pattern, so those are the only base models this lookup can return.
            if (accessoryName == null) return StarPrinterModel.Unknown
            return specMap.entries
                .filter { it.value.accessoryNamePattern != null }
                .firstOrNull {
                    // The filter above guarantees this pattern is non-null, and it is compiled
                    // once per candidate tried.
                    val pattern = Pattern.compile(it.value.accessoryNamePattern!!)
                    // Whole-string match: Star TSP143IV followed by any suffix fits ^Star
                    // TSP1[0-9]{2}IV.* and returns TSP100IV.
                    pattern.matcher(accessoryName).matches()
                }?.key ?: StarPrinterModel.Unknown
        }

        /**
         * Matches printers based on the printer model name.
         * Returns the StarPrinterModel enum that corresponds to the given model name.
         */
        fun findByName(name: String, specMap: Map<StarPrinterModel, PrinterModelInfo>): StarPrinterModel {
            // Compares the display name exactly, case included and with no regex, so POP10 yields
            // mPOP while the string mPOP yields Unknown.
            return specMap.entries
                .firstOrNull { entry ->
                    entry.value.name == name
                }?.key ?: StarPrinterModel.Unknown
        }
    }
}
