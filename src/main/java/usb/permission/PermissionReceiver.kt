/*
 * Receives the USB permission broadcast and settles the waiting request for the reported device. A
 * grant completes the request normally, and a denial completes it with IllegalArgumentException.
 */
package usb.permission

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager

class PermissionReceiver : BroadcastReceiver() {
    override fun onReceive(
        context: Context,
        intent: Intent,
    ) {
        if (intent.action != ACTION_USB_PERMISSION) return

        val device = intent.getParcelableExtra<UsbDevice>(UsbManager.EXTRA_DEVICE) ?: return

        // The request is removed under the map's lock, so it is completed at most once. A
        // broadcast with no pending request is ignored.
        val request = synchronized(UsbPermissionManager.pendingRequests) { UsbPermissionManager.pendingRequests.remove(device) } ?: return

        if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
            request.complete(Unit)
        } else {
            request
                .completeExceptionally(
                    IllegalArgumentException("USB permission not granted")
                )
        }
    }
}
