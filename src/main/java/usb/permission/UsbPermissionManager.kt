/*
 * Suspends until the app holds USB permission for a device, waiting up to 30 seconds for the
 * user's answer. A single receiver is registered on the application context. Requests wait in
 * pendingRequests, keyed by device, until PermissionReceiver completes and removes them.
 * Concurrent callers for the same device share one deferred and one system prompt.
 */
package usb.permission

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Build
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import java.util.concurrent.atomic.AtomicBoolean

internal const val ACTION_USB_PERMISSION = "at.ready2order.USB_PERMISSION"

object UsbPermissionManager {
    /**
     * This flag is set once and never reset in this code, so the receiver is registered only once.
     */
    val receiverRegistered =
        AtomicBoolean()
    /**
     * Every access to this map is guarded by synchronizing on the map itself, here and in
     * PermissionReceiver.
     */
    val pendingRequests =
        mutableMapOf<UsbDevice, CompletableDeferred<Unit>>()

    suspend fun ensurePermission(
        device: UsbDevice,
        manager: UsbManager,
        context: Context,
    ) {
        // The plain get skips work on the common path. getAndSet then lets only the first of any
        // racing callers register the receiver.
        if (!receiverRegistered.get()) {
            val appContext = context.applicationContext

            if (!receiverRegistered.getAndSet(true)) {
                // API 33 and above are given the not-exported flag, and older versions use the
                // two-argument call.
                if (Build.VERSION.SDK_INT >= 33) {
                    appContext.registerReceiver(PermissionReceiver(), IntentFilter(ACTION_USB_PERMISSION), Context.RECEIVER_NOT_EXPORTED)
                } else {
                    appContext.registerReceiver(PermissionReceiver(), IntentFilter(ACTION_USB_PERMISSION))
                }
            }
        }

        if (manager.hasPermission(device)) {
            return
        }

        var requestIntent: PendingIntent? = null
        var isNewRequest = false

        // A pending request for the same device is shared, so the system dialog is shown only once
        val request =
            synchronized(pendingRequests) {
                pendingRequests[device] ?: run {
                    isNewRequest = true
                    CompletableDeferred<Unit>().also { pendingRequests[device] = it }
                }
            }

        // Only the caller that created the deferred sends the system request, and later callers
        // just await the same deferred.
        if (isNewRequest) {
            // Mutable, so the system can add the device and the grant; explicit, as mutable pending
            // intents must be.
            requestIntent =
                PendingIntent
                    .getBroadcast(
                        context,
                        0,
                        Intent(ACTION_USB_PERMISSION).setPackage(context.packageName),
                        PendingIntent.FLAG_MUTABLE
                    )

            manager.requestPermission(device, requestIntent)
        }

        // On timeout, only the creating caller holds an intent to cancel. The map entry is removed
        // only if it still holds this request, so a newer request for the device is left in place,
        // and the timeout is then rethrown to the caller.
        try {
            withTimeout(30_000L) {
                request.await()
            }
        } catch (e: TimeoutCancellationException) {
            requestIntent?.cancel()
            synchronized(pendingRequests) {
                if (pendingRequests[device] === request) pendingRequests.remove(device)
            }
            throw e
        }
    }
}
