/*
 * Asks Android for USB permission on a device or accessory and blocks the caller until permission
 * is granted, the request is cancelled, or the timeout passes. The companion holds state shared by
 * every instance. lastRequestTime throttles permission requests across all devices to one per
 * three seconds, and pendingReceivers is keyed by device name. awaitPermission decides under the
 * pendingReceivers lock whether to issue a request, then polls hasPermission every 100 ms.
 */
package com.starmicronics.stario10.util

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbAccessory
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager

internal class UsbPermissionRequester(private val context: Context, requestTimeout: Int = DEFAULT_TIMEOUT_MS) {
    /**
     * A negative timeout is treated as 0, which ends polling after the first 100 ms sleep.
     */
    private val timeoutMillis = if (requestTimeout < 0) { 0L } else { requestTimeout.toLong() }
    private var cancelled = false

    companion object {
        private const val DEFAULT_TIMEOUT_MS = 5000
        private const val RETRY_INTERVAL_MS = 3000
        private const val PERMISSION_ACTION = "com.starmicronics.stario10.USB_PERMISSION"
        private val pendingReceivers = hashMapOf<String, BroadcastReceiver>()
        private var lastRequestTime = 0L
    }

    /**
     * Gives the key for pendingReceivers: the device name for a UsbDevice, or the model for an
     * accessory.
     */
    private fun getDeviceName(device: Any): String {
        return when (device) {
            is UsbDevice -> device.deviceName
            is UsbAccessory -> device.model
            else -> ""
        }
    }

    private fun requestPermission(device: Any, pendingIntent: PendingIntent) {
        // Without a UsbManager no request is made, and hasPermission reports false.
        val usbManager = this.context.getSystemService(Context.USB_SERVICE) as UsbManager? ?: return

        if (device is UsbDevice) {
            usbManager.requestPermission(device, pendingIntent)
        } else if (device is UsbAccessory) {
            usbManager.requestPermission(device, pendingIntent)
        }
    }

    private fun hasPermission(device: Any): Boolean {
        val usbManager = this.context.getSystemService(Context.USB_SERVICE) as UsbManager? ?: return false

        return if (device is UsbDevice) {
            usbManager.hasPermission(device)
        } else if (device is UsbAccessory) {
            usbManager.hasPermission(device)
        } else {
            false
        }
    }

    private fun awaitPermission(device: Any): Boolean {
        this.cancelled = false

        if (!this.hasPermission(device)) {
            val deviceName = this.getDeviceName(device)
            var waiting = false

            synchronized(pendingReceivers) {
                val pendingIntent = PendingIntent.getBroadcast(this.context, 0, Intent(PERMISSION_ACTION), PendingIntent.FLAG_IMMUTABLE)

                if (pendingReceivers[deviceName] == null) {
                    // A request is issued only if more than 3000 ms have passed since the last one
                    // from any instance; otherwise waiting is set, the poll loop below is skipped,
                    // and the call returns the current permission state at once.
                    if (RETRY_INTERVAL_MS < System.currentTimeMillis() - lastRequestTime) {
                        lastRequestTime = System.currentTimeMillis()
                        this.requestPermission(device, pendingIntent)
                    } else {
                        // display permission dialog once every 3 seconds
                        waiting = true
                    }
                } else if (RETRY_INTERVAL_MS < System.currentTimeMillis() - lastRequestTime) {
                    // receivers older than the retry interval are dropped
                    lastRequestTime = 0L
                    // When this device already has an entry and the retry interval has passed,
                    // every recorded receiver is unregistered and cleared, not only this device's,
                    // and the throttle is reset so the next call can request again.
                    for (receiver in pendingReceivers.values) {
                        this.context.unregisterReceiver(receiver)
                    }
                    pendingReceivers.clear()
                    waiting = true
                } else {
                    waiting = true
                }
            }

            val startedAt = System.currentTimeMillis()

            // The loop runs only when a request was just issued in the block above.
            while (!this.hasPermission(device) && !waiting) {
                try {
                    Thread.sleep(100)
                } catch (exception: InterruptedException) {
                    // An interrupt ends polling the same way cancel() does.
                    this.cancelled = true
                }

                if (this.cancelled || this.hasPermission(device) || this.timeoutMillis < System.currentTimeMillis() - startedAt) {
                    if (this.hasPermission(device)) {
                        // A grant resets the throttle, so a request for another device is not
                        // delayed.
                        lastRequestTime = 0L
                    }

                    synchronized(pendingReceivers) {
                        pendingReceivers.remove(deviceName)
                    }

                    break
                }
            }
        }

        return this.hasPermission(device)
    }

    fun cancel() {
        this.cancelled = true
    }

    fun requestAccessory(accessory: UsbAccessory): Boolean {
        return this.awaitPermission(accessory)
    }

    fun requestDevice(device: UsbDevice): Boolean {
        return this.awaitPermission(device)
    }
}
