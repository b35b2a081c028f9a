package com.starmicronics.stario10

import androidx.annotation.Keep

/**
 * Kept from shrinking so that enum names stay intact where they are looked up by name.
 */
@Keep
enum class InterfaceType {
    /**
     * Bluetooth protocol.
     */
    Bluetooth,

    /**
     * LAN protocol.
     */
    Lan,

    /**
     * USB protocol.
     */
    Usb,

    /**
     * Not specified.
     */
    Unknown,
}
