/*
 * Describes a discovered or connected printer through its model and emulation, which are public to
 * read but settable only inside the module. It also holds a connection identifier and optional
 * Bluetooth, USB and network-card details. The reserved getter flattens whichever of these objects
 * are set into a single map through ObjectFormatter.
 */
package com.starmicronics.stario10

import android.util.Log

import com.starmicronics.stario10.autoswitchinterface.StarConnectionIdentifier
import com.starmicronics.stario10.printerinformation.BluetoothInformation
import com.starmicronics.stario10.printerinformation.StarNicInformation
import com.starmicronics.stario10.printerinformation.UsbAccessoryInformation
import com.starmicronics.stario10.printerinformation.UsbDeviceInformation
import com.starmicronics.stario10.util.ObjectFormatter

class StarPrinterInformation {
    var model: StarPrinterModel = StarPrinterModel.Unknown
        internal set

    var emulation: StarPrinterEmulation = StarPrinterEmulation.Unknown
        internal set

    /**
     * This field is never null, so reserved always includes its entries, while the four optional
     * objects below add entries only when they are set.
     */
    internal var connectionIdentifier: StarConnectionIdentifier = StarConnectionIdentifier()

    internal var nicInformation: StarNicInformation? = null
    internal var bluetoothInformation: BluetoothInformation? = null
    internal var usbDeviceInformation: UsbDeviceInformation? = null
    internal var usbAccessoryInformation: UsbAccessoryInformation? = null

    internal var isModelEstimated: Boolean = false

    override fun toString(): String {
        // Reading reserved here logs its warning and rebuilds the map on every toString call.
        return "model : $model, emulation : $emulation, reserved : $reserved"
    }

    /**
     * A new map is built on each read. The putAll calls run in a fixed order, so a key that
     * appears in more than one object keeps the value from the object merged last.
     */
    val reserved: Map<String, Any>
        get() {
            // This warning is logged on every read of reserved, including reads made through
            // toString.
            Log.w("StarPrinterInformation", "Reserved parameter.")

            val data: MutableMap<String, Any> = mutableMapOf()

            data.putAll(ObjectFormatter.objectToMap(connectionIdentifier))

            nicInformation?.let {
                data.putAll(ObjectFormatter.objectToMap(it))
            }

            bluetoothInformation?.let {
                data.putAll(ObjectFormatter.objectToMap(it))
            }

            usbDeviceInformation?.let {
                data.putAll(ObjectFormatter.objectToMap(it))
            }

            usbAccessoryInformation?.let {
                data.putAll(ObjectFormatter.objectToMap(it))
            }

            return data
        }
}
