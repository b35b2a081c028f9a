/*
 * Finds the printer model for a USB accessory port. It uses the port's own accessory, or else
 * looks it up by identifier through the discovery manager. It then maps the accessory's model
 * string to a model and takes that model's emulation.
 */
package com.starmicronics.stario10.printerspec

import android.content.Context
import com.starmicronics.stario10.StarIO10NotFoundException
import com.starmicronics.stario10.log.Logger
import com.starmicronics.stario10.rawport.UsbAccessoryPort
import com.starmicronics.stario10.stardevicediscoverymanager.UsbAccessoryStarDeviceDiscoveryManager

internal class UsbAccessorySpec(
    override val port: UsbAccessoryPort,
    private val context: Context,
) : AbstractPrinterSpec(port) {
    override fun detectModel(channel: Int) {
        val accessory =
            port.accessory ?: UsbAccessoryStarDeviceDiscoveryManager.findAccessory(port.identifier, context)

        // If neither source yields an accessory, it logs and throws, and model and emulation are
        // left unchanged.
        if (accessory == null) {
            StarIO10NotFoundException("Device not found.")
                .also { Logger.createEntry(this).info { Logger.formatError(it) } }
                .let { throw it }
        }

        model =
            PrinterModelInfo.modelForAccessoryName(accessory.model)
        emulation = model.emulationOf
    }
}
