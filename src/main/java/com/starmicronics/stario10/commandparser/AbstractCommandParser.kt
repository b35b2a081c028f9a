/*
 * Decodes a printer status packet, and an optional trailing data payload, from a byte list in
 * which the first count bytes are valid. parse tries parseAt at offset 0. While the subclass's
 * isComplete() is false, it moves one byte forward after each Failure until a packet decodes or
 * the bytes run out. A successful parseAt stores a StarPrinterStatus built by parseStatus, and the
 * payload bytes, in private fields that getStatus and getParsedData then return. Calling either
 * getter before a successful parse throws IllegalStateException.
 */
package com.starmicronics.stario10.commandparser

import android.util.Range
import com.starmicronics.stario10.DrawerOpenedMethod
import com.starmicronics.stario10.StarPrinterStatus
import com.starmicronics.stario10.util.BitFlags
import java.math.BigInteger

/**
 * Subclasses only supply isComplete(), which decides whether a failed decode at one offset ends
 * parsing or lets parse retry at the next byte.
 */
internal abstract class AbstractCommandParser : CommandParser {
    /**
     * Both fields stay null until parseAt succeeds once, and later successes overwrite them;
     * Failure and Incomplete results leave them unchanged.
     */
    private var status: StarPrinterStatus? = null
    private var parsedData: List<Byte>? = null

    /**
     * No method in this class reads or writes this property.
     */
    override var buffer: List<Byte> = emptyList()

    /**
     * Packs bits 6 and 5 into result bits 4 and 3, and bits 3 to 1 into bits 2 to 0, giving 0 to
     * 31; bits 4 and 0 are skipped because isStatusByte fixes them. Example: 0x23 has bits 5, 1
     * and 0 set, so the length is 8 + 1 = 9.
     */
    private fun getPacketLength(byte: Byte): Int {
        val bit6 = BitFlags(byte).intersect(BitFlags.bit6).bits shr 2
        val bit5 = BitFlags(byte).intersect(BitFlags.bit5).bits shr 2
        val bit3 = BitFlags(byte).intersect(BitFlags.bit3).bits shr 1
        val bit2 = BitFlags(byte).intersect(BitFlags.bit2).bits shr 1
        val bit1 = BitFlags(byte).intersect(BitFlags.bit1).bits shr 1

        return bit6 or bit5 or bit3 or bit2 or bit1
    }

