/*
 * Implements an ESC/POS Bluetooth port that reads status with a StatusWithEtbParser driven by
 * PortIo.parse and sends print control as an EscPosPrinterControl paper cut.
 */
package com.starmicronics.stario10.printerport

import com.starmicronics.stario10.StarPrinterStatus
import com.starmicronics.stario10.commandparser.StatusWithEtbParser
import com.starmicronics.stario10.printercontrol.EscPosPrinterControl
import com.starmicronics.stario10.rawport.BluetoothRawPort
import com.starmicronics.stario10.rawport.RawPort
import com.starmicronics.stario10.util.PortIo

internal class EscPosBluetoothPort(override val rawPort: BluetoothRawPort) : AbstractPrinterPort(rawPort) {

    /**
     * Each call builds a fresh parser, so no partial parse carries over between queries.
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
     * Only the plain query calls flush before reading; queryStatusDetailed reads straight from the
     * port without it.
     */
    override fun queryStatus(timeout: Int): StarPrinterStatus {
        flush()
        return readStatusFrom(rawPort, timeout)
    }

    override fun queryStatusDetailed(timeout: Int): StarPrinterStatus = readStatusFrom(rawPort, timeout)
}
