/*
 * Serves status queries and byte reads for a LAN printer connection, holding incoming bytes in two
 * ring buffers. Each read first pulls everything the raw port has into inputBuffer and cuts it
 * into complete status replies, using a fresh UnconfirmedParser for each candidate. It then serves
 * those replies from outputBuffer, and bytes that do not yet form a reply stay in inputBuffer for
 * the next read. queryStatus either exchanges a status request on the main connection or, when
 * isGetStatusViaTcp9100 is false, uses a short-lived second connection and then writes one NULL
 * code on the main connection.
 */
package com.starmicronics.stario10.printerport

import android.util.Range
import com.starmicronics.stario10.StarIO10Exception
import com.starmicronics.stario10.StarPrinterStatus
import com.starmicronics.stario10.command.StatusCommandSet
import com.starmicronics.stario10.commandparser.AbstractCommandParser
import com.starmicronics.stario10.commandparser.ParseState
import com.starmicronics.stario10.commandparser.UnconfirmedParser
import com.starmicronics.stario10.printercontrol.PortControl
import com.starmicronics.stario10.rawport.LanRawPort
import com.starmicronics.stario10.util.ControlCode
import com.starmicronics.stario10.util.PortIo
import com.starmicronics.stario10.util.RingBuffer
import com.starmicronics.stario10.util.Stopwatch

internal class BufferedStatusPort(
    override val rawPort: LanRawPort,
    private val isGetStatusViaTcp9100: Boolean
) : AbstractPrinterPort(rawPort) {

    /**
     * Raw bytes read from the port that are not yet matched to a complete reply or dropped;
     * pumpResponses removes bytes only from its front.
     */
    private val inputBuffer = RingBuffer<Byte>()
    /**
     * Complete replies waiting to be handed out by readAvailable and the readBytes overloads.
     */
    private val outputBuffer = RingBuffer<Byte>()

    override fun sendPrintControl(setting: Int) {
        sendPrinterControl(setting)
    }

    override fun queryStatus(timeout: Int): StarPrinterStatus {
        // Every timed call below gets the time left, timeout minus elapsed milliseconds; with
        // timeout 5000 and 1200 ms spent, 3800 is passed on.
        val stopwatch = Stopwatch()
        stopwatch.startIfIdle()

        flush()

        val parser: AbstractCommandParser = UnconfirmedParser()
        if (isGetStatusViaTcp9100) {
            parser.setCommands(StatusCommandSet.Ready.statusRequest().toList())

            PortIo.exchange(rawPort, parser, timeout - stopwatch.getElapsedMillis().toInt())
        } else {
            // Query the status over a separate connection on port 9101, retrying until the timeout runs out.
            while (true) {
                try {
                    // Each attempt makes a new connection that shares the main port's identifier
                    // and attachment.
                    val port = LanRawPort(rawPort.getIdentifier(), 9101)
                    try {
                        port.attach(rawPort.getAttachment())

                        port.open(timeout - stopwatch.getElapsedMillis().toInt())

                        parser.setCommands(StatusCommandSet.ModelQuery.commands().toList())
                        PortIo.exchange(port, parser, timeout - stopwatch.getElapsedMillis().toInt())
                    } finally {
                        // clearBuffer closes the connection.
                        if (port.isOpen) port.clearBuffer()
                    }
                } catch (ex: StarIO10Exception) {
                    // Retries go on while the time left is zero or more, spaced 100 ms apart; only
                    // a negative remainder rethrows the last error.
                    if (timeout - stopwatch.getElapsedMillis().toInt() < 0) {
                        throw ex
                    }
                    Thread.sleep(100)
                    continue
                }

                // Reached only after a successful exchange on the second connection.
                rawPort.write2(
                    listOf(ControlCode.NULL.code),
                    timeout - stopwatch.getElapsedMillis().toInt()
                )
                break
            }
        }

        return parser.status()
    }

    override fun queryStatusDetailed(timeout: Int): StarPrinterStatus {
        return queryStatus(timeout)
    }

    /**
     * Clearing both buffers keeps bytes received before the clear from being served after it.
     */
    override fun clearBuffer() {
        super.clearBuffer()
        inputBuffer.clear()
        outputBuffer.clear()
    }

    /**
     * All three reads call pumpResponses first, so they see every complete reply received so far;
     * they differ only in which RingBuffer operation reads outputBuffer (take, peek or takeRange).
     */
    override fun readAvailable(size: Int): List<Byte> {
        pumpResponses()
        return outputBuffer.take(size).toList()
    }

    override fun readBytes(size: Int): List<Byte> {
        pumpResponses()
        return outputBuffer.peek(size).toList()
    }

    override fun readBytes(range: Range<Int>): List<Byte> {
        pumpResponses()
        return outputBuffer.takeRange(range).toList()
    }

    // Drains the raw port, then moves each complete status reply into the output buffer.
    private fun pumpResponses() {
        while (true) {
            // Reads chunks of up to 1024 bytes until the port returns nothing, so a reply longer
            // than one chunk is gathered before parsing starts.
            val bytes = super.readAvailable(1024)
            if (bytes.isEmpty()) {
                break
            }

            inputBuffer.addAll(bytes)
        }

        // The snapshot is walked one byte at a time, and sequence grows until a fresh parser
        // reports success or failure; each removal comes off the front of inputBuffer, which is
        // where sequence starts.
        val buffer = inputBuffer.peekAll().toByteArray()
        val sequence = mutableListOf<Byte>()

        for (b in buffer) {
            sequence.add(b)

            val parser: AbstractCommandParser = UnconfirmedParser()
            val result = parser.parse(sequence, sequence.size)
            when (result.state) {
                ParseState.Success -> {
                    // Each complete reply goes to the output buffer, and the consumed prefix is
                    // dropped from the input.
                    outputBuffer.addAll(sequence)
                    inputBuffer.removeRange(Range(0, sequence.size))
                    sequence.clear()
                    continue
                }

                ParseState.Failure -> {
                    // A failed sequence is dropped from the candidate and from inputBuffer.
                    inputBuffer.removeRange(Range(0, sequence.size))
                    sequence.clear()
                    continue
                }

                else -> {
                    // Incomplete or other states keep the bytes, and any tail left when the loop
                    // ends stays in inputBuffer for the next call.
                    continue
                }
            }
        }
    }

    private fun sendPrinterControl(setting: Int) {
        // Control settings go through a PortControl built on this port.
        val control = PortControl(this)
        control.execute(setting)
    }
}