    private fun parseStatus(data: List<Byte>): StarPrinterStatus {
        val status = StarPrinterStatus()

        // Uses the same packing as getPacketLength but without bit 6, so the version is 0 to 15.
        val byte1ProtocolVersion =
            ((BitFlags(data[1]).intersect(BitFlags.bit5).bits shr 2)
                    or (BitFlags(data[1]).intersect(BitFlags.bit3).bits shr 1)
                    or (BitFlags(data[1]).intersect(BitFlags.bit2).bits shr 1)
                    or (BitFlags(data[1]).intersect(BitFlags.bit1).bits shr 1))
        status.detailInternal.version = byte1ProtocolVersion

        // Each block reads a byte only when the packet is long enough to hold it, so a shorter
        // packet leaves the remaining fields at the defaults of a new StarPrinterStatus. data[1]
        // needs no check because parseAt rejects lengths below 2. Bytes 8 and 13 are never read.
        if (3 <= data.size) {
            status.coverOpen = BitFlags(data[2]).contains(BitFlags.bit5)
            status.hasError = BitFlags(data[2]).contains(BitFlags.bit3)
            status.drawerOpenCloseSignal = BitFlags(data[2]).contains(BitFlags.bit2)
        }

        if (4 <= data.size) {
            status.detailInternal.printHeadOverTemperature =
                BitFlags(data[3]).contains(BitFlags.bit6)
            status.detailInternal.unrecoverableError = BitFlags(data[3]).contains(BitFlags.bit5)
            status.detailInternal.cutterError = BitFlags(data[3]).contains(BitFlags.bit3)
            status.detailInternal.printHeadThermistorError =
                BitFlags(data[3]).contains(BitFlags.bit2)
        }

        if (5 <= data.size) {
            status.detailInternal.receiveBufferOverflow =
                BitFlags(data[4]).contains(BitFlags.bit6)
            status.detailInternal.paperSeparatorError = BitFlags(data[4]).contains(BitFlags.bit3)
            status.detailInternal.paperJamError = BitFlags(data[4]).contains(BitFlags.bit2)
        }

        if (6 <= data.size) {
            status.detailInternal.rollPositionError =
                BitFlags(data[5]).contains(BitFlags.bit5)
            status.paperEmpty = BitFlags(data[5]).contains(BitFlags.bit3)
            // Either of two bits marks near-empty.
            status.paperNearEmpty = BitFlags(data[5]).contains(BitFlags.bit2) ||
                    BitFlags(data[5]).contains(BitFlags.bit1)
        }

        if (7 <= data.size) {
            status.detailInternal.paperPresent = BitFlags(data[6]).contains(BitFlags.bit1)
        }

        if (8 <= data.size) {
            // A five-bit value, packed like the packet length, from 0 to 31.
            val byte7JtcCount =
                ((BitFlags(data[7]).intersect(BitFlags.bit6).bits shr 2)
                        or (BitFlags(data[7]).intersect(BitFlags.bit5).bits shr 2)
                        or (BitFlags(data[7]).intersect(BitFlags.bit3).bits shr 1)
                        or (BitFlags(data[7]).intersect(BitFlags.bit2).bits shr 1)
                        or (BitFlags(data[7]).intersect(BitFlags.bit1).bits shr 1))
            status.detailInternal.etbCounter = byte7JtcCount
        }

        if (10 <= data.size) {
            status.detailInternal.boardOverTemperature =
                BitFlags(data[9]).contains(BitFlags.bit6)
            status.detailInternal.drawerOpenError = BitFlags(data[9]).contains(BitFlags.bit5)
            status.detailInternal.flashAccessError = BitFlags(data[9]).contains(BitFlags.bit3)
            status.detailInternal.eepromAccessError = BitFlags(data[9]).contains(BitFlags.bit2)
            status.detailInternal.sramAccessError = BitFlags(data[9]).contains(BitFlags.bit1)
        }

        if (11 <= data.size) {
            status.detailInternal.boardThermistorError =
                BitFlags(data[10]).contains(BitFlags.bit6)
            status.detailInternal.sensorAdjustmentError =
                BitFlags(data[10]).contains(BitFlags.bit5)
            status.detailInternal.printUnitOpen = BitFlags(data[10]).contains(BitFlags.bit3)
        }

        if (12 <= data.size) {
            val byte11InterfaceFlag =
                ((BitFlags(data[11]).intersect(BitFlags.bit5).bits shr 2)
                        or (BitFlags(data[11]).intersect(BitFlags.bit3).bits shr 1)
                        or (BitFlags(data[11]).intersect(BitFlags.bit2).bits shr 1)
                        or (BitFlags(data[11]).intersect(BitFlags.bit1).bits shr 1))
            status.detailInternal.connectedInterface = byte11InterfaceFlag
        }

        if (13 <= data.size) {
            // The bit is shifted down to position 0 and compared with 1; a clear bit means ByHand.
            status.detailInternal.drawer1OpenedMethod =
                if ((BitFlags(data[12]).intersect(BitFlags.bit6).bits shr 6) == 1) DrawerOpenedMethod.ByCommand
                else DrawerOpenedMethod.ByHand
            status.detailInternal.drawer1OpenCloseSignal =
                BitFlags(data[12]).contains(BitFlags.bit5)
            status.detailInternal.drawer2OpenedMethod =
                if ((BitFlags(data[12]).intersect(BitFlags.bit3).bits shr 3) == 1) DrawerOpenedMethod.ByCommand
                else DrawerOpenedMethod.ByHand
            status.detailInternal.drawer2OpenCloseSignal =
                BitFlags(data[12]).contains(BitFlags.bit2)
        }

        if (15 <= data.size) {
            status.detailInternal.externalDevice1Connected =
                BitFlags(data[14]).contains(BitFlags.bit6)
            status.detailInternal.externalDevice2Connected =
                BitFlags(data[14]).contains(BitFlags.bit5)
        }

        if (16 <= data.size) {
            status.detailInternal.partsReplacementNotification =
                BitFlags(data[15]).contains(BitFlags.bit6)
            status.detailInternal.cleaningNotification =
                BitFlags(data[15]).contains(BitFlags.bit5)
            // Three bits give a width code from 0 to 7.
            status.detailInternal.detectedPaperWidth =
                (BitFlags(data[15]).intersect(BitFlags.bit3).bits shr 1) or
                        (BitFlags(data[15]).intersect(BitFlags.bit2).bits shr 1) or
                        (BitFlags(data[15]).intersect(BitFlags.bit1).bits shr 1)
        }

        return status
    }

