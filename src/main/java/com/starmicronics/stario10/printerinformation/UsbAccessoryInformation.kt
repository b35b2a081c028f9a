/*
 * Wraps an Android UsbAccessory in a data class whose constructor only this module can call.
 */
package com.starmicronics.stario10.printerinformation

import android.hardware.usb.UsbAccessory

data class UsbAccessoryInformation internal constructor(
    val accessory: UsbAccessory
)
