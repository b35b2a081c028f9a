/*
 * Decodes a one-byte printer status from the first received byte only. It stores the result for
 * lastStatus and reports that byte as consumed with Range(0, 1).
 */
package com.starmicronics.stario10.commandparser

import android.util.Range
import com.starmicronics.stario10.StarPrinterStatus
import com.starmicronics.stario10.command.StatusCommand.StatusCommandSet
import com.starmicronics.stario10.util.BitFlags

internal class SingleByteStatusParser : CommandParser {
    private var parsedStatus: StarPrinterStatus? = null

    override val buffer: List<Byte> = StatusCommandSet.STATUS_SINGLE_COMMAND.toList()

    /**
     * Throws until the first successful parse, then returns the latest success.
     */
    val lastStatus get() = parsedStatus ?: throw IllegalStateException("Parse is not succeeded.")

    private fun parseStatus(data: Byte): StarPrinterStatus {
        val printerStatus = StarPrinterStatus()
        val paperSeparatorError = BitFlags(data).contains(BitFlags.bit1)
        // Either of two bits marks paper near-empty.
        val paperNearEmpty = BitFlags(data).contains(BitFlags.bit2) || BitFlags(data).contains(BitFlags.bit5)
        val paperEmpty = BitFlags(data).contains(BitFlags.bit3)
        val paperJamError = BitFlags(data).contains(BitFlags.bit6)
        val drawerOpenCloseSignal = BitFlags(data).contains(BitFlags.bit7)

        with(printerStatus) {
            detailInternal.paperSeparatorError = paperSeparatorError
            this.paperNearEmpty = paperNearEmpty
            this.paperEmpty = paperEmpty
            detailInternal.paperJamError = paperJamError
            this.drawerOpenCloseSignal = drawerOpenCloseSignal
            // hasError is derived from the three fault flags; the drawer signal and the near-empty
            // state never set it.
            hasError = paperSeparatorError || paperEmpty || paperJamError
        }

        return printerStatus
    }

    private fun isValidHeader(value: Byte): Boolean {
        return !BitFlags(value).contains(BitFlags.bit0) && BitFlags(value).contains(BitFlags.bit4)
    }

    override fun parse(data: List<Byte>, length: Int): ParseResult {
        if (length == 0) { return ParseResult(ParseState.Incomplete) }

        // Only byte 0 is checked: its bit0 must be clear and bit4 set, or parsing fails at once
        // without scanning later bytes.
        if (!isValidHeader(data[0])) { return ParseResult(ParseState.Failure) }

        parsedStatus = parseStatus(data[0])
        return ParseResult(ParseState.Success, Range(0, 1))
    }
}
