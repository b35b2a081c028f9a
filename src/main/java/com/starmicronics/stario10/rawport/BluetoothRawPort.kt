/*
 * Implements a raw port over a Bluetooth RFCOMM link. doOpen looks up the device through the
 * Bluetooth discovery manager, then keeps retrying a connection to the sppUuid service record
 * until it connects or the timeout passes. Reads copy whatever bytes the socket already holds into
 * inputBuffer and answer from that buffer, so a read returns only data that has arrived so far.
 * Writes go straight to the socket in chunks of 1024 bytes. The socket and buffer exist only
 * between doOpen and doClose, while the found device stays cached across reopens.
 */
package com.starmicronics.stario10.rawport

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import android.util.Range
import com.starmicronics.stario10.InterfaceType
import com.starmicronics.stario10.StarIO10CommunicationException
import com.starmicronics.stario10.StarIO10ErrorCode
import com.starmicronics.stario10.StarIO10Exception
import com.starmicronics.stario10.StarIO10IllegalHostDeviceStateException
import com.starmicronics.stario10.StarIO10NotFoundException
import com.starmicronics.stario10.log.Logger
import com.starmicronics.stario10.stardevicediscoverymanager.BluetoothStarDeviceDiscoveryManager
import com.starmicronics.stario10.util.RingBuffer
import com.starmicronics.stario10.util.Stopwatch
import com.starmicronics.stario10.util.StringUtils2
import java.io.IOException
import java.util.UUID

internal class BluetoothRawPort(identifier: String) : AbstractRawPort(identifier) {
    companion object {
        private val sppUuidText = "00001101-0000-1000-8000-00805F9B34FB"
        private val sppUuid = UUID.fromString(sppUuidText)
    }

    /**
     * Set by the first doOpen and never cleared, so doClose followed by doOpen skips the device
     * lookup.
     */
    private var device: BluetoothDevice? = null
    private var socket: BluetoothSocket? = null
    /**
     * Holds bytes read from the socket but not yet consumed. doClose empties it.
     */
    private val inputBuffer = RingBuffer<Byte>()

    override val interfaceType: InterfaceType
        get() = InterfaceType.Bluetooth

    /**
     * Always starts with the constructor identifier. Once doOpen has found a device, its name and
     * normalized MAC address are added, so the same text can appear more than once.
     */
    override val identifiers: List<String>
        get() {
            val ids = mutableListOf<String>()

            ids += identifier

            device?.let {
                ids += it.name

                val address = StringUtils2.normalizeMacAddress(it.address)
                ids += address
            }

            return ids
        }

    /**
     * Throws a logged StarIO10NotFoundException instead of returning null, so callers get a
     * non-null device.
     */
    private fun findDevice(identifier: String): BluetoothDevice {
        return BluetoothStarDeviceDiscoveryManager.find(identifier) ?: run {
            val exception = StarIO10NotFoundException("Device not found.")
            Logger.createEntry(this).info { Logger.formatError(exception) }
            throw exception
        }
    }

    private fun ensureBluetoothAvailable() {
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()

        // A missing adapter and an adapter in any state other than STATE_ON are treated the same
        // way.
        if (bluetoothAdapter == null || bluetoothAdapter.state != BluetoothAdapter.STATE_ON) {
            val exception = StarIO10IllegalHostDeviceStateException("Bluetooth unavailable.", StarIO10ErrorCode.BluetoothUnavailable)
            Logger.createEntry(this).info { Logger.formatError(exception) }
            throw exception
        }
    }

    /**
     * Does at most one read of up to 10 KiB per call. It reads only when available() reports
     * pending bytes, so it does not wait for data. A return of -1 (end of stream) adds nothing to
     * the buffer.
     */
    private fun readIncoming() {
        val socket = this.socket ?: run {
            throw IllegalStateException()
        }

        val buffer = ByteArray(10 * 1024)

        try {
            if (socket.inputStream.available() >= 1) {
                val length = socket.inputStream.read(buffer, 0, buffer.size)

                if (length >= 0) {
                    val bytes = buffer.asList().subList(0, length)
                    inputBuffer.addAll(bytes)

                    Logger.createEntry(this).info { Logger.formatReceived(bytes) }
                }
            }
        }
        catch (exception: IOException) {
        }
    }

    override fun doOpen(timeout: Int) {
        // The cached device is reused if present. Otherwise it is looked up once and stored for
        // later opens.
        val device = this.device ?: findDevice(identifier).also {
            this.device = it
        }

        val timer = Stopwatch().also { it.start() }

        while (true) {
            var socket: BluetoothSocket? = null
            try {
                // Create a bluetooth socket.
                socket = device.createInsecureRfcommSocketToServiceRecord(sppUuid)

                // Connect the socket to the remote device.
                socket.connect()

                this.socket = socket

                break
            }
            catch (exception: Exception) {
                try {
                    // Each failed attempt closes its own socket, so a half-created socket is not
                    // carried into the next try.
                    socket?.close()
                }
                catch (closeException: IOException) {
                }

                // The deadline is checked only after a failed attempt, so at least one connect
                // attempt is always made. A success breaks out of the loop before the 10 ms sleep.
                if (timeout < timer.getElapsedTime()) {
                    val exception = StarIO10CommunicationException("Open failed.")
                    Logger.createEntry(this).info { Logger.formatError(exception) }
                    throw exception
                }
            }

            Thread.sleep(10)
        }
    }

    override fun ensureReady() {
        ensureBluetoothAvailable()
    }

    override fun doClose() {
        try {
            socket?.outputStream?.close()
            socket?.inputStream?.close()
            socket?.close()
        }
        catch (exception: IOException) {
        }
        finally {
            socket = null
            inputBuffer.clear()
        }
    }

    override fun doReadRange(range: Range<Int>): List<Byte> {
        // The buffer is refilled only when it holds fewer bytes than range.upper, and only once,
        // so the result can be shorter than the range asks for.
        if (inputBuffer.available < range.upper) {
            readIncoming()
        }

        return inputBuffer.takeRange(range).toList()
    }

    override fun doReadAvailable(size: Int): List<Byte> {
        if (inputBuffer.available < size) {
            readIncoming()
        }

        return inputBuffer.take(size).toList()
    }

    override fun doReadBlocking(size: Int): List<Byte> {
        if (inputBuffer.available < size) {
            readIncoming()
        }

        return inputBuffer.peek(size).toList()
    }

    /**
     * Example: 2500 bytes are sent as 1024, 1024 and 452. The timeout is checked only after each
     * whole chunk, so a chunk already passed to the stream is never cut short.
     */
    override fun doWrite(data: List<Byte>, timeout: Int) {
        val stopwatch = Stopwatch()
        stopwatch.startIfIdle()

        val socket = this.socket ?: run {
            throw IllegalStateException()
        }

        var position = 0
        val chunkSize = 1024

        val buffer = data.toByteArray()

        try {
            while (position < data.size) {
                val bytesToSend = if (data.size - position < chunkSize) {
                    data.size - position
                }
                else {
                    chunkSize
                }

                socket.outputStream.write(buffer, position, bytesToSend)

                Logger.createEntry(this).info { Logger.formatWrite(buffer.asList().subList(position, position + bytesToSend)) }
                position += bytesToSend

                if (stopwatch.getElapsedTime().toInt() > timeout) {
                    throw StarIO10Exception("")
                }
            }
        }
        catch (exception: Exception) {
            val exception = StarIO10CommunicationException("Write failed.")
            Logger.createEntry(this).info { Logger.formatError(exception) }
            throw exception
        }
    }
}
