/*
 * Finds the printer model for a USB device port. It uses the port's device, or else looks it up by
 * identifier through the discovery manager. It then maps the device's product name to a model and
 * takes that model's emulation.
 */
package com.starmicronics.stario10.printerspec

import android.content.Context
import com.starmicronics.stario10.StarIO10NotFoundException
import com.starmicronics.stario10.log.Logger
import com.starmicronics.stario10.rawport.UsbRawPort
import com.starmicronics.stario10.stardevicediscoverymanager.UsbStarDeviceDiscoveryManager

internal class UsbDeviceSpec(
    override val port: UsbRawPort,
    private val context: Context,
) : AbstractPrinterSpec(port) {
    override fun detectModel(channel: Int) {
        val usbDevice =
            port.device
                ?: UsbStarDeviceDiscoveryManager.findDevice(
                    port.identifier,
                    context,
                )

        // A device without a product name counts as not found, because the product name is the
        // only input used to pick the model.
        if (usbDevice == null || usbDevice.productName == null) {
            StarIO10NotFoundException("Device not found.")
                .also { Logger.createEntry(this).info { Logger.formatError(it) } }
                .let { throw it }
        }

        model =
            PrinterModelInfo.modelForProductName(usbDevice.productName)
        emulation = model.emulationOf
    }
}
