/*
 * Implements a Star-emulation Bluetooth port. Its status query first calls flush, then lets
 * PortIo.parse run an UnconfirmedParser primed with the status command bytes within the timeout.
 * The detailed query is the same as the plain one, and print control is sent as a
 * StarPrinterControl paper cut carrying the given control value.
 */
package com.starmicronics.stario10.printerport

import com.starmicronics.stario10.StarPrinterStatus
import com.starmicronics.stario10.command.StatusCommandSet
import com.starmicronics.stario10.commandparser.AbstractCommandParser
import com.starmicronics.stario10.commandparser.UnconfirmedParser
import com.starmicronics.stario10.printercontrol.StarPrinterControl
import com.starmicronics.stario10.rawport.BluetoothRawPort
import com.starmicronics.stario10.util.PortIo

internal class BluetoothStarPort(override val rawPort: BluetoothRawPort) : AbstractPrinterPort(rawPort) {

    private fun sendControl(control: Int) {
        StarPrinterControl(this).cutPaper(control)
    }

    override fun sendPrintControl(control: Int) = sendControl(control)

    override fun queryStatus(timeout: Int): StarPrinterStatus {
        flush()
        val statusParser: AbstractCommandParser = UnconfirmedParser()

        val statusCommand = StatusCommandSet.StatusCommand
        statusParser.setPattern(statusCommand.bytes.toList())

        PortIo.parse(rawPort, statusParser, timeout)
        return statusParser.parsedStatus
    }

    override fun queryStatusDetailed(timeout: Int): StarPrinterStatus = queryStatus(timeout)
}
