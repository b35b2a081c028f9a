/*
 * Common view callers get from PrinterFactory: the port in use, the model and emulation resolved
 * for it, and a channel setter.
 */
package com.starmicronics.stario10.printerspec

import com.starmicronics.stario10.StarPrinterEmulation
import com.starmicronics.stario10.StarPrinterModel
import com.starmicronics.stario10.rawport.RawPort

internal interface PrinterInfo {
    val port: RawPort
    val model: StarPrinterModel
    val emulation: StarPrinterEmulation
    fun setChannel(channel: Int)
}
