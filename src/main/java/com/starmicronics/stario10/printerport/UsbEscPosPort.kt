/*
 * Implements an ESC/POS USB port that reads status with a fresh StatusWithEtbParser through
 * PortIo.parse and sends print control as an EscPosPrinterControl paper cut.
 */
package com.starmicronics.stario10.printerport

import com.starmicronics.stario10.StarPrinterStatus
import com.starmicronics.stario10.commandparser.StatusWithEtbParser
import com.starmicronics.stario10.printercontrol.EscPosPrinterControl
import com.starmicronics.stario10.rawport.RawPort
import com.starmicronics.stario10.rawport.UsbRawPort
import com.starmicronics.stario10.util.PortIo

internal class UsbEscPosPort(override val rawPort: UsbRawPort) : AbstractPrinterPort(rawPort) {

    /**
     * The port is a parameter, but every call in this class passes rawPort.
     */
    private fun readStatusFrom(port: RawPort, timeout: Int): StarPrinterStatus {
        val statusWithEtbParser = StatusWithEtbParser()
        PortIo.parse(port, statusWithEtbParser, timeout)
        return statusWithEtbParser.getStatus()
    }

    private fun sendControl(control: Int) {
        EscPosPrinterControl(this).cutPaper(control)
    }

    override fun sendPrintControl(control: Int) = sendControl(control)

    /**
     * The plain query flushes before reading, while queryStatusDetailed reads without flushing
     * first.
     */
    override fun queryStatus(timeout: Int): StarPrinterStatus {
        flush()
        return readStatusFrom(rawPort, timeout)
    }

    override fun queryStatusDetailed(timeout: Int): StarPrinterStatus = readStatusFrom(rawPort, timeout)
}
