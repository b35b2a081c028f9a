/*
 * Scans received data for an eight-byte reply: ESC, GS, ETX, a 0 or 1 byte, two zero bytes, a
 * value byte and a NUL. It keeps the value byte, converted with toUnsignedInt, for getValue.
 */
package com.starmicronics.stario10.commandparser

import android.util.Range
import com.starmicronics.stario10.extension.toUnsignedInt
import com.starmicronics.stario10.util.ControlCode

internal class ValueResponseParser : CommandParser {
    private var value: Int? = null
    private val command: List<Byte> =
        com.starmicronics.stario10.command.ValueCommand.Builder.createReadRequest().toList()

    private fun setValue(value: Int) {
        this.value = value
    }

    /**
     * Throws until a parse has succeeded.
     */
    fun getValue(): Int = value ?: throw IllegalStateException("Parse is not succeeded.")

    override fun parse(data: List<Byte>, length: Int): ParseResult {
        if (length < 8) return ParseResult(state = ParseState.Incomplete)
        // The last start checked is length-8, so the NUL at i+7 stays inside the first length
        // bytes.
        for (i in 0..length - 8) {
            if (data[i] == ControlCode.ESC.code
                && data[i + 1] == ControlCode.GS.code
                && data[i + 2] == ControlCode.ETX.code
            ) {
                // A header followed by other bytes is skipped, and the scan moves to the next
                // position instead of failing.
                if ((data[i + 3] == 0x00.toByte() || data[i + 3] == 0x01.toByte())
                    && data[i + 4] == 0x00.toByte()
                    && data[i + 5] == 0x00.toByte()
                    && data[i + 7] == ControlCode.NULL.code
                ) {
                    setValue(data[i + 6].toUnsignedInt())
                    // The range spans the eight bytes starting at the match; for example, a match
                    // at 3 gives 3 and 11.
                    return ParseResult(state = ParseState.Success, range = Range(i, i + 8))
                }
            }
        }
        return ParseResult(state = ParseState.Incomplete)
    }

    override val buffer: List<Byte> get() {
        return command
    }
}
