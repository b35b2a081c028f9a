/*
 * Sends the device-info request held in buffer and extracts one ASCII text field from the reply.
 * The reply starts with a seven-byte header and ends with LF NULL. parse splits that text on
 * commas and keeps entries whose prefix matches typeByPrefix, storing them in parsedValues. It
 * checks Bluetooth and MAC entries through MacAddressValidator and reformats them with
 * MacAddressFormatter. getValue can only be used after parse has reached the Success branch;
 * before that it throws.
 */
package com.starmicronics.stario10.commandparser

import android.util.Range
import com.starmicronics.stario10.command.deviceinfo.DeviceInfoCommand
import com.starmicronics.stario10.util.ControlCode
import com.starmicronics.stario10.util.MacAddressFormatter
import com.starmicronics.stario10.util.MacAddressValidator

internal class DeviceInfoParser : CommandParser {
    override val buffer: List<Byte> = DeviceInfoCommand.create().toList()

    private var parsedValues: Map<AddressType, String?>? = null

    override fun parse(rawData: List<Byte>, length: Int): ParseResult {
        // Nine bytes is the minimum reply: the seven header bytes plus the LF and NULL terminator.
        if (length < 9) return ParseResult(ParseState.Incomplete)

        var address: String? = null
        var startIdx = 0
        var endIdx = 0

        // The last start is length - 9, so index + 6 stays inside the data.
        for (index in 0..(length - 9)) {
            // ESC GS ')' 'I' 1 0 '1' header, followed by text terminated with LF NULL
            if (rawData[index] == ControlCode.ESC.code &&
                rawData[index + 1] == ControlCode.GS.code &&
                rawData[index + 2] == 0x29.toByte() &&
                rawData[index + 3] == 0x49.toByte() &&
                rawData[index + 4] == 0x01.toByte() &&
                rawData[index + 5] == 0x00.toByte() &&
                rawData[index + 6] == 0x31.toByte()
            ) {
                startIdx = index + 7
                if (startIdx >= length) continue

                for (endIndex in startIdx..<length) {
                    if (rawData[endIndex - 1] == ControlCode.LF.code &&
                        rawData[endIndex] == ControlCode.NULL.code
                    ) {
                        // The field text ends two bytes before the NULL. Example: header at 0,
                        // text "AB" at 7–8, LF at 9, NULL at 10 gives endIdx 8 and text "AB". An
                        // empty field (LF at 7) gives endIdx 6 and an empty string.
                        endIdx = endIndex - 2
                        address = rawData.toByteArray().copyOfRange(startIdx, endIdx + 1).toString(Charsets.US_ASCII)
                        break
                    }
                }
            }

            // The scan stops at the first header whose terminator has already arrived.
            if (address != null || index == length - 9) break
        }

        // If there is no header yet, or no terminator yet, the result is Incomplete so the caller
        // can supply more bytes.
        if (address == null) return ParseResult(ParseState.Incomplete)

        val results = mutableMapOf<AddressType, String?>()
        val addressValues = address.split(',')

        // Entries with an unknown prefix are skipped. If a prefix repeats, the later entry
        // overwrites the earlier one.
        for (addressValue in addressValues) {
            for ((key, value) in typeByPrefix) {
                if (addressValue.startsWith(key)) {
                    val addressPart = addressValue.substring(key.length)
                    results[value] = normalizeValue(value, addressPart)
                    break
                }
            }
        }

        parsedValues = results
        // The range runs from the first text byte to endIdx + 1, which is the LF position. In the
        // example above that is 7 to 9.
        return ParseResult(ParseState.Success, Range(startIdx, endIdx + 1))
    }

    fun getValue(type: AddressType): String? {
        val result = parsedValues ?: throw IllegalStateException("Parse is not succeeded.")
        // Returns null both when the type was absent from the reply and when its address failed
        // validation.
        return if (!result.containsKey(type)) null else result[type]
    }

    companion object {
        private val typeByPrefix = mapOf(
            "BtAdS=" to AddressType.BluetoothAddress,
            "LaNmA=" to AddressType.MacAddress,
            "UsSrN=" to AddressType.UsbSerialNumber
        )

        /**
         * Only Bluetooth and MAC values are validated and reformatted; the USB serial number is
         * returned as received.
         */
        private fun normalizeValue(type: AddressType, value: String): String? {
            return when (type) {
                AddressType.BluetoothAddress, AddressType.MacAddress -> normalizeAddress(value)
                else -> value
            }
        }

        private fun normalizeAddress(value: String): String? {
            return if (MacAddressValidator.isValid(value)) {
                MacAddressFormatter.format(value)
            } else {
                null
            }
        }
    }
}
