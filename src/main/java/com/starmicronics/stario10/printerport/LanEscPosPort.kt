/*
 * Implements an ESC/POS LAN port that gets its status from a second, short-lived connection to the
 * same printer. queryStatus retries that side connection until it yields a status or the time
 * budget runs out, then writes one NULL byte on the main port. queryStatusDetailed also parses an
 * etbCounter value out of bytes arriving on the main connection, collecting them in a ring buffer
 * kept across calls. clearBuffer empties both that buffer and the raw port.
 */
package com.starmicronics.stario10.printerport

import com.starmicronics.stario10.StarIO10Exception
import com.starmicronics.stario10.StarPrinterStatus
import com.starmicronics.stario10.commandparser.MultiByteStatusParser
import com.starmicronics.stario10.commandparser.ParseState
import com.starmicronics.stario10.commandparser.ValueResponseParser
import com.starmicronics.stario10.printercontrol.EscPosPrinterControl
import com.starmicronics.stario10.rawport.LanRawPort
import com.starmicronics.stario10.util.ControlCode
import com.starmicronics.stario10.util.PortIo
import com.starmicronics.stario10.util.RingBuffer
import com.starmicronics.stario10.util.Stopwatch

internal class LanEscPosPort(override val rawPort: LanRawPort) : AbstractPrinterPort(rawPort) {

    /**
     * Holds main-port bytes not yet consumed by a value parse. They stay here between
     * queryStatusDetailed calls until a parse succeeds and removes its range.
     */
    private val buffer = RingBuffer<Byte>()

    override fun clearBuffer() {
        super.clearBuffer()
        buffer.clear()
    }

    private fun sendControl(control: Int) {
        EscPosPrinterControl(this).cutPaper(control)
    }

    override fun sendPrintControl(control: Int) = sendControl(control)

    override fun queryStatus(timeout: Int): StarPrinterStatus {
        val stopwatch = Stopwatch().start()
        val multiByteStatusParser = MultiByteStatusParser()
        while (true) {
            try {
                // The status is read over a separate connection on port 9101.
                val lanRawPort = LanRawPort(rawPort.identifier, 9101)
                try {
                    lanRawPort.configure(rawPort.sessionKey)
                    lanRawPort.open(timeout - stopwatch.getElapsedMillis().toInt())
                    PortIo.parse(lanRawPort, multiByteStatusParser, timeout - stopwatch.getElapsedMillis().toInt())
                } finally {
                    // clearBuffer closes the connection.
                    if (lanRawPort.isOpen) lanRawPort.clearBuffer()
                }
                break
            } catch (exception: StarIO10Exception) {
                if (timeout - stopwatch.getElapsedMillis().toInt() < 0) {
                    throw exception
                }
                Thread.sleep(100)
            }
        }

        rawPort.write2(listOf(ControlCode.NULL.code), timeout - stopwatch.getElapsedMillis().toInt())
        return multiByteStatusParser.status
    }

    override fun queryStatusDetailed(timeout: Int): StarPrinterStatus {
        val status = queryStatus(timeout)

        val valueResponseParser = ValueResponseParser()
        val available = readAvailable(1024)
        buffer += available
        val parseResult = valueResponseParser.parse(buffer.peekAll().toList(), buffer.available)

        // On any other parse state the collected bytes stay in the buffer, so a later call can
        // complete the value with more data.
        if (parseResult.state == ParseState.Success) {
            status.detailInternal.etbCounter = valueResponseParser.value
            buffer.removeRange(parseResult.parseRange)
        }

        return status
    }
}
