/*
 * Base for printer specs that hold the detected model and emulation, both Unknown until a
 * subclass's detectModel assigns them; setChannel requires an open port (check throws
 * IllegalStateException otherwise) and then runs detection.
 */
package com.starmicronics.stario10.printerspec

import com.starmicronics.stario10.StarPrinterEmulation
import com.starmicronics.stario10.StarPrinterModel
import com.starmicronics.stario10.rawport.RawPort

internal abstract class AbstractPrinterSpec(
    override val port: RawPort
) : PrinterInfo {
    override var model: StarPrinterModel = StarPrinterModel.Unknown
    override var emulation: StarPrinterEmulation = StarPrinterEmulation.Unknown

    abstract fun detectModel(timeout: Int)

    override fun setChannel(timeout: Int) {
        check(port.isOpen) { "Port is not opened." }

        detectModel(timeout)
    }
}
