/*
 * Wraps an Android UsbDevice in a data class whose constructor only this module can call.
 */
package com.starmicronics.stario10.printerinformation

import android.hardware.usb.UsbDevice

data class UsbDeviceInformation internal constructor(
    val device: UsbDevice
)
