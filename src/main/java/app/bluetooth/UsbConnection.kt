/*
 * Opens a USB device as a pair of byte streams. open() gets permission, opens the device, claims
 * each interface and wraps the in and out endpoints of the last claimed one in stream objects.
 * close() marks those streams closed and closes the device. The three nullable fields are shared:
 * connection is set only when open() succeeds, and open() refuses to run while it is set, so open
 * and close must alternate. On failure, open() releases what it acquired and rethrows.
 */
package app.bluetooth

import android.content.Context
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import timber.log.Timber
import transport.Connection
import usb.permission.UsbInputStream
import usb.permission.UsbOutputStream
import usb.permission.UsbPermissionManager
import util.Logger2

class UsbConnection(private val context: Context, private val device: UsbDevice) : Connection {

    private val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager

    private var connection: UsbDeviceConnection? = null
    private var serialStream: UsbInputStream? = null
    private var outputStream: UsbOutputStream? = null

    override suspend fun open(): Pair<InputStream, OutputStream> {
        // A second open() without close() in between throws IllegalArgumentException.
        require(connection == null) { "Already open" }

        // Declared outside the timeout block so the catch below can still close a device that was
        // opened before a later step failed.
        var allegedConnection: UsbDeviceConnection? = null
        lateinit var usbIFace: UsbInterface

        withContext(Dispatchers.IO) {
            try {
                Timber.tag("UsbConnection").d("Connecting to device %s", device.deviceName)
                UsbPermissionManager.ensurePermission(
                    device,
                    usbManager,
                    context,
                )

                // The 3500 ms limit covers opening and claiming, not the permission request above.
                // On expiry the exception reaches the catch and is rethrown.
                withTimeout(3500) {
                    val connection = usbManager.openDevice(device)
                    requireNotNull(connection) {
                        "Failed to connect to device ${device.deviceName}, please check the logs if there is a SecurityException"
                    }
                    allegedConnection = connection

                    var dataInterfaceNeedsClaim: UsbInterface? = null
                    // Claiming is forced. If any single claim fails, the whole open fails, and the
                    // interface kept is the last one in the list.
                    for (i in 0 until device.interfaceCount) {
                        val usbInterface = device.getInterface(i)
                        if (!connection.claimInterface(usbInterface, true)) {
                            throw IOException("Couldn't claim data interface")
                        } else {
                            dataInterfaceNeedsClaim = usbInterface
                        }
                    }

                    // Reached only when the device reports zero interfaces, because any failed
                    // claim has already thrown.
                    if (dataInterfaceNeedsClaim == null) {
                        throw IOException("No data interfaces")
                    }

                    usbIFace = dataInterfaceNeedsClaim
                }

                val endpointIn = Logger2.findEndpoint(
                    usbIFace,
                    UsbConstants.USB_DIR_IN,
                )

                val endpointOut = Logger2.findEndpoint(
                    usbIFace,
                    UsbConstants.USB_DIR_OUT,
                )

                // Set inside the timeout block before any claim, so it is non-null once that block
                // completes.
                val conn = (allegedConnection!!)

                serialStream = UsbInputStream(conn, endpointIn)
                outputStream = UsbOutputStream(conn, endpointOut)

                // Assigned last, so any earlier failure leaves connection null, which is what the
                // catch check relies on.
                connection = allegedConnection
                Timber.tag("UsbConnection").i("Connected to device %s", device.deviceName)
            } catch (e: Throwable) {
                Timber.tag("UsbConnection").e(e, "Failed to connect to device %s", device.deviceName)
                // Clean up only a connection that was opened here but never handed over
                if (allegedConnection != null && allegedConnection != connection) {
                    runCatching { serialStream?.closed = true }
                    runCatching { outputStream?.closed = true }
                    runCatching { allegedConnection?.releaseInterface(usbIFace) }
                    runCatching { allegedConnection?.close() }
                }
                throw e
            }
        }

        return Pair(serialStream!!, outputStream!!)
    }

    override suspend fun close() {
        withContext(Dispatchers.IO) {
            // Each step is guarded and errors are only logged, so one failing step does not stop
            // the rest and close() does not throw.
            serialStream?.let { runCatching { it.closed = true } }
            outputStream?.let { runCatching { it.closed = true } }
            connection?.let {
                try {
                    it.close()
                } catch (e: Throwable) {
                    Timber.tag("UsbConnection").e(e, "Failed to close connection for %s", device.deviceName)
                }
            }
        }

        // Cleared after the IO block so a later open() passes its precondition. Calling close()
        // when nothing was opened only does this reset.
        this.connection = null
        this.serialStream = null
        this.outputStream = null
    }

    override fun toString(): String {
        return "USB:${device.deviceName}"
    }
}
