/*
 * Finds a network-interface information response in received bytes and decodes it into a
 * StarNicInformation. parse locates the "STR_BCAST" marker, reads the total length stored 24 bytes
 * after it, and slices that many bytes starting at the marker, so every offset used by the four
 * section readers is relative to this slice. Bytes 26, 28, 30 and 32 of the slice point to the
 * device-info, config, device-identity and host-info sections, and each section begins with its
 * own two-byte length. All readers fill one fresh StarNicInformation, which is stored only after
 * all four finish without throwing, so getInformation returns the result of the last successful
 * parse.
 */
package com.starmicronics.stario10.commandparser

import android.util.Range
import com.starmicronics.stario10.extension.removeByte
import com.starmicronics.stario10.extension.toUnsignedInt
import com.starmicronics.stario10.printerinformation.StarNicInformation
import com.starmicronics.stario10.util.ControlCode
import com.starmicronics.stario10.util.HexFormatter
import com.starmicronics.stario10.util.StringUtils2
import java.math.BigInteger

internal class NicInformationParser : CommandParser {
    companion object {
        /**
         * Matched anywhere in the decoded packet, not only after the marker: "RS" followed by
         * dot-separated digit groups, such as RS1.0.
         */
        const val VERSION_PATTERN = "RS[0-9]+(\\.[0-9]+)+"
    }

    /**
     * Stays null until the first Success; a later Failure or Incomplete leaves the previously
     * stored value in place.
     */
    private var information: StarNicInformation? = null

    /**
     * Throws until parse has returned Success at least once.
     */
    fun getInformation(): StarNicInformation =
        this.information ?: throw IllegalStateException("Parse is not succeeded.")

    private fun setInformation(value: StarNicInformation) {
        this.information = value
    }

    override fun parse(data: List<Byte>, length: Int): ParseResult {
        // Fewer than 302 bytes is treated as a response not yet fully received, not as an error.
        if (length < 302) return ParseResult(ParseState.Incomplete)
        // ISO-8859-1 maps every byte to exactly one char, so string indexes found below are also
        // byte indexes into data.
        val packet = data.toByteArray().toString(Charsets.ISO_8859_1)
        val leadingCodePosition = packet
            .indexOf(string = "STR_BCAST", ignoreCase = false)
        if (leadingCodePosition == -1) return ParseResult(ParseState.Incomplete)
        // Missing version text is treated as data still arriving, so the result is Incomplete
        // rather than Failure.
        val versionCode = VERSION_PATTERN.toRegex().find(packet)?.value
            ?: return ParseResult(ParseState.Incomplete)
        // The two length bytes at marker+24 and marker+25 must be present before the length can be
        // read.
        if (data.size < leadingCodePosition + 26) return ParseResult(ParseState.Incomplete)
        // BigInteger reads the two bytes as a signed big-endian number: 0x01 0x2C gives 300, while
        // a first byte of 0x80 or more gives a negative value.
        val totalLength = BigInteger(
            data.toByteArray().copyOfRange(leadingCodePosition + 24, leadingCodePosition + 26)
        ).toInt()
        // More data cannot make a negative length valid, so this case reports Failure instead of
        // waiting.
        if (totalLength < 0) return ParseResult(ParseState.Failure)
        // Both the declared length and the list size are checked, so the copyOfRange below stays
        // inside data.
        if (length < leadingCodePosition + totalLength) return ParseResult(ParseState.Incomplete)
        if (data.size < leadingCodePosition + totalLength) return ParseResult(ParseState.Incomplete)
        val response = data.toByteArray()
            .copyOfRange(leadingCodePosition, leadingCodePosition + totalLength)
            .toList()
        // Any exception from the readers, such as copyOfRange going out of range when a section
        // pointer or length lies outside the slice, becomes Failure and leaves the stored
        // information unchanged.
        try {
            val information = StarNicInformation()
            // Drops the leading "RS", so a match of RS1.0 stores 1.0.
            information.responseVersion = versionCode.substring(2)
            // Each reader finds its section through its own pointer in the slice header, so none
            // depends on where another reader stopped.
            parseDeviceInfo(information, response)
            parseConfig(information, response)
            parseDeviceIdentity(information, response)
            parseHostInfo(information, response)
            // Reached only after all four readers have finished.
            setInformation(information)
        } catch (e: Exception) {
            return ParseResult(ParseState.Failure)
        }
        // The range runs from the marker index to the marker index plus the total length; for
        // example, a marker at 10 with length 300 gives 10 and 310.
        return ParseResult(
            state = ParseState.Success,
            range = Range(
                /* start = */ leadingCodePosition,
                /* end = */ leadingCodePosition + totalLength
            )
        )
    }

