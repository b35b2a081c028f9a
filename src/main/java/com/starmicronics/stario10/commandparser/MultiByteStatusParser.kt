/*
 * Finds and decodes a four-byte printer status block. parse tries each offset of the data in turn,
 * and parseAt checks the header byte and the three bytes after it. parseStatus then maps their
 * bits onto a new StarPrinterStatus, which is kept in parsedStatus for lastStatus. Subclasses
 * decide, through shouldStop, whether scanning may move past an offset that failed.
 */
package com.starmicronics.stario10.commandparser

import android.util.Range
import com.starmicronics.stario10.StarPrinterStatus
import com.starmicronics.stario10.util.BitFlags

internal abstract class MultiByteStatusParser : CommandParser {
    override val buffer: List<Byte> = listOf(51.toByte())

    private var parsedStatus: StarPrinterStatus? = null

    /**
     * Throws until a parse has succeeded, then keeps returning the latest success even if later
     * parses fail.
     */
    val lastStatus get() = parsedStatus ?: throw IllegalStateException("Parse is not succeeded.")

    private fun parseStatus(data: List<Byte>): StarPrinterStatus {
        val printerStatus = StarPrinterStatus()

        printerStatus.let {
            it.drawerOpenCloseSignal = BitFlags(data[0]).contains(BitFlags.bit2)
            it.hasError = BitFlags(data[0]).contains(BitFlags.bit3)
            it.coverOpen = BitFlags(data[0]).contains(BitFlags.bit5)
            it.detailInternal.let { detail ->
                detail.paperSeparatorError = BitFlags(data[1]).contains(BitFlags.bit2)
                detail.cutterError = BitFlags(data[1]).contains(BitFlags.bit3)
                detail.unrecoverableError = BitFlags(data[1]).contains(BitFlags.bit5)
            }
            // Paper near-empty and paper-empty each need both bits of their pair set in byte 2;
            // one bit alone leaves the flag false.
            it.paperNearEmpty = (BitFlags(data[2]).contains(BitFlags.bit0)
                    && BitFlags(data[2]).contains(BitFlags.bit1))
            it.paperEmpty = (BitFlags(data[2]).contains(BitFlags.bit2)
                    && BitFlags(data[2]).contains(BitFlags.bit3))
        }

        return printerStatus
    }

    private fun parseAt(data: List<Byte>, length: Int, start: Int): ParseResult {
        if (length <= start) { return ParseResult(ParseState.Incomplete) }

        if (!isValidHeader(data[start])) { return ParseResult(ParseState.Failure) }

        val statusLength = 4

        val end = start + statusLength

        // A valid header without three following bytes waits for more data instead of failing; for
        // example, start 2 with length 5.
        if ((start + statusLength) > length) { return ParseResult(ParseState.Incomplete) }

        val subset = data.subList(start, end)

        for (i in 1..(statusLength - 1)) {
            if (!isValidByte(subset[i])) { return ParseResult(ParseState.Failure) }
        }

        parsedStatus = parseStatus(subset)

        return ParseResult(ParseState.Success, Range(start, end))
    }

    private fun isValidHeader(value: Byte): Boolean {
        return (
                !BitFlags(value).contains(BitFlags.bit0)
                        && !BitFlags(value).contains(BitFlags.bit1)
                        && BitFlags(value).contains(BitFlags.bit4)
                        && !BitFlags(value).contains(BitFlags.bit7)
                )
    }

    private fun isValidByte(value: Byte): Boolean {
        return (!BitFlags(value).contains(BitFlags.bit4) && !BitFlags(value).contains(BitFlags.bit7))
    }

    override fun parse(data: List<Byte>, length: Int): ParseResult {
        var result: ParseResult
        var i = 0

        if (length > 0) {
            do {
                result = parseAt(data, length, i++)

                // A Success or Incomplete at any offset ends the scan. On Failure the next offset
                // is tried, unless shouldStop returns true. For example, with a bad byte at 0 and
                // a valid block at 1..4 of six bytes, the result is Success with Range(1, 5).
                if (shouldStop() || result.state != ParseState.Failure) return result

            } while (i < length)
        }

        // Reached when length is zero or every offset failed.
        return ParseResult(ParseState.Incomplete)
    }

    abstract fun shouldStop(): Boolean
}
