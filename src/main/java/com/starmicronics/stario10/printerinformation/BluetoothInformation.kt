package com.starmicronics.stario10.printerinformation

import android.bluetooth.BluetoothDevice

/**
 * This is informational data about a Bluetooth device object.
 *
 * @property device - Bluetooth device object
 */
@Suppress("unused")
data class BluetoothInformation(
    val device: BluetoothDevice
)