    /**
     * A new command byte list is built on every read of this property.
     */
    override val buffer: List<Byte> get() {
        return com.starmicronics.stario10.command.NicInformationCommand.create("1.0.0").toList()
    }

    /**
     * Reads manufacturer, command set, model and class as ASCII fields 32, 32, 64 and 32 bytes
     * wide, with ControlCode.NULL bytes removed through removeByte.
     */
    private fun parseDeviceIdentity(information: StarNicInformation, parameterTagSection: List<Byte>) {
        // The pointer at offset 30 gives the section start, and the two bytes there hold the
        // section length, so end is an offset within the slice. For example, pointer 100 and
        // length 162 give end 262, and fields start at 102.
        val begin = BigInteger(parameterTagSection.toByteArray().copyOfRange(30, 32)).toInt()
        val end = BigInteger(parameterTagSection.toByteArray().copyOfRange(begin, begin + 2))
            .toInt() + begin

        var pos = begin + 2

        // Each guard tests only where the next field starts. Reading stops at the first field that
        // starts at or past end, and this method leaves the later properties unset.
        if (end <= pos) return
        information.deviceManufacture = parameterTagSection
            .toByteArray()
            .copyOfRange(pos, pos + 32)
            .toString(Charsets.US_ASCII)
            .removeByte(ControlCode.NULL.code)
        pos += 32

        if (end <= pos) return
        information.deviceCommandSet = parameterTagSection
            .toByteArray()
            .copyOfRange(pos, pos + 32)
            .toString(Charsets.US_ASCII)
            .removeByte(ControlCode.NULL.code)
        pos += 32

        if (end <= pos) return
        information.deviceModel = parameterTagSection
            .toByteArray()
            .copyOfRange(pos, pos + 64)
            .toString(Charsets.US_ASCII)
            .removeByte(ControlCode.NULL.code)
        pos += 64

        if (end <= pos) return
        information.deviceClass = parameterTagSection
            .toByteArray()
            .copyOfRange(pos, pos + 32)
            .toString(Charsets.US_ASCII)
            .removeByte(ControlCode.NULL.code)
    }

