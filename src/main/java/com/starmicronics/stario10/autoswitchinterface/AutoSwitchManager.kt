/*
 * Keeps a JSON file of known printer identities in the app files directory and matches printers
 * against it. fetchIdentifier builds an identity from device information read over a port.
 * findIdentifier looks one up among the stored entries, and saveIdentifier inserts or replaces an
 * entry. Both read the whole file through loadIdentifiers, and saving rewrites the whole file
 * through saveIdentifiers. Nothing is cached in memory, so each call sees the file as it is at
 * that moment.
 */
package com.starmicronics.stario10.autoswitchinterface

import android.content.Context
import com.starmicronics.stario10.commandparser.AddressType
import com.starmicronics.stario10.commandparser.DeviceInfoParser
import com.starmicronics.stario10.printerport.PrinterPort
import com.starmicronics.stario10.starxpandcommand.json.JsonParser
import com.starmicronics.stario10.starxpandcommand.json.JsonSerializer
import com.starmicronics.stario10.util.AppFiles
import com.starmicronics.stario10.util.PortIo
import java.io.File
import java.io.FileOutputStream

class AutoSwitchManager {
    companion object {
        /**
         * Returns an empty list when the file does not exist or its top-level JSON value is not a
         * list. Items that are not objects are skipped, and so are unknown keys and non-string
         * values.
         */
        private fun loadIdentifiers(context: Context): MutableList<StarConnectionIdentifier> {
            val identifiers = mutableListOf<StarConnectionIdentifier>()

            val file = getIdentifierFile(context)
            if (file.exists() == false) {
                return identifiers
            }

            val jsonText = file.bufferedReader(Charsets.UTF_8).use { it.readText() }

            val parser = JsonParser()
            val items = parser.parse(jsonText) as? List<Any> ?: emptyList()
            for (item in items) {
                val hashTable = item as? Map<*, *> ?: continue

                val information = StarConnectionIdentifier()
                for (tuple in hashTable) {
                    val value = tuple.value as? String ?: continue
                    when (tuple.key) {
                        SPECIFIED_IDENTIFIER_KEY -> information.specifiedIdentifier = value
                        MAC_ADDRESS_KEY -> information.macAddress = value
                        BLUETOOTH_ADDRESS_KEY -> information.bluetoothAddress = value
                        USB_SERIAL_NUMBER_KEY -> information.usbSerialNumber = value
                    }
                }
                // specified_identifier may be missing, but the three device values must all be
                // present. An identity saved with any of them null is written without that key, so
                // it is dropped here on the next load.
                if (information.macAddress != null &&
                    information.bluetoothAddress != null &&
                    information.usbSerialNumber != null
                ) {
                    identifiers.add(information)
                }
            }

            return identifiers
        }

        private fun getIdentifierFile(context: Context): File {
            val directory = AppFiles.directory(context)
            val file = File(directory, CONNECTION_IDENTIFIER_FILE)
            return file
        }

        /**
         * Writes only non-null fields, under the same keys that loadIdentifiers reads.
         * FileOutputStream without append truncates the file, so the list passed in replaces all
         * stored entries.
         */
        private fun saveIdentifiers(
            identifiers: List<StarConnectionIdentifier>,
            context: Context
        ) {
            val objs = mutableListOf<Map<String, String>>()
            for (identifier in identifiers) {
                val obj = mutableMapOf<String, String>()
                identifier.specifiedIdentifier?.let {
                    obj[SPECIFIED_IDENTIFIER_KEY] = it
                }
                identifier.macAddress?.let {
                    obj[MAC_ADDRESS_KEY] = it
                }
                identifier.macAddress?.let {
                    obj[MAC_ADDRESS_KEY] = it
                }
                identifier.bluetoothAddress?.let {
                    obj[BLUETOOTH_ADDRESS_KEY] = it
                }
                identifier.usbSerialNumber?.let {
                    obj[USB_SERIAL_NUMBER_KEY] = it
                }
                objs.add(obj)
            }

            val serializer = JsonSerializer()
            val json = serializer.toJson(objs)

            val file = getIdentifierFile(context)
            FileOutputStream(file).use { outputStream ->
                outputStream.write(json.toByteArray(Charsets.UTF_8))
            }
        }

        /**
         * Device information is tried first. For example, a stored entry with mac "A" and the
         * other two values set to UNAVAILABLE_MARKER matches a query with mac "A", whatever the
         * query's other fields hold. The specified identifier is compared only if no entry matches
         * that way. Returns the stored entry, not the argument, or null.
         */
        fun findIdentifier(
            identifier: StarConnectionIdentifier,
            context: Context
        ): StarConnectionIdentifier? {
            val identifiers = loadIdentifiers(context)
            // Find by each device information
            var found = identifiers.firstOrNull { identifier.equalsPrinter(it) }
            if (found != null) {
                return found
            }
            // Find by specified unique identifier
            found = identifiers.firstOrNull { identifier.equalsSpecifiedIdentifier(it) }
            if (found != null) {
                return found
            }
            return null
        }

        /**
         * Values the parser does not supply become UNAVAILABLE_MARKER rather than null. Once
         * saved, the result therefore passes the non-null filter in loadIdentifiers, yet those
         * values never count as a match. specifiedIdentifier is left null.
         */
        fun fetchIdentifier(port: PrinterPort, timeout: Int): StarConnectionIdentifier {
            val parser = DeviceInfoParser()
            PortIo.readInto(port, parser, timeout)

            val macAddress = parser.getValue(AddressType.MacAddress)
                ?: StarConnectionIdentifier.UNAVAILABLE_MARKER
            val bluetoothAddress = parser.getValue(AddressType.BluetoothAddress)
                ?: StarConnectionIdentifier.UNAVAILABLE_MARKER
            val usbSerialNumber = parser.getValue(AddressType.UsbSerialNumber)
                ?: StarConnectionIdentifier.UNAVAILABLE_MARKER

            val info = StarConnectionIdentifier()
            info.macAddress = macAddress
            info.bluetoothAddress = bluetoothAddress
            info.usbSerialNumber = usbSerialNumber

            return info
        }

        /**
         * The order is the reverse of findIdentifier. An entry with the same specified identifier
         * is replaced first; failing that, the first entry sharing any device value is replaced;
         * otherwise the identifier is appended. Only one entry is replaced, so other entries
         * sharing a value stay in the file.
         */
        fun saveIdentifier(identifier: StarConnectionIdentifier, context: Context) {
            val identifiers = loadIdentifiers(context)

            // Update unique identifier of associated device information
            var found = false
            val items = identifiers.toMutableList()
            val foundIndex = items.indexOfFirst { identifier.equalsSpecifiedIdentifier(it) }
            if (foundIndex >= 0) {
                items[foundIndex] = identifier
                found = true
            } else {
                val foundIndex = items.indexOfFirst { identifier.equalsPrinter(it) }
                if (foundIndex >= 0) {
                    items[foundIndex] = identifier
                    found = true
                }
            }

            // Add new identifier
            if (!found) {
                items.add(identifier)
            }

            saveIdentifiers(items, context)
        }

        private const val CONNECTION_IDENTIFIER_FILE = "connection_identifier.json"
        private const val SPECIFIED_IDENTIFIER_KEY = "specified_identifier"
        private const val MAC_ADDRESS_KEY = "mac_address"
        private const val BLUETOOTH_ADDRESS_KEY = "bluetooth_address"
        private const val USB_SERIAL_NUMBER_KEY = "usb_serial_number"
    }
}
