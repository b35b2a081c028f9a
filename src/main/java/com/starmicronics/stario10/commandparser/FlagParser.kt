/*
 * Reads a five-byte reply holding two flags: a four-byte header, then one value byte whose bit 0
 * and bit 1 become isFirst and isSecond. The buffer is the request built by the bitmap mode group,
 * and parse scans the received bytes for the header. Both flags throw IllegalStateException until
 * a parse succeeds. A success reports the span of the five reply bytes, so the caller knows which
 * bytes were used.
 */
package com.starmicronics.stario10.commandparser

import android.util.Range
import com.starmicronics.stario10.command.PrinterCommandSet
import com.starmicronics.stario10.util.BitFlags
import com.starmicronics.stario10.util.ControlCode

internal class FlagParser: CommandParser {
    private val commandPrefix = PrinterCommandSet.BitmapModeGroup.buildMode1().toList()

    override val buffer: List<Byte> get() {
        return commandPrefix
    }

    private var firstValue: Boolean? = null
    var isFirst: Boolean
        private set(value) {
            firstValue = value
        }
        get() = this.firstValue ?: throw IllegalStateException("Parse is not succeeded.")

    private var secondValue: Boolean? = null
    var isSecond: Boolean
        private set(value) {
            secondValue = value
        }
        get() = this.secondValue ?: throw IllegalStateException("Parse is not succeeded.")

    override fun parse(data: List<Byte>, length: Int): ParseResult {
        val minimumDataSize = 5

        if (length < minimumDataSize) {
            return ParseResult(ParseState.Incomplete)
        }

        // This is the last offset where a full reply still fits. With 7 bytes, the header is tried
        // at offsets 0, 1 and 2 before Incomplete is returned.
        val endIndex = length.minus(minimumDataSize)
        var index = 0
        loop@ while (true) {
            val commandStartIndex = index++
            if (data[commandStartIndex] != ControlCode.ESC.code
                || data[commandStartIndex + 1] != ControlCode.RS.code
                || data[commandStartIndex + 2] != 0x42.toByte()
                || data[commandStartIndex + 3] != 0x31.toByte()
            ) {

                if (commandStartIndex == endIndex) {
                    return ParseResult(ParseState.Incomplete)
                }

                continue@loop
            }

            val valueStartIndex = commandStartIndex + 4

            this.isFirst = BitFlags(data[valueStartIndex]).contains(BitFlags.bit0)
            this.isSecond = BitFlags(data[valueStartIndex]).contains(BitFlags.bit1)

            val commandRange = Range(commandStartIndex, commandStartIndex.plus(minimumDataSize))
            return ParseResult(ParseState.Success, range = commandRange)
        }
    }
}
