/*
 * Connects to a Star device over USB and moves raw bytes to and from it. doOpen uses the preset
 * device or looks one up by identifier, gets permission, opens it and claims interface 0. Writes
 * are sent as chunked bulk transfers. Reads go through fillBuffer, which adds at most one bulk
 * read to the shared ring buffer; the read methods then take or peek from that buffer. Writes,
 * reads and queryStatus need a successful doOpen first and throw IllegalStateException otherwise;
 * doClose releases the interface and empties the buffer.
 */
package com.starmicronics.stario10.rawport

import android.content.Context
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import android.util.Range
import com.starmicronics.stario10.InterfaceType
import com.starmicronics.stario10.StarIO10CommunicationException
import com.starmicronics.stario10.StarIO10ErrorCode
import com.starmicronics.stario10.StarIO10IllegalHostDeviceStateException
import com.starmicronics.stario10.StarIO10NotFoundException
import com.starmicronics.stario10.extension.findInputEndpoint
import com.starmicronics.stario10.extension.findOutputEndpoint
import com.starmicronics.stario10.extension.getStarSerialNumber
import com.starmicronics.stario10.log.Logger
import com.starmicronics.stario10.stardevicediscoverymanager.UsbStarDeviceDiscoveryManager
import com.starmicronics.stario10.util.RingBuffer
import com.starmicronics.stario10.util.Stopwatch
import com.starmicronics.stario10.util.UsbPermissionRequester

