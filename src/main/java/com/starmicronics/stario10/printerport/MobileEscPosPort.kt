/*
 * Implements a mobile ESC/POS Bluetooth port whose status, plain or detailed, is one
 * StatusByteParser read through PortIo.parse after a flush.
 */
package com.starmicronics.stario10.printerport

import com.starmicronics.stario10.StarPrinterStatus
import com.starmicronics.stario10.commandparser.StatusByteParser
import com.starmicronics.stario10.rawport.BluetoothRawPort
import com.starmicronics.stario10.util.PortIo

internal class MobileEscPosPort(override val rawPort: BluetoothRawPort) : AbstractPrinterPort(rawPort) {

    /**
     * Print control is a no-op, so waitPrinting here only opens the raw port.
     */
    override fun sendPrintControl(control: Int) = Unit

    override fun queryStatus(timeout: Int): StarPrinterStatus {
        flush()
        val statusByteParser = StatusByteParser()
        PortIo.parse(rawPort, statusByteParser, timeout)
        return statusByteParser.status
    }

    override fun queryStatusDetailed(timeout: Int): StarPrinterStatus = queryStatus(timeout)
}
