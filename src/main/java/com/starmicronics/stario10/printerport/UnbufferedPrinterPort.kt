/*
 * Printer port for a USB accessory connection that answers both status queries the same way: after
 * a flush, one Ready status request is exchanged within the caller's full timeout and the parsed
 * status is returned.
 */
package com.starmicronics.stario10.printerport

import com.starmicronics.stario10.StarPrinterStatus
import com.starmicronics.stario10.command.StatusCommandSet
import com.starmicronics.stario10.commandparser.AbstractCommandParser
import com.starmicronics.stario10.commandparser.UnconfirmedParser
import com.starmicronics.stario10.rawport.UsbAccessoryPort
import com.starmicronics.stario10.util.PortIo

internal open class UnbufferedPrinterPort(
    override val rawPort: UsbAccessoryPort
) : AbstractPrinterPort(rawPort) {

    /**
     * Print control settings are accepted and ignored on this port.
     */
    override fun sendPrintControl(setting: Int) {}

    override fun queryStatus(timeout: Int): StarPrinterStatus {
        flush()

        val parser: AbstractCommandParser = UnconfirmedParser()
        parser.setCommands(StatusCommandSet.Ready.statusRequest().toList())

        PortIo.exchange(rawPort, parser, timeout)

        return parser.status()
    }

    override fun queryStatusDetailed(timeout: Int): StarPrinterStatus {
        return queryStatus(timeout)
    }
}
