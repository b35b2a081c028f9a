/*
 * Implements a Star-emulation USB port that gets status by parsing whatever bytes are available.
 * queryStatus polls readStatus every 10 ms until a status turns up or the timeout passes. flush
 * reuses readStatus in place of the base behaviour, and print control goes through
 * StarPrinterControl.sendPrinterControl.
 */
package com.starmicronics.stario10.printerport

import com.starmicronics.stario10.StarIO10CommunicationException
import com.starmicronics.stario10.StarPrinterStatus
import com.starmicronics.stario10.commandparser.AbstractCommandParser
import com.starmicronics.stario10.commandparser.ParseState
import com.starmicronics.stario10.commandparser.UnconfirmedParser
import com.starmicronics.stario10.log.Logger
import com.starmicronics.stario10.printercontrol.StarPrinterControl
import com.starmicronics.stario10.rawport.UsbRawPort
import com.starmicronics.stario10.util.Stopwatch

internal class UsbStarPort(rawPort: UsbRawPort) : AbstractPrinterPort(rawPort) {

    /**
     * Unlike the base readBytes, this loop stops as soon as elapsed time equals the timeout. A
     * status still null at that point is logged and thrown as a communication timeout.
     */
    override fun queryStatus(timeout: Int): StarPrinterStatus {
        val stopwatch = Stopwatch().start()
        var status: StarPrinterStatus? = null

        while (true) {
            status = readStatus()
            if (status != null) break

            if (timeout <= stopwatch.getElapsedMillis()) {
                break
            }

            Thread.sleep(10)
        }

        if (status == null) {
            val exception = StarIO10CommunicationException("Request timed out.")
            Logger.createEntry(this).info { Logger.formatError(exception) }
            throw exception
        }
        return status
    }

    // Drains pending data; stops once a read was fully consumed by one status and at least two statuses were seen.
    private fun readStatus(): StarPrinterStatus? {
        // Each pass uses a fresh UnconfirmedParser on up to 1024 bytes. For example, a read of 10
        // bytes fully parsed as one status leaves the counter at 1, so the loop reads again. If
        // that read returns nothing, the loop ends and the status from the first pass is returned.
        var fetchedSize = 0
        var status: StarPrinterStatus? = null
        var detectedStatusCounter = 0
        do {
            val statusParser: AbstractCommandParser = UnconfirmedParser()
            val availableBytes = readAvailable(1024)
            val parseResult = statusParser.parse(availableBytes, availableBytes.size)

            fetchedSize = parseResult.parseRange.upper - parseResult.parseRange.lower

            if (parseResult.state == ParseState.Success) {
                detectedStatusCounter++
                status = statusParser.parsedStatus
            }

        } while (
            0 < availableBytes.size &&
            (fetchedSize != availableBytes.size || 2 > detectedStatusCounter)
        )

        return status
    }

    override fun flush() {
        readStatus()
    }

    private fun sendControl(control: Int) {
        StarPrinterControl(this).sendPrinterControl(control)
    }

    override fun sendPrintControl(control: Int) = sendControl(control)

    override fun queryStatusDetailed(timeout: Int): StarPrinterStatus = queryStatus(timeout)
}