internal class UsbRawPort(identifier: String, private val context: Context) :
    AbstractRawPort(identifier) {

    companion object {
        /**
         * Lower bound for the size of each bulk read request.
         */
        private const val MIN_READ_SIZE: Int = 64
        /**
         * Used as the fixed timeout of each read attempt and as the lowest timeout given to any
         * write chunk.
         */
        private const val MIN_TIMEOUT_MS: Int = 100
        /**
         * Upper bound on the bytes handed to one write bulkTransfer.
         */
        private const val MAX_CHUNK_SIZE: Int = 16384
    }

    private var device: UsbDevice? = null
    private var connection: UsbDeviceConnection? = null
    /**
     * Holds received bytes that no read has consumed yet; doClose clears it.
     */
    private val buffer: RingBuffer<Byte> = RingBuffer()

    fun getDevice(): UsbDevice? = device

    /**
     * A device set here is used by doOpen instead of a lookup by identifier.
     */
    fun setDevice(device: UsbDevice?) {
        this.device = device
    }

    override fun doOpen(timeout: Int) {
        // A SecurityException from the lookup becomes UsbUnavailable. A not-found error from
        // findDevice is thrown before the try block below, so that catch does not log it again.
        val device: UsbDevice = this.device ?: try {
            findDevice(identifier)
        } catch (e: SecurityException) {
            throw StarIO10IllegalHostDeviceStateException(
                "USB unavailable.",
                StarIO10ErrorCode.UsbUnavailable
            )
        }

        try {
            val usbManager: UsbManager =
                context.getSystemService(Context.USB_SERVICE) as UsbManager
            val permissionRequester: UsbPermissionRequester = UsbPermissionRequester(context)

            // If permission is refused, the open fails with UsbUnavailable and device is cleared
            // by the catch.
            val permissionGranted: Boolean = permissionRequester.requestDevice(device)

            if (!permissionGranted) {
                throw StarIO10IllegalHostDeviceStateException(
                    "USB unavailable.",
                    StarIO10ErrorCode.UsbUnavailable
                )
            }

            // Only checks that both endpoints exist; each transfer looks its endpoint up again.
            device.findInputEndpoint()
                ?: throw StarIO10CommunicationException("Open failed.")

            device.findOutputEndpoint()
                ?: throw StarIO10CommunicationException("Open failed.")

            val connection: UsbDeviceConnection = usbManager.openDevice(device)
                ?: throw StarIO10CommunicationException("Open failed.")

            val iface: UsbInterface = device.getInterface(0)
            // Passing true lets Android detach any kernel driver bound to the interface. If the
            // claim fails, the connection is closed before throwing so it is not left open.
            val claimed: Boolean = connection.claimInterface(iface, true)

            if (!claimed) {
                connection.close()
                throw StarIO10CommunicationException("Open failed.")
            }

            // Both fields are assigned only after every step has succeeded.
            this.connection = connection
            this.device = device
        } catch (e: Exception) {
            // Any failure clears device, including one preset with setDevice, so the next open
            // does a fresh lookup.
            this.device = null

            Logger.createEntry(this).info {
                Logger.formatError(e)
            }

            throw e
        }
    }

    override fun ensureReady() {
        checkUsbAvailable()
    }

    override fun getInterfaceType(): InterfaceType = InterfaceType.Usb

    /**
     * Returns the identifier first, then the device name and the serial number when each is known.
     * Without an open device only the identifier is returned.
     */
    override fun getIdentifiers(): List<String> {
        val identifiers: MutableList<String> = mutableListOf()
        identifiers.add(identifier)

        val name: String = device?.deviceName ?: return identifiers
        val serialNumber: String? = device?.getStarSerialNumber()

        identifiers.add(name)

        if (serialNumber == null) return identifiers

        identifiers.add(serialNumber)

        return identifiers
    }

    override fun doClose() {
        if (device != null) {
            // Releases interface 0 before closing the connection. Both steps are skipped when no
            // device is held.
            connection?.releaseInterface(device!!.getInterface(0))
            connection?.close()
        }

        device = null
        connection = null
        buffer.clear()
    }

    override fun doReadAvailable(size: Int): List<Byte> {
        // Consumes from the buffer after at most one refill. If the device delivered less than
        // size, fewer bytes can come back.
        fillBuffer(size)
        return buffer.take(size).toList()
    }

    override fun doReadBlocking(size: Int): List<Byte> {
        fillBuffer(size)
        // Uses peek, so the returned bytes stay buffered for the next read.
        return buffer.peek(size).toList()
    }

    override fun doReadRange(range: Range<Int>): List<Byte> {
        // Refills toward range.upper before takeRange picks out the matching bytes.
        fillBuffer(range.upper)
        return buffer.takeRange(range).toList()
    }

    override fun doWrite(data: List<Byte>, timeout: Int) {
        val stopwatch: Stopwatch = Stopwatch()
        stopwatch.startIfIdle()

        val device: UsbDevice = this.device ?: throw IllegalStateException()
        val connection: UsbDeviceConnection = this.connection ?: throw IllegalStateException()

        val dataSize: Int = data.size

        var offset: Int = 0

        while (offset < dataSize) {
            // Each chunk holds the smaller of 16384 and the bytes left. For example, 40000 bytes
            // go out as 16384, 16384 and 7232 when each chunk is fully sent.
            var chunkSize: Int = if (MAX_CHUNK_SIZE < dataSize - offset) {
                MAX_CHUNK_SIZE
            } else {
                dataSize - offset
            }

            val elapsedMillis: Long = stopwatch.getElapsedMillis()
            // timeout is a budget for the whole write, so each chunk gets what remains, floored at
            // 100 ms. For example, timeout 5000 with 4950 elapsed gives 50, which is raised to
            // 100. The total time can therefore exceed timeout.
            var timeoutMillis: Int = timeout - elapsedMillis.toInt()

            if (timeoutMillis < MIN_TIMEOUT_MS) {
                timeoutMillis = MIN_TIMEOUT_MS
            }

            val sentLength: Int = connection.bulkTransfer(
                /* endpoint = */ device.findOutputEndpoint(),
                /* buffer = */ data.subList(offset, offset + chunkSize).toByteArray(),
                /* length = */ chunkSize,
                /* timeoutMillis = */ timeoutMillis
            )

            // A negative length means the transfer failed. On a partial send, offset moves only by
            // sentLength and the rest is sent next time round the loop.
            if (sentLength < 0) {
                val exception: StarIO10CommunicationException =
                    StarIO10CommunicationException("Write failed.")

                Logger.createEntry(this).info {
                    Logger.formatError(exception)
                }

                throw exception
            }

            Logger.createEntry(this).info {
                Logger.formatWrite(data.subList(offset, offset + sentLength))
            }

            offset += sentLength
        }
    }

    /**
     * Sends a class-specific, device-to-host control request to interface 0 and returns the single
     * status byte the device puts in the buffer.
     */
    fun queryStatus(timeout: Int): Byte {
        val maximumTimeout: Int = 100
        // The timeout is capped at 100 ms. For example, 3000 becomes 100, while 50 stays 50.
        val effectiveTimeout: Int = if (maximumTimeout < timeout) maximumTimeout else timeout

        val statusBuffer: ByteArray = ByteArray(1)

        val connection: UsbDeviceConnection = this.connection ?: throw IllegalStateException()

        val result: Int = connection.controlTransfer(
            /* requestType = */ 0xA1,
            /* request = */ 0x01,
            /* value = */ 0,
            /* index = */ 0,
            /* buffer = */ statusBuffer,
            /* length = */ statusBuffer.size,
            /* timeout = */ effectiveTimeout
        )

        if (result < 0) {
            val exception: StarIO10CommunicationException =
                StarIO10CommunicationException("Device IO Control failed.")

            Logger.createEntry(this).info {
                Logger.formatError(exception)
            }

            throw exception
        }

        return statusBuffer[0]
    }

    private fun findDevice(identifier: String): UsbDevice {
        val device: UsbDevice? = UsbStarDeviceDiscoveryManager.findDevice(identifier, context)

        if (device == null) {
            val exception: StarIO10NotFoundException =
                StarIO10NotFoundException("Device not found. Connect the USB cable or turn on the device (if the StarPrinter instance has been opened, call the closeAsync method first), and try again.")

            Logger.createEntry(this).info {
                Logger.formatError(exception)
            }

            throw exception
        }

        return device
    }

    private fun fillBuffer(size: Int) {
        if (buffer.available() < size) {
            // Asks only for the missing bytes, clamped by the rule below. For example, needing 200
            // with 50 buffered requests 150, and needing 10 with none buffered requests 64.
            var readSize: Int = size - buffer.available()

            // Each read requests between 64 and 10240 bytes.
            readSize = when {
                readSize < MIN_READ_SIZE -> MIN_READ_SIZE
                10240 < readSize -> 10240
                else -> readSize
            }

            val readBuffer: ByteArray = ByteArray(readSize)

            val device: UsbDevice = this.device ?: throw IllegalStateException()
            val connection: UsbDeviceConnection = this.connection ?: throw IllegalStateException()

            var retryCount: Int = 0

            // Makes up to two attempts of 100 ms each and stops at the first one that returns
            // data. If both return nothing, the buffer is left as it was. One read may return
            // fewer than readSize bytes.
            do {
                val readLength: Int = connection.bulkTransfer(
                    /* endpoint = */ device.findInputEndpoint(),
                    /* buffer = */ readBuffer,
                    /* length = */ readSize,
                    /* timeoutMillis = */ MIN_TIMEOUT_MS
                )

                if (0 < readLength) {
                    val receivedData: List<Byte> = readBuffer.slice(
                        0 until readLength
                    )

                    buffer.addAll(receivedData)

                    Logger.createEntry(this).info {
                        Logger.formatReceived(receivedData)
                    }

                    break
                }

                retryCount++
            } while (retryCount < 2)
        }
    }

    private fun checkUsbAvailable() {
        // Only checks that the USB system service exists; device state is not checked here.
        val usbManager: UsbManager? = context.getSystemService(Context.USB_SERVICE) as UsbManager?

        if (usbManager != null) return

        val exception: StarIO10IllegalHostDeviceStateException =
            StarIO10IllegalHostDeviceStateException(
                "USB unavailable.",
                StarIO10ErrorCode.UsbUnavailable
            )

        Logger.createEntry(this).info {
            Logger.formatError(exception)
        }

        throw exception
    }
}
