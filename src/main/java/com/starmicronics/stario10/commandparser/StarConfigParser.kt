/*
 * Sends a star-config password command and reads back whether the setting is enabled and its mode.
 * parse scans for an ESC GS ')' '#' header, reads a four-byte payload length, and decodes the
 * first matching payload. mode stays 0xff and isEnabled stays false until a parse succeeds.
 */
package com.starmicronics.stario10.commandparser

import com.starmicronics.stario10.command.AreaPasswordCommand
import com.starmicronics.stario10.util.ControlCode
import com.starmicronics.stario10.util.ObjectFormatter

internal class StarConfigParser(starConfig: String) : CommandParser {
    override val buffer: List<Byte> = AreaPasswordCommand.PasswordGroup.buildStarConfig(starConfig)

    var isEnabled: Boolean = false
        private set

    var mode: Int = 0xff
        private set

    override fun parse(rawData: List<Byte>, length: Int): ParseResult {
        // Eight bytes are needed for the header and length field. The bound i ≤ length - 8 keeps i
        // + 7 in range.
        if (length - 8 >= 0) {
            for (i in 0..(length - 8)) {
                if (rawData[i] == ControlCode.ESC.code &&
                    rawData[i + 1] == ControlCode.GS.code &&
                    rawData[i + 2] == ')'.code.toByte() &&
                    rawData[i + 3] == '#'.code.toByte()
                ) {
                    val byteLength = ObjectFormatter.bytesToInt(rawData.subList(i + 4, i + 8))

                    if (byteLength < 0) {
                        return ParseResult(ParseState.Failure)
                    }

                    // The header has been found but part of the payload is still missing.
                    if (length - (8 + i) < byteLength) {
                        return ParseResult(ParseState.Incomplete)
                    }

                    val buffer = rawData.subList(8 + i, byteLength + i + 8)
                    // byteLength > 2 guarantees that index 2 exists. 48 is the character '0'. A
                    // zero in byte 1 means enabled.
                    if (byteLength > 2 && buffer[0] == 48.toByte()) {
                        isEnabled = buffer[1] == 0.toByte()
                        mode = buffer[2].toInt()
                        return ParseResult(ParseState.Success)
                    }
                    // Only the first header found is judged; later headers are not examined.
                    return ParseResult(ParseState.Failure)
                }
            }
        }

        return ParseResult(ParseState.Incomplete)
    }
}
