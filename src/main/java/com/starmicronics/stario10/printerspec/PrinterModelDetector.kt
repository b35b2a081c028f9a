/*
 * Works out the printer model and emulation over a Bluetooth port by probing how the printer
 * answers. It first writes two Ready status requests and reads the reply byte by byte. Two
 * confirmed replies, or one followed by two single-byte statuses, lead to a version query whose
 * title picks the model and whose emulation comes from that model. A legacy status byte or a valid
 * status header leads instead to a handshake, whose reply length and bits choose between EscPos
 * and EscPosMobile before the matching version parser runs. A bad version response yields Unknown
 * for both, and running out of time throws StarIO10CommunicationException after logging it.
 */
package com.starmicronics.stario10.printerspec

import com.starmicronics.stario10.StarIO10BadResponseException
import com.starmicronics.stario10.StarIO10CommunicationException
import com.starmicronics.stario10.StarPrinterEmulation
import com.starmicronics.stario10.StarPrinterModel
import com.starmicronics.stario10.command.StatusCommandSet
import com.starmicronics.stario10.commandparser.AbstractCommandParser
import com.starmicronics.stario10.commandparser.ConfirmedParser
import com.starmicronics.stario10.commandparser.ParseResult
import com.starmicronics.stario10.commandparser.ParseState
import com.starmicronics.stario10.commandparser.SingleByteStatusParser
import com.starmicronics.stario10.commandparser.StatusByteParser
import com.starmicronics.stario10.commandparser.StatusParser
import com.starmicronics.stario10.commandparser.TextFieldParser
import com.starmicronics.stario10.commandparser.VersionParser
import com.starmicronics.stario10.commandparser.VersionParser2
import com.starmicronics.stario10.log.Logger
import com.starmicronics.stario10.rawport.BluetoothRawPort
import com.starmicronics.stario10.rawport.RawPort
import com.starmicronics.stario10.util.BitFlags
import com.starmicronics.stario10.util.PortIo
import com.starmicronics.stario10.util.Stopwatch

