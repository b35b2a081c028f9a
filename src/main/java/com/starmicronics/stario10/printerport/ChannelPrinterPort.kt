/*
 * Printer port for a USB raw connection. A status query flushes, sends one Ready status request
 * and lets PortIo.exchange feed the reply to an UnconfirmedParser within the whole timeout, then
 * returns the parsed status. The detailed query returns the same result, and print control
 * settings are run through PortControl.
 */
package com.starmicronics.stario10.printerport

import com.starmicronics.stario10.StarPrinterStatus
import com.starmicronics.stario10.command.StatusCommandSet
import com.starmicronics.stario10.commandparser.AbstractCommandParser
import com.starmicronics.stario10.commandparser.UnconfirmedParser
import com.starmicronics.stario10.printercontrol.PortControl
import com.starmicronics.stario10.rawport.UsbRawPort
import com.starmicronics.stario10.util.PortIo

internal open class ChannelPrinterPort(
    override val rawPort: UsbRawPort
) : AbstractPrinterPort(rawPort) {

    override fun sendPrintControl(setting: Int) {
        sendPrinterControl(setting)
    }

    override fun queryStatus(timeout: Int): StarPrinterStatus {
        flush()

        val parser: AbstractCommandParser = UnconfirmedParser()
        parser.setCommands(StatusCommandSet.Ready.statusRequest().toList())

        // The caller's full timeout is passed as is, since no other step here is timed.
        PortIo.exchange(rawPort, parser, timeout)

        return parser.status()
    }

    override fun queryStatusDetailed(timeout: Int): StarPrinterStatus {
        return queryStatus(timeout)
    }

    private fun sendPrinterControl(setting: Int) {
        val control = PortControl(this)
        control.execute(setting)
    }
}
