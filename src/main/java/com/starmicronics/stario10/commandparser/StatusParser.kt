/*
 * Builds a printer status from one reply byte per status parameter, for parameters 1 to 4 in that
 * order. The buffer sends an init sequence and then one status request per parameter. parse
 * expects the replies at the start of the data and checks each byte. It folds each byte into a
 * single StarPrinterStatus, created on the first byte and updated in place after that. status
 * throws IllegalStateException until a byte has been applied.
 */
package com.starmicronics.stario10.commandparser

import android.util.Range
import com.starmicronics.stario10.StarPrinterStatus
import com.starmicronics.stario10.command.InitCommandSet
import com.starmicronics.stario10.command.StatusCommandSet
import com.starmicronics.stario10.util.BitFlags

internal class StatusParser: CommandParser {
    private var statusValue: StarPrinterStatus? = null
    val status: StarPrinterStatus
        get() = this.statusValue ?: throw IllegalStateException("Parse is not succeeded.")
    private fun setStatus(value: StarPrinterStatus?) {
        this.statusValue = value
    }

    override fun parse(data: List<Byte>, length: Int): ParseResult {
        if (length == 0) {
            return ParseResult(ParseState.Incomplete)
        }

        for ((index, parameterId) in parameterIds.withIndex()) {
            // Bytes already read stay applied: with 2 bytes, parameters 1 and 2 update the status
            // before Incomplete is returned.
            if (length - 1 < index) {
                return ParseResult(ParseState.Incomplete)
            }

            if (!Companion.isValid(data[index])) {
                return ParseResult(ParseState.Failure)
            }

            var status = statusValue ?: StarPrinterStatus()
            setStatus(applyStatusByte(status, parameterId, data[index]))
        }
        return ParseResult(ParseState.Success, Range(0, parameterIds.size))
    }

    override val buffer: List<Byte> get() {
        val prefix: ArrayList<Byte> = arrayListOf()
        prefix.addAll(InitCommandSet.create().toList())
        parameterIds.forEach {
            prefix.addAll(StatusCommandSet.create(it).toList())
        }
        return prefix
    }

    private fun applyStatusByte(status: StarPrinterStatus, nParameter: Byte, data: Byte): StarPrinterStatus {
        // Each parameter fills different fields. Parameter 3 runs after parameter 2, so its bit 5
        // has the final say on unrecoverableError.
        when(nParameter) {
            1.toByte() -> {
                status.drawerOpenCloseSignal =
                    BitFlags(data).contains(BitFlags.bit2)
                status.hasError =
                    BitFlags(data).contains(BitFlags.bit3)
            }
            2.toByte() -> {
                status.coverOpen =
                    BitFlags(data).contains(BitFlags.bit2)
                status.detailInternal.unrecoverableError =
                    BitFlags(data).contains(BitFlags.bit6)
            }
            3.toByte() -> {
                status.detailInternal.paperSeparatorError =
                    BitFlags(data).contains(BitFlags.bit2)
                status.detailInternal.cutterError =
                    BitFlags(data).contains(BitFlags.bit3)
                status.detailInternal.unrecoverableError =
                    BitFlags(data).contains(BitFlags.bit5)
            }
            4.toByte() -> {
                status.paperNearEmpty =
                    BitFlags(data).contains(BitFlags.bit3)
                status.paperEmpty =
                    BitFlags(data).contains(BitFlags.bit6)
            }
        }
        return status
    }

    companion object {
        private val parameterIds = arrayOf<Byte>(1, 2, 3, 4).toList()

        /**
         * A reply byte is accepted only with bit 0 clear, bit 4 set and bit 7 clear. For example,
         * 0x10 passes and 0x11 fails.
         */
        internal fun isValid(value: Byte): Boolean {
            return (!BitFlags(value).contains(BitFlags.bit0)
                    && BitFlags(value).contains(BitFlags.bit4)
                    && (!BitFlags(value).contains(BitFlags.bit7)))
        }
    }
}