    /**
     * Returns Incomplete when more bytes could still complete the packet, and Failure when the
     * bytes at startIndex cannot be a packet. Bytes from count onward are treated as absent even
     * if data is longer.
     */
    private fun parseAt(data: List<Byte>, count: Int, startIndex: Int): ParseResult {
        if (count <= startIndex) {
            return ParseResult(ParseState.Incomplete)
        }

        val byte0 = data[startIndex]

        if (!isStatusByte(byte0)) {
            return ParseResult(ParseState.Failure)
        }

        val packetLength = getPacketLength(byte0)

        // A packet must hold at least the header byte and byte 1, which parseStatus and the
        // data-part check both read.
        if (packetLength < 2) {
            return ParseResult(ParseState.Failure)
        }

        // The reported range ends after the data part when one is present.
        var resultLength = startIndex + packetLength

        // endIndex is exclusive: a packet of length 9 at offset 2 spans indices 2 to 10.
        val endIndex = startIndex + packetLength

        if (count < endIndex) {
            return ParseResult(ParseState.Incomplete)
        }

        // Bit 7 of byte 1 announces a data part: a two-byte length right after the packet, then
        // that many bytes.
        if (BitFlags(data[startIndex + 1]).contains(BitFlags.bit7)) {
            val dataPartLength = endIndex + 2

            if (count < dataPartLength) {
                return ParseResult(ParseState.Incomplete)
            }

            // The two bytes are read as a signed big-endian number, so 0x00 0x05 gives 5, while
            // any first byte of 0x80 or more gives a negative length, which is rejected below.
            val dataLength = BigInteger(data.toByteArray().copyOfRange(endIndex, dataPartLength)).toInt()

            if (dataLength < 0) {
                return ParseResult(ParseState.Failure)
            }

            val dataPartEndIndex = dataPartLength + dataLength
            // The success range then covers the whole data part, not just the status packet.
            resultLength = dataPartEndIndex

            // With an empty data part, no marker is searched for and no payload is stored.
            if (0 == dataLength) {
                // do nothing
            } else if (count < dataPartEndIndex) {
                return ParseResult(ParseState.Incomplete)
            } else {
                var dataSectionStartIndex = -1

                // Search starts at dataPartLength + 1.
                var index = endIndex + 3
                while (index + 1 < dataPartEndIndex) {
                    // Looks for the ':B' marker; it is followed by a two-byte length and the data.
                    if (data[index].toInt() == 0x3a) {
                        if (data[index + 1].toInt() == 0x42) {
                            // dataSectionStartIndex points at the second marker byte; the length
                            // field is the two bytes after it.
                            dataSectionStartIndex = index + 1
                            break
                        }
                    }

                    index++
                }

                if (dataSectionStartIndex == -1) {
                    return ParseResult(ParseState.Failure)
                }

                // The exclusive end of the two-byte payload length, which is also where the
                // payload starts.
                val toSubList = dataSectionStartIndex + 3

                if (dataPartEndIndex < toSubList) {
                    return ParseResult(ParseState.Failure)
                }

                // Read as a signed big-endian number, like the data-part length.
                val toByteArray = data.toByteArray().copyOfRange(dataSectionStartIndex + 1, toSubList)

                val length = BigInteger(toByteArray).toInt()

                // The payload must fit between its length field and the end of the data part;
                // bytes after the payload are not returned.
                if (length < 0 || dataPartEndIndex - toSubList < length) {
                    return ParseResult(ParseState.Failure)
                }

                setParsedData(data.slice(toSubList..<(toSubList + length)))
            }
        }

        // The status is built only from the packet bytes, never from the data part.
        setStatus(parseStatus(data.toByteArray().copyOfRange(startIndex, endIndex).toList()))

        // Set to empty only when no payload has been stored yet, so getParsedData does not throw
        // after a success.
        if (parsedData == null) {
            setParsedData(emptyList())
        }

        // The range starts at 0, not at startIndex, so it also spans any bytes parse skipped
        // before the packet. Example: a packet of length 9 found at offset 2 gives Range(0, 11).
        return ParseResult(ParseState.Success, Range(0, resultLength))
    }


    /**
     * parse checks this after each attempt; when it is true, a Failure is returned at once instead
     * of scanning further.
     */
    abstract fun isComplete(): Boolean

    private fun setStatus(status: StarPrinterStatus) {
        this.status = status
    }

    private fun setParsedData(parsedData: List<Byte>) {
        this.parsedData = parsedData
    }

    /**
     * A header byte must have bit 0 set and bits 4 and 7 clear; for example, 0x23 qualifies and
     * 0x13 does not.
     */
    private fun isStatusByte(byte0: Byte): Boolean {
        return BitFlags(byte0).contains(BitFlags.bit0) &&
                !BitFlags(byte0).contains(BitFlags.bit4) &&
                !BitFlags(byte0).contains(BitFlags.bit7)
    }

    /**
     * An Incomplete result at any offset is returned at once, so a partial packet ends the scan.
     * Example: with isComplete() false and a first byte of 0x00, offset 0 fails and the scan moves
     * to offset 1; if every offset up to count - 1 fails, the result is Incomplete, not Failure.
     */
    override fun parse(data: List<Byte>, count: Int): ParseResult {
        if (count <= 0) {
            return ParseResult(ParseState.Incomplete)
        }

        var startAt = 0

        while (true) {
            val result = parseAt(data, count, startAt)

            if (!isComplete() && result.state == ParseState.Failure) {
                startAt++

                if (startAt < count) {
                    continue
                }

                return ParseResult(ParseState.Incomplete)
            }

            return result
        }
    }

    /**
     * Returns the payload of the latest packet that carried one, or an empty list.
     */
    fun getParsedData(): List<Byte> {
        checkNotNull(parsedData) { "Parse is not succeeded." }

        return parsedData!!
    }

    fun getStatus(): StarPrinterStatus {
        checkNotNull(status) { "Parse is not succeeded." }

        return status!!
    }
}
