/*
 * Parses the printer's reply to a password read for one configuration area and keeps the password
 * as text. The buffer it exposes is the request built from the area and password. parse scans the
 * received bytes for a reply header carrying that area's code, reads a body length, and decodes
 * the body as UTF-8. text stays empty until a parse succeeds.
 */
package com.starmicronics.stario10.commandparser

import com.starmicronics.stario10.command.AreaPasswordCommand
import com.starmicronics.stario10.command.ConfigArea
import com.starmicronics.stario10.util.ControlCode
import com.starmicronics.stario10.util.ObjectFormatter

internal class AreaPasswordParser(val area: ConfigArea, val password: String?): CommandParser {
    private val commandPrefix = AreaPasswordCommand.PasswordGroup.buildPasswordCommand(area, password)

    override val buffer: List<Byte> get() {
        return commandPrefix
    }

    private var textValue = ""
    val text: String
        get() = textValue

    override fun parse(data: List<Byte>, length: Int): ParseResult {
        // Eight bytes form the header: four identifying bytes, then four bytes giving the body
        // length.
        val minimumDataSize = 8
        if (length - minimumDataSize < 0) {
            return ParseResult(ParseState.Incomplete)
        }

        var index = 0
        loop@ while (true) {
            val commandStartIndex = index++
            if (data[commandStartIndex] != ControlCode.ESC.code
                || data[commandStartIndex + 1] != ControlCode.GS.code
                || data[commandStartIndex + 2] != 41.toByte()
                || data[commandStartIndex + 3] != area.code
            ) {
                // A header can start no later than length minus 8, so reaching that offset without
                // a match means more bytes are needed.
                if (commandStartIndex == length - minimumDataSize) {
                    return ParseResult(ParseState.Incomplete)
                }
                continue@loop
            }

            val bodyStartIndex = commandStartIndex + 8
            val bodyEndIndex = ObjectFormatter.bytesToInt(data.subList(commandStartIndex + 4, bodyStartIndex)) + bodyStartIndex

            if (length < bodyEndIndex) {
                return ParseResult(ParseState.Incomplete)
            }

            val functionType = data.subList(bodyStartIndex, bodyStartIndex + 1)

            // The first body byte selects the function, and anything other than 0x31 is a failure.
            // The remaining body bytes are the password.
            if (functionType[0] != 0x31.toByte()) {
                return ParseResult(ParseState.Failure)
            }

            val passwordData = data.subList(bodyStartIndex + 1, bodyEndIndex).toByteArray()
            textValue = String(passwordData, Charsets.UTF_8)

            return ParseResult(ParseState.Success)
        }
    }
}
