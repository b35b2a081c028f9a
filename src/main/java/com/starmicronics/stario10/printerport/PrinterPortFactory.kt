/*
 * Picks the printer port implementation for a raw port, first by its interface type and then by
 * emulation, and records the emulation on the result. LAN and Bluetooth separate the Star
 * emulations from the ESC/POS ones. USB accessory ports get an UnbufferedPrinterPort whatever the
 * emulation, while other USB ports with Star emulations choose by whether the model polls status
 * over USB. Any pairing not listed throws IllegalStateException through error().
 */
package com.starmicronics.stario10.printerport

import com.starmicronics.stario10.InterfaceType
import com.starmicronics.stario10.StarPrinterEmulation
import com.starmicronics.stario10.StarPrinterModel
import com.starmicronics.stario10.printerspec.hasUsbStatusPolling
import com.starmicronics.stario10.printerspec.isLegacyFlagSet
import com.starmicronics.stario10.rawport.BluetoothRawPort
import com.starmicronics.stario10.rawport.LanRawPort
import com.starmicronics.stario10.rawport.RawPort
import com.starmicronics.stario10.rawport.UsbAccessoryPort
import com.starmicronics.stario10.rawport.UsbRawPort

internal class PrinterPortFactory private constructor() {
    companion object {
        /**
         * Each branch casts the raw port to the class its interface type implies, so a port whose
         * interfaceType disagrees with its class fails with ClassCastException. For example,
         * Bluetooth with EscPosMobile yields a MobileEscPosPort, while LAN with EscPosMobile falls
         * to the else branch and throws.
         */
        fun create(port: RawPort, emulation: StarPrinterEmulation, model: StarPrinterModel): PrinterPort {
            val printerPort = when (port.interfaceType) {
                InterfaceType.Lan -> when(emulation) {
                    StarPrinterEmulation.StarLine,
                    StarPrinterEmulation.StarDot,
                    StarPrinterEmulation.StarGraphic,
                    StarPrinterEmulation.StarPRNT -> BufferedStatusPort(port as LanRawPort, model.isLegacyFlagSet())
                    StarPrinterEmulation.EscPos -> LanEscPosPort(port as LanRawPort)
                    else -> error("Not supported emulation.")
                }
                InterfaceType.Bluetooth -> when(emulation) {
                    StarPrinterEmulation.StarLine,
                    StarPrinterEmulation.StarDot,
                    StarPrinterEmulation.StarGraphic,
                    StarPrinterEmulation.StarPRNT -> BluetoothStarPort(port as BluetoothRawPort)
                    StarPrinterEmulation.EscPos -> EscPosBluetoothPort(port as BluetoothRawPort)
                    StarPrinterEmulation.EscPosMobile -> MobileEscPosPort(port as BluetoothRawPort)
                    else -> error("Not supported emulation.")
                }
                InterfaceType.Usb -> if (port is UsbAccessoryPort) {
                    UnbufferedPrinterPort(port)
                } else {
                    when (emulation) {
                        StarPrinterEmulation.StarLine,
                        StarPrinterEmulation.StarDot,
                        StarPrinterEmulation.StarGraphic,
                        StarPrinterEmulation.StarPRNT -> {
                            if (model.hasUsbStatusPolling()) {
                                UsbStarPort(port as UsbRawPort)
                            } else {
                                ChannelPrinterPort(port as UsbRawPort)
                            }
                        }
                        StarPrinterEmulation.EscPos -> UsbEscPosPort(port as UsbRawPort)
                        else -> error("Not supported emulation.")
                    }
                }
                else -> error("Undefined InterfaceType.")
            }

            // The emulation is set only after construction, so it is not yet in place while the
            // port is being built.
            printerPort.emulation = emulation
            return printerPort
        }
    }
}
