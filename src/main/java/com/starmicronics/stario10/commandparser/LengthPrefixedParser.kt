/*
 * Extracts a variable-length value from a reply made of a four-byte header, a two-byte length and
 * that many value bytes. The buffer is the request built by the bitmap mode group, and parse scans
 * the data for the header. result holds a copy of the value bytes after a success and throws
 * before one.
 */
package com.starmicronics.stario10.commandparser

import android.util.Range
import com.starmicronics.stario10.command.PrinterCommandSet
import com.starmicronics.stario10.util.ControlCode
import java.math.BigInteger

internal class LengthPrefixedParser: CommandParser {
    val result: List<Byte>
        get() = this.resultValue ?: throw IllegalStateException("Parse is not succeeded.")
    private var resultValue: List<Byte>? = null

    private val commandPrefix = PrinterCommandSet.BitmapModeGroup.buildMode2().toList()

    override val buffer: List<Byte> get() = commandPrefix

    override fun parse(data: List<Byte>, length: Int): ParseResult {
        // This is the header plus the two length bytes, so a reply with an empty value still needs
        // six bytes.
        val minimumDataSize = 6

        if (length < minimumDataSize) {
            return ParseResult(ParseState.Incomplete)
        }

        val endIndex = length - minimumDataSize
        var index = 0

        loop@ while (true) {
            val commandStartIndex = index++
            if (data[commandStartIndex] != ControlCode.ESC.code
                || data[commandStartIndex + 1] != ControlCode.GS.code
                || data[commandStartIndex + 2] != 0x42.toByte()
                || data[commandStartIndex + 3] != 0x32.toByte()
            ) {
                if (commandStartIndex == endIndex) {
                    return ParseResult(ParseState.Incomplete)
                }
                continue@loop
            }

            // The two length bytes are little-endian.
            val valueLengthStartIndex = commandStartIndex + 4
            val valueLengthEndIndex = valueLengthStartIndex + 1
            val lengthData = data.toByteArray().slice(valueLengthStartIndex..valueLengthEndIndex)
            // BigInteger reads big-endian, so the bytes are reversed first: 0x05 0x00 becomes 0x00
            // 0x05, giving a length of 5.
            val reversedLengthData = lengthData.reversed().toByteArray()

            val valueLength = BigInteger(reversedLengthData).toInt()
            val valueStartIndex = valueLengthEndIndex + 1
            val valueEndIndex = valueStartIndex + valueLength

            if (length < valueEndIndex) {
                return ParseResult(ParseState.Incomplete)
            }

            val value = data.toByteArray().copyOfRange(valueStartIndex, valueEndIndex).toList()
            this.resultValue = value

            // The upper bound is one past the last value byte. With the header at 0 and a length
            // of 5, the range is 0 to 11.
            val commandRange = Range(commandStartIndex, valueEndIndex)
            return ParseResult(ParseState.Success, range = commandRange)
        }
    }
}
