/*
 * Gives access to the device's Bluetooth adapter and tells whether it is switched on.
 */
package com.fenvevo.merchant.reader.helpers

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import com.fenvevo.base.common.config.ConfigProvider

/**
 * Access to the device's Bluetooth adapter; null where the device has none.
 */
class BluetoothHelper(
    val context: Context,
    private val configProvider: ConfigProvider,
) {
    /**
     * Looked up again from the system service on every read. It is null when the service is
     * missing or is not a BluetoothManager.
     */
    val adapter: BluetoothAdapter?
        get() = (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter

    /**
     * Returns false both when the adapter is off and when there is no adapter.
     */
    @SuppressLint("MissingPermission")
    fun isBluetoothEnabled(): Boolean = adapter?.isEnabled == true
}
