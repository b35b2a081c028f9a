package at.ready2order.cashdrawer.pl2303

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbManager
import java.io.IOException

/**
 * A Prolific PL2303 USB serial adapter, driven over Android's USB host API. A cash drawer hangs on
 * it: one byte written to the bulk out endpoint opens the drawer. [T] is the type the device's
 * configuration is kept as.
 */
class PL2303Adapter<T>(var usbManager: UsbManager, val context: Context) {
    /** Set once the device is open and its endpoints are found. */
    var isAttached = false
    var configuration: T? = null
    lateinit var connection: UsbDeviceConnection
    var inEndpoint: UsbEndpoint? = null
    var outEndpoint: UsbEndpoint? = null

    /** Chip type found during setup (2: PL2303, 4: PL2303HX, 6: PL2303 rev. 5). */
    var mode = 0
    var isHxChip = false
    var isDetected = false
    var isFeatureEnabled = false

    var useReaderThread = false
    var readerThread: Thread? = null
    var readerThreadStarted = false

    val usbPermissionAction = "at.ready2order.cashdrawer.USB_PERMISSION"
    val supportedIds = listOf("067B:2303", "067B:2551", "067B:2503", "067B:A100", "067B:AAA0", "067B:0611")
    val supportedIdCount get() = supportedIds.size

    /** Opens [device] once it may be used, and claims its interface and bulk endpoints. */
    val connectRunnable = Runnable {
        val target = device ?: return@Runnable
        synchronized(this) {
            if (isAttached) return@Runnable
            val conn = usbManager.openDevice(target) ?: return@Runnable
            val usbInterface = target.getInterface(0)
            if (!conn.claimInterface(usbInterface, true)) {
                conn.close()
                return@Runnable
            }
            for (i in 0 until usbInterface.endpointCount) {
                val endpoint = usbInterface.getEndpoint(i)
                if (endpoint.type != UsbConstants.USB_ENDPOINT_XFER_BULK) continue
                if (endpoint.direction == UsbConstants.USB_DIR_IN) inEndpoint = endpoint else outEndpoint = endpoint
            }
            connection = conn
            @Suppress("UNCHECKED_CAST")
            configuration = target.getConfiguration(0) as T
            isAttached = true
        }
    }

    /** Opens the device once permission is granted; forgets it when it is unplugged. */
    val usbDetachReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                usbPermissionAction ->
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        Thread(connectRunnable).start()
                    }
                UsbManager.ACTION_USB_DEVICE_DETACHED -> release()
            }
        }
    }

    /** Drains what the adapter sends back, so its buffer does not fill up. */
    inner class ReaderThread : Thread("PL2303Reader") {
        override fun run() {
            val buffer = ByteArray(64)
            while (isAttached && !isInterrupted) {
                val endpoint = inEndpoint ?: return
                connection.bulkTransfer(endpoint, buffer, buffer.size, READ_TIMEOUT)
            }
        }
    }

    /** Vendor register write; a negative result is a failed transfer. */
    fun controlWrite(value: Int, index: Int): Int =
        connection.controlTransfer(VENDOR_WRITE_TYPE, VENDOR_REQUEST, value, index, null, 0, CONTROL_TIMEOUT)

    /** Vendor register read: [result, value]; a negative result is a failed transfer. */
    fun readRegister(register: Int): IntArray {
        val buffer = ByteArray(1)
        val result = connection.controlTransfer(VENDOR_READ_TYPE, VENDOR_REQUEST, register, 0, buffer, 1, CONTROL_TIMEOUT)
        return intArrayOf(result, buffer[0].toInt() and 0xFF)
    }

    /** Status register read (high register page): [result, value]. */
    fun readStatus(register: Int): IntArray {
        val buffer = ByteArray(1)
        val result = connection.controlTransfer(VENDOR_READ_TYPE, VENDOR_REQUEST, register or 0x8000, 0, buffer, 1, CONTROL_TIMEOUT)
        return intArrayOf(result, buffer[0].toInt() and 0xFF)
    }

    /** Sets the line to 9600 baud, 8 data bits, 1 stop bit, no parity, and raises DTR and RTS. */
    @Throws(IOException::class)
    fun initialize() {
        val lineCoding = byteArrayOf(0x80.toByte(), 0x25, 0, 0, 0, 0, 8)
        if (connection.controlTransfer(CLASS_OUT_TYPE, SET_LINE_CODING, 0, 0, lineCoding, lineCoding.size, CONTROL_TIMEOUT) < 0) {
            throw IOException("Failed to set line coding")
        }
        if (connection.controlTransfer(CLASS_OUT_TYPE, SET_CONTROL_LINE_STATE, 0x03, 0, null, 0, CONTROL_TIMEOUT) < 0) {
            throw IOException("Failed to set control lines")
        }
    }

    /** Writes [data] to the adapter; returns the bytes written, or a negative value on failure. */
    fun write(data: ByteArray): Int {
        val endpoint = outEndpoint ?: return -1
        if (!isAttached) return -1
        return connection.bulkTransfer(endpoint, data, data.size, WRITE_TIMEOUT)
    }

    fun release() {
        synchronized(this) {
            if (isAttached) {
                connection.close()
            }
            isAttached = false
            configuration = null
            inEndpoint = null
            outEndpoint = null
            readerThread?.interrupt()
            readerThread = null
            readerThreadStarted = false
        }
    }

    companion object {
        /** The adapter found with permission, opened by [connectRunnable]. */
        @JvmStatic
        var device: UsbDevice? = null

        private const val VENDOR_WRITE_TYPE = 0x40
        private const val VENDOR_READ_TYPE = 0xC0
        private const val VENDOR_REQUEST = 0x01
        private const val CLASS_OUT_TYPE = 0x21
        private const val SET_LINE_CODING = 0x20
        private const val SET_CONTROL_LINE_STATE = 0x22
        private const val CONTROL_TIMEOUT = 100
        private const val READ_TIMEOUT = 100
        private const val WRITE_TIMEOUT = 1000
    }
}