internal class PrinterModelDetector(
    override val port: BluetoothRawPort
) : AbstractPrinterSpec(port) {

    override fun detectModel(timeout: Int) {
        // Each step gets the time the earlier ones left; with timeout 10000 and a 2500 ms probe,
        // the second step gets 7500.
        val timer = Stopwatch().also { it.start() }

        val info = if (checkReadyResponse(port, timeout)) {
            detectEscPosModel(port, timeout - timer.getElapsedMillis().toInt())
        } else {
            detectByHandshake(port, timeout - timer.getElapsedMillis().toInt())
        }

        // Both fields are set together from the chosen path, replacing the Unknown defaults.
        model = info.first
        emulation = info.second
    }

    private fun detectByHandshake(
        port: RawPort,
        timeout: Int
    ): Pair<StarPrinterModel, StarPrinterEmulation> {
        val stopwatch = Stopwatch()
        stopwatch.startIfIdle()

        port.close()

        val commands = mutableListOf<Byte>()
        commands.addAll(StatusCommandSet.StatusByteCommandSet.handshake().toList())
        commands.addAll(StatusCommandSet.Transmit.encode(0x03).toList())
        commands.addAll(StatusCommandSet.Transmit.encode(0x02).toList())
        commands.addAll(StatusCommandSet.StatusByteCommandSet.terminator().toList())

        port.write2(commands, timeout)

        val received = mutableListOf<Byte>()

        // The reply length and bits tell the emulation apart.
        var emulation = StarPrinterEmulation.Unknown
        while (true) {
            // One byte is requested per pass so that the reply length can be checked after each
            // byte.
            val available = port.readWithTimeout(1, timeout - stopwatch.getElapsedMillis().toInt())
            received.addAll(available)

            // Two bytes with bit5 set in both mean EscPosMobile; otherwise reading goes on and a
            // third byte means EscPos whatever its bits, so a two-byte reply lacking bit5 in
            // either byte is taken as the start of a three-byte one.
            if (received.size == 2
                && BitFlags(received[0]).contains(BitFlags.bit5)
                && BitFlags(received[1]).contains(BitFlags.bit5)
            ) {
                emulation = StarPrinterEmulation.EscPosMobile
                break
            } else if (received.size == 3) {
                emulation = StarPrinterEmulation.EscPos
                break
            }

            // The comparison is strict: with timeout 3000 the error comes at 3001 ms elapsed, not
            // at 3000.
            if (timeout < stopwatch.getElapsedMillis()) {
                val e = StarIO10CommunicationException("Request timed out.")
                Logger.createEntry(this).info { Logger.formatError(e) }
                throw e
            }
        }

        // Only the two emulations set by the loop reach this point, and each picks its own version
        // parser.
        val parser: TextFieldParser = when (emulation) {
            StarPrinterEmulation.EscPos -> VersionParser()
            StarPrinterEmulation.EscPosMobile -> VersionParser2()
            else -> throw IllegalStateException("Unexpected emulation.")
        }

        try {
            PortIo.exchange(port, parser, timeout - stopwatch.getElapsedMillis().toInt())
        } catch (e: StarIO10BadResponseException) {
            // A malformed version reply is reported as Unknown model and emulation instead of
            // being thrown.
            return Pair(StarPrinterModel.Unknown, StarPrinterEmulation.Unknown)
        }

        // The model comes from the version title, while the emulation stays the one the handshake
        // measured.
        val model = PrinterModelInfo.info.modelForName(parser.title)
        return Pair(model, emulation)
    }

    private fun detectEscPosModel(
        port: RawPort,
        timeout: Int
    ): Pair<StarPrinterModel, StarPrinterEmulation> {
        val parser: TextFieldParser = VersionParser()

        try {
            PortIo.exchange(port, parser, timeout)
        } catch (e: StarIO10BadResponseException) {
            return Pair(StarPrinterModel.Unknown, StarPrinterEmulation.Unknown)
        }

        // On this path the emulation is read from the matched model instead of being measured.
        val model = PrinterModelInfo.info.modelForName(parser.title)
        val emulation = model.emulation

        return Pair(model, emulation)
    }

    private fun checkReadyResponse(port: RawPort, timeout: Int): Boolean {
        val stopwatch = Stopwatch()
        stopwatch.startIfIdle()

        port.close()

        // ConfirmedParser collects multi-byte replies in parserInput, SingleByteStatusParser
        // checks single bytes once one confirmed reply has arrived, and StatusByteParser
        // recognises a legacy status byte.
        val parser: AbstractCommandParser = ConfirmedParser()
        val secondParser: AbstractCommandParser = SingleByteStatusParser()
        val legacyParser = StatusByteParser()

        // count tallies confirmed replies, and secondCount tallies single-byte statuses seen after
        // the first confirmed reply.
        var count = 0
        var secondCount = 0
        val parserInput = mutableListOf<Byte>()
        val command = mutableListOf<Byte>()
        // Two status requests are sent, so the probe succeeds when either count or secondCount
        // reaches 2.
        command.addAll(StatusCommandSet.Ready.statusRequest().toList())
        command.addAll(StatusCommandSet.Ready.statusRequest().toList())
        command.addAll(StatusCommandSet.StatusByteCommandSet.terminator().toList())

        port.write2(command, timeout - stopwatch.getElapsedMillis().toInt())

        while (true) {
            val response = port.readWithTimeout(1, timeout - stopwatch.getElapsedMillis().toInt())

            // After the first confirmed reply, each byte is tried as a single-byte status before
            // it goes to the confirmed parser.
            if (count >= 1
                && secondParser.parse(response, response.size).state == ParseState.Success
            ) {
                secondCount++
                if (secondCount == 2) {
                    break
                }
                continue
            } else {
                parserInput.addAll(response)
                val result: ParseResult = parser.parse(parserInput, parserInput.size)
                // On success the collected bytes are discarded so the next reply starts fresh;
                // Incomplete keeps them and reads again.
                if (result.state == ParseState.Success) {
                    count++
                    if (count == 2) {
                        return true
                    }
                    parserInput.clear()
                    continue
                } else if (result.state == ParseState.Incomplete) {
                    continue
                }

                // A failed parse drops what was collected, and then the single byte decides: a
                // legacy status byte or a valid status header sends detection down the handshake
                // path.
                parserInput.clear()

                if (legacyParser.parse(response, response.size).state == ParseState.Success
                    || StatusParser.validator.isValidHeader(response[0])
                ) {
                    return false
                }
            }

            // Only a byte that is neither accepted nor recognised reaches this check; the other
            // branches continue or return first.
            if (timeout < stopwatch.getElapsedMillis()) {
                val e = StarIO10CommunicationException("Request timed out.")
                Logger.createEntry(this).info { Logger.formatError(e) }
                throw e
            }
        }

        // Reached after two single-byte statuses end the loop.
        return true
    }
}
