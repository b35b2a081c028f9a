/*
 * Finds a status reply made of ESC, RS, 'B', 'A' and one status byte in received data. It records
 * bit0 and bit1 of that byte as two flags, which the getters return after a Success.
 */
package com.starmicronics.stario10.commandparser

import android.util.Range
import com.starmicronics.stario10.util.BitFlags
import com.starmicronics.stario10.util.ControlCode

internal class StatusFlagsParser : CommandParser {
    private var firstFlag: Boolean? = null
    private var secondFlag: Boolean? = null
    private val command: List<Byte> =
        com.starmicronics.stario10.command.PrintModeCommands.ModeSelect.buildSelect().toList()

    private fun setFirstFlag(value: Boolean) {
        firstFlag = value
    }

    /**
     * Throws until a parse has succeeded; the same holds for getSecondFlag.
     */
    fun getFirstFlag(): Boolean = firstFlag ?: throw IllegalStateException("Parse is not succeeded.")

    private fun setSecondFlag(value: Boolean) {
        secondFlag = value
    }

    fun getSecondFlag(): Boolean = secondFlag ?: throw IllegalStateException("Parse is not succeeded.")

    override fun parse(data: List<Byte>, length: Int): ParseResult {
        if (length < 5) return ParseResult(state = ParseState.Incomplete)
        // The last start checked is length-5, which keeps the status byte at i+4 inside the first
        // length bytes; the first match wins.
        for (i in 0..length - 5) {
            if (data[i] == ControlCode.ESC.code
                && data[i + 1] == ControlCode.RS.code
                && data[i + 2] == 'B'.code.toByte()
                && data[i + 3] == 'A'.code.toByte()
            ) {
                val statusBitArray = data[i + 4]
                setFirstFlag(BitFlags(statusBitArray).contains(BitFlags.bit0))
                setSecondFlag(BitFlags(statusBitArray).contains(BitFlags.bit1))
                return ParseResult(state = ParseState.Success, range = Range(i, i + 5))
            }
        }
        // Data with no matching reply yields Incomplete, never Failure.
        return ParseResult(state = ParseState.Incomplete)
    }

    override val buffer: List<Byte> get() {
        return command
    }
}
