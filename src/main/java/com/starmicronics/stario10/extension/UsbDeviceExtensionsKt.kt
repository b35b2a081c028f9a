/*
 * Finds USB transfer endpoints and the serial number of a device. Both endpoint lookups scan only
 * interface 0 and return the first endpoint whose direction matches, or null when none does.
 */
package com.starmicronics.stario10.extension

import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbEndpoint

fun UsbDevice.findInputEndpoint(): UsbEndpoint? {
    // The return inside forEach leaves the whole function with the first match, so any later
    // matching endpoints are never seen.
    getInterface(0).run {
        (0 until endpointCount).forEach { index ->
            getEndpoint(index).let { endpoint ->
                if (endpoint.direction == UsbConstants.USB_DIR_IN) {
                    return endpoint
                }
            }
        }
    }

    return null
}

fun UsbDevice.findOutputEndpoint(): UsbEndpoint? {
    // Same scan as findInputEndpoint, but it matches host-to-device endpoints.
    getInterface(0).run {
        (0 until endpointCount).forEach { index ->
            getEndpoint(index).let { endpoint ->
                if (endpoint.direction == UsbConstants.USB_DIR_OUT) {
                    return endpoint
                }
            }
        }
    }

    return null
}

fun UsbDevice.getStarSerialNumber(): String? {
    val serialNumber = this.serialNumber ?: ""

    // A missing serial is treated as empty, so it and any serial shorter than eight characters
    // give null; a serial of eight or more characters is returned unchanged.
    return if (serialNumber.length < 8) {
        null
    } else {
        serialNumber
    }
}
