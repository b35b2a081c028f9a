/*
 * Picks the PrinterInfo implementation for a raw port by its runtime type: LAN ports get
 * NicPrinter, Bluetooth ports PrinterModelDetector, and the two USB port kinds their spec classes,
 * which alone receive the Android Context. The private constructor leaves the companion's create
 * as the only entry point.
 */
package com.starmicronics.stario10.printerspec

import android.content.Context
import com.starmicronics.stario10.rawport.BluetoothRawPort
import com.starmicronics.stario10.rawport.LanRawPort
import com.starmicronics.stario10.rawport.RawPort
import com.starmicronics.stario10.rawport.UsbAccessoryPort
import com.starmicronics.stario10.rawport.UsbRawPort

internal class PrinterFactory private constructor() {

    companion object {
        fun create(port: RawPort, context: Context): PrinterInfo {
            return when (port) {
                is LanRawPort -> {
                    NicPrinter(port)
                }
                is BluetoothRawPort -> {
                    PrinterModelDetector(port)
                }
                is UsbRawPort -> {
                    UsbDeviceSpec(port, context)
                }
                is UsbAccessoryPort -> {
                    UsbAccessorySpec(port, context)
                }
                else -> {
                    // Any other RawPort type is rejected with an IllegalArgumentException that
                    // carries no message.
                    throw IllegalArgumentException()
                }
            }
        }
    }
}