    /**
     * The section is located by the pointer at offset 26 and lists name, firmware versions, PLD
     * revision, IP version, MAC and the current IP settings in fixed order.
     */
    private fun parseDeviceInfo(information: StarNicInformation, parameterTagSection: List<Byte>) {
        // This uses the same begin and end scheme as parseDeviceIdentity, but with the pointer
        // taken from offset 26.
        val begin = BigInteger(parameterTagSection.toByteArray().copyOfRange(26, 28)).toInt()
        val end = BigInteger(parameterTagSection.toByteArray().copyOfRange(begin, begin + 2))
            .toInt() + begin

        var pos = begin + 2

        if (end <= pos) return
        information.name = parameterTagSection
            .toByteArray()
            .copyOfRange(pos, pos + 16)
            .toString(Charsets.US_ASCII)
            .removeByte(ControlCode.NULL.code)
        pos += 16

        if (end <= pos) return
        information.firmwareVersionMain = parameterTagSection
            .toByteArray()
            .copyOfRange(pos, pos + 8)
            .toString(Charsets.US_ASCII)
            .removeByte(ControlCode.NULL.code)
        pos += 8

        if (end <= pos) return
        information.firmwareVersionBoot = parameterTagSection
            .toByteArray()
            .copyOfRange(pos, pos + 8)
            .toString(Charsets.US_ASCII)
            .removeByte(ControlCode.NULL.code)
        pos += 8

        if (end <= pos) return
        information.pldRevision = parameterTagSection
            .toByteArray()
            .copyOfRange(pos, pos + 8)
            .toString(Charsets.US_ASCII)
            .removeByte(ControlCode.NULL.code)
        pos += 8

        // ipVersion is two ASCII characters parsed as a number. Text that is not numeric leaves
        // ipVersion untouched, and reading continues with the next field.
        if (end <= pos) return
        try {
            information.ipVersion = parameterTagSection
                .toByteArray()
                .copyOfRange(pos, pos + 2)
                .toString(Charsets.US_ASCII)
                .removeByte(ControlCode.NULL.code)
                .toInt()
        } catch (e: NumberFormatException) {
            // Ignore NumberFormatException
        }
        pos += 2

        if (end <= pos) return
        // The six MAC bytes become hex text, which StringUtils2.formatBytesText then reshapes.
        information.macAddress =
            HexFormatter.toHexString(parameterTagSection.toByteArray().copyOfRange(pos, pos + 6))
        information.macAddress = StringUtils2.formatBytesText(information.macAddress)
        // After the 6 MAC bytes, 4 more bytes are skipped without being read.
        pos += 6 + 4

        if (end <= pos) return
        // Four raw bytes become dotted-decimal text, with each byte passed through toUnsignedInt.
        information.ipAddress = StringBuilder()
            .append(parameterTagSection[pos].toUnsignedInt())
            .append('.')
            .append(parameterTagSection[pos + 1].toUnsignedInt())
            .append('.')
            .append(parameterTagSection[pos + 2].toUnsignedInt())
            .append('.')
            .append(parameterTagSection[pos + 3].toUnsignedInt())
            .toString()
        pos += 4

        if (end <= pos) return
        // This field is 16 bytes of ASCII text, not four raw bytes like the address fields around
        // it.
        information.ipAddressProtocol = parameterTagSection
            .toByteArray()
            .copyOfRange(pos, pos + 16)
            .toString(Charsets.US_ASCII)
            .removeByte(ControlCode.NULL.code)
        pos += 16

        if (end <= pos) return
        information.subnetMask = StringBuilder()
            .append(parameterTagSection[pos].toUnsignedInt())
            .append('.')
            .append(parameterTagSection[pos + 1].toUnsignedInt())
            .append('.')
            .append(parameterTagSection[pos + 2].toUnsignedInt())
            .append('.')
            .append(parameterTagSection[pos + 3].toUnsignedInt())
            .toString()
        pos += 4

        if (end <= pos) return
        information.gateway = StringBuilder()
            .append(parameterTagSection[pos].toUnsignedInt())
            .append('.')
            .append(parameterTagSection[pos + 1].toUnsignedInt())
            .append('.')
            .append(parameterTagSection[pos + 2].toUnsignedInt())
            .append('.')
            .append(parameterTagSection[pos + 3].toUnsignedInt())
            .toString()
    }

