/*
 * Decodes a one-byte status reply to the request from StatusByteCommandSet. parse reads only the
 * first byte and rejects it unless bits 4 and 5 are both set. Bit 0 becomes paperEmpty and bit 1
 * becomes coverOpen, and hasError is set when either is true. A success reports a span covering
 * that single byte, and status throws IllegalStateException until then.
 */
package com.starmicronics.stario10.commandparser

import android.util.Range
import com.starmicronics.stario10.StarPrinterStatus
import com.starmicronics.stario10.command.StatusByteCommandSet
import com.starmicronics.stario10.util.BitFlags

internal class StatusByteParser: CommandParser {
    private var statusValue: StarPrinterStatus? = null
    val status: StarPrinterStatus
        get() = this.statusValue ?: throw IllegalStateException("Parse is not succeeded.")
    private fun setStatus(value: StarPrinterStatus?) {
        this.statusValue = value
    }

    private val commandPrefix = StatusByteCommandSet.create().toList()

    override val buffer: List<Byte> get() {
        return commandPrefix
    }

    private fun parseStatus(data: Byte): StarPrinterStatus {
        val status = StarPrinterStatus()

        val paperEmpty = BitFlags(data).contains(BitFlags.bit0)
        val coverOpen = BitFlags(data).contains(BitFlags.bit1)

        status.paperEmpty = paperEmpty
        status.coverOpen = coverOpen
        status.hasError = paperEmpty || coverOpen

        return status
    }

    private fun isValid(value: Byte): Boolean {
        return BitFlags(value).contains(BitFlags.bit4) && BitFlags(value).contains(BitFlags.bit5)
    }

    override fun parse(data: List<Byte>, length: Int): ParseResult {
        // An empty buffer cannot be judged yet, so the parser waits for more bytes instead of
        // failing.
        if (length == 0) {
            return ParseResult(ParseState.Incomplete)
        }

        if (!isValid(data[0])) {
            return ParseResult(ParseState.Failure)
        }

        this.setStatus(parseStatus(data[0]))

        return ParseResult(ParseState.Success, Range(0, 1))
    }
}
