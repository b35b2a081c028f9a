/*
 * Builds the raw port that matches a given interface type and identifier. USB takes one of two
 * implementations, depending on whether the identifier resolves to a USB accessory. LAN and
 * Bluetooth map directly to their own port classes.
 */
package com.starmicronics.stario10.rawport

import android.content.Context
import com.starmicronics.stario10.InterfaceType
import com.starmicronics.stario10.StarIO10ArgumentException
import com.starmicronics.stario10.log.Logger
import com.starmicronics.stario10.stardevicediscoverymanager.UsbAccessoryStarDeviceDiscoveryManager

internal class RawPortFactory {
    companion object {
        fun create(interfaceType: InterfaceType, identifier: String, context: Context): RawPort {
            return when (interfaceType) {
                InterfaceType.Usb -> {
                    // An accessory found here is passed to UsbAccessoryPort so the port does not
                    // have to look it up again. If none is found, USB falls back to UsbRawPort.
                    val usbAccessory = UsbAccessoryStarDeviceDiscoveryManager.find(identifier, context)

                    if (usbAccessory != null) {
                        UsbAccessoryPort(identifier, context).apply {
                            accessory = usbAccessory
                        }
                    }
                    else {
                        UsbRawPort(identifier, context)
                    }
                }
                InterfaceType.Lan -> {
                    LanRawPort(identifier)
                }
                InterfaceType.Bluetooth -> {
                    BluetoothRawPort(identifier)
                }
                else -> {
                    val exception = StarIO10ArgumentException("Not supported interface.")
                    Logger.createEntry(this).info { Logger.formatError(exception) }
                    throw exception
                }
            }
        }
    }
}