    /**
     * The config section is located by the pointer at offset 28 and holds four two-character
     * switches and three four-byte addresses.
     */
    private fun parseConfig(information: StarNicInformation, parameterTagSection: List<Byte>) {
        val begin = BigInteger(parameterTagSection.toByteArray().copyOfRange(28, 30)).toInt()
        val end = BigInteger(parameterTagSection.toByteArray().copyOfRange(begin, begin + 2))
            .toInt() + begin

        var pos = begin + 2
        if (end <= pos) return
        try {
            // Two ASCII characters are parsed as a number, so 0x00 compares against that number,
            // not a raw byte. "0" maps to true, "1" to false and any other number to null, while
            // non-numeric text leaves configPrint unchanged.
            val configPrintValue = parameterTagSection.toByteArray().copyOfRange(pos, pos + 2)
                .toString(Charsets.US_ASCII).removeByte(ControlCode.NULL.code).toInt()
            information.configPrint = when (configPrintValue) {
                0x00 -> true
                0x01 -> false
                else -> null
            }
        } catch (e: NumberFormatException) {
            // Ignore NumberFormatException
        }
        pos += 2

        if (end <= pos) return
        information.configIPAddress = StringBuilder()
            .append(parameterTagSection[pos].toUnsignedInt())
            .append('.')
            .append(parameterTagSection[pos + 1].toUnsignedInt())
            .append('.')
            .append(parameterTagSection[pos + 2].toUnsignedInt())
            .append('.')
            .append(parameterTagSection[pos + 3].toUnsignedInt())
            .toString()
        pos += 4

        if (end <= pos) return
        information.configSubnetMask = StringBuilder()
            .append(parameterTagSection[pos].toUnsignedInt())
            .append('.')
            .append(parameterTagSection[pos + 1].toUnsignedInt())
            .append('.')
            .append(parameterTagSection[pos + 2].toUnsignedInt())
            .append('.')
            .append(parameterTagSection[pos + 3].toUnsignedInt())
            .toString()
        pos += 4

        if (end <= pos) return
        information.configGateway = StringBuilder()
            .append(parameterTagSection[pos].toUnsignedInt())
            .append('.')
            .append(parameterTagSection[pos + 1].toUnsignedInt())
            .append('.')
            .append(parameterTagSection[pos + 2].toUnsignedInt())
            .append('.')
            .append(parameterTagSection[pos + 3].toUnsignedInt())
            .toString()
        pos += 4

        if (end <= pos) return
        // This uses the same two-character encoding and 0-true, 1-false mapping as configPrint.
        try {
            val dhcpValue = parameterTagSection.toByteArray().copyOfRange(pos, pos + 2)
                .toString(Charsets.US_ASCII).removeByte(ControlCode.NULL.code).toInt()
            information.dhcp = when (dhcpValue) {
                0x00 -> true
                0x01 -> false
                else -> null
            }
        } catch (e: NumberFormatException) {
            // Ignore NumberFormatException
        }
        pos += 2

        if (end <= pos) return
        // This uses the same encoding and mapping as configPrint.
        try {
            val rarpValue = parameterTagSection.toByteArray().copyOfRange(pos, pos + 2)
                .toString(Charsets.US_ASCII).removeByte(ControlCode.NULL.code).toInt()
            information.rarp = when (rarpValue) {
                0x00 -> true
                0x01 -> false
                else -> null
            }
        } catch (e: NumberFormatException) {
            // Ignore NumberFormatException
        }
        pos += 2

        if (end <= pos) return
        // This uses the same encoding and mapping as configPrint; it is the last field, so there
        // is no further pos advance.
        try {
            val multiSessionValue = parameterTagSection.toByteArray().copyOfRange(pos, pos + 2)
                .toString(Charsets.US_ASCII).removeByte(ControlCode.NULL.code).toInt()
            information.multiSession = when (multiSessionValue) {
                0x00 -> true
                0x01 -> false
                else -> null
            }
        } catch (e: NumberFormatException) {
            // Ignore NumberFormatException
        }
    }

    /**
     * The host section is located by the pointer at offset 32 and holds host name, port, address,
     * raw status bytes, a detailed name and a serial number.
     */
    private fun parseHostInfo(information: StarNicInformation, parameterTagSection: List<Byte>) {
        val begin = BigInteger(parameterTagSection.toByteArray().copyOfRange(32, 34)).toInt()
        val end = BigInteger(parameterTagSection.toByteArray().copyOfRange(begin, begin + 2))
            .toInt() + begin

        var pos = begin + 2
        if (end <= pos) return
        information.hostName = parameterTagSection
            .toByteArray()
            .copyOfRange(pos, pos + 64)
            .toString(Charsets.US_ASCII)
            .removeByte(ControlCode.NULL.code)
        pos += 64

        if (end <= pos) return
        // Unlike the text fields, the port is a raw two-byte signed big-endian number; for
        // example, 0x00 0x50 gives 80.
        information.usedPort = BigInteger(
            parameterTagSection
                .toByteArray()
                .copyOfRange(pos, pos + 2)
        ).toInt()
        pos += 2

        if (end <= pos) return
        information.usedIPAddress = StringBuilder()
            .append(parameterTagSection[pos].toUnsignedInt())
            .append('.')
            .append(parameterTagSection[pos + 1].toUnsignedInt())
            .append('.')
            .append(parameterTagSection[pos + 2].toUnsignedInt())
            .append('.')
            .append(parameterTagSection[pos + 3].toUnsignedInt())
            .toString()
        pos += 4

        if (end <= pos) return
        // The 32 status bytes are kept as raw bytes without any decoding.
        information.deviceStatus = parameterTagSection
            .toByteArray()
            .copyOfRange(pos, pos + 32)
            .toList()
        pos += 32

        if (end <= pos) return
        information.nameDetail = parameterTagSection
            .toByteArray()
            .copyOfRange(pos, pos + 64)
            .toString(Charsets.US_ASCII)
            .removeByte(ControlCode.NULL.code)
        pos += 64

        if (end <= pos) return
        information.productSerialNumber = parameterTagSection
            .toByteArray()
            .copyOfRange(pos, pos + 32)
            .toString(Charsets.US_ASCII)
            .removeByte(ControlCode.NULL.code)
    }
}
