/*
 * Provides a raw TCP port to a device. Opening takes the device's network information from a
 * cached value or from discovery, connects a socket within the open timeout, and starts a
 * background coroutine that polls the socket and appends incoming bytes to a shared ring buffer.
 * Every read method serves data from that buffer, not from the socket. Writes go straight to the
 * socket in chunks of at most 1024 bytes. Closing drains and shuts down the streams, cancels the
 * receive gate so the polling loop ends, closes the socket and clears the buffer.
 */
package com.starmicronics.stario10.rawport

import android.system.ErrnoException
import android.system.OsConstants
import android.util.Range

import com.starmicronics.stario10.InterfaceType
import com.starmicronics.stario10.StarIO10ArgumentException
import com.starmicronics.stario10.StarIO10CommunicationException
import com.starmicronics.stario10.StarIO10ErrorCode
import com.starmicronics.stario10.StarIO10Exception
import com.starmicronics.stario10.StarIO10IllegalHostDeviceStateException
import com.starmicronics.stario10.StarIO10InUseException
import com.starmicronics.stario10.log.Logger
import com.starmicronics.stario10.printerinformation.StarNicInformation
import com.starmicronics.stario10.stardevicediscoverymanager.TcpStarDeviceDiscoveryManager
import com.starmicronics.stario10.util.CancellationToken2
import com.starmicronics.stario10.util.MacAddressValidator
import com.starmicronics.stario10.util.NetworkUtils2
import com.starmicronics.stario10.util.RingBuffer
import com.starmicronics.stario10.util.Stopwatch

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.net.InetSocketAddress
import java.net.Socket

class LanRawPort(identifier: String, private val portNumber: Int = 9100) :
    AbstractRawPort(identifier) {

    private var socket: Socket? = null
    private var networkInfo: StarNicInformation? = null
    /**
     * Filled by the polling coroutine and emptied by the read methods on other threads.
     */
    private val buffer = RingBuffer<Byte>()

    /**
     * Stop signal shared with the polling loop. doClose cancels it, and doOpen resets it before
     * starting a new loop.
     */
    private val receiveGate = CancellationToken2()

    private fun startReceiving(socket: Socket, receiveGate: CancellationToken2) {
        val coroutineScope = CoroutineScope(Dispatchers.Default + Job())
        // The 10 ms read timeout makes a read with no data fail fast, so the loop can recheck the
        // gate instead of blocking.
        socket.soTimeout = 10
        coroutineScope.launch {
            withContext(Dispatchers.IO) {
                while (true) {
                    if (receiveGate.isCanceled()) {
                        break
                    }
                    try {
                        // copyOfRange trims the chunk to the bytes actually read. A count of -1
                        // (end of stream) adds nothing, and polling continues until cancellation.
                        val bytes = ByteArray(1024)
                        val count = socket.inputStream.read(bytes, 0, 1024)
                        if (count >= 0) {
                            handleReceived(bytes.copyOfRange(0, count))
                        }
                    } catch (e: Exception) {
                        // Read timeouts and socket errors are ignored; polling continues until canceled.
                    }
                    delay(10)
                }
            }
        }
    }

    override fun doOpen(timeout: Int) {
        val stopwatch = Stopwatch.createDefault()

        // Information from an earlier open or from setNetworkInfo skips discovery. A discovered
        // result is cached, so later opens reuse it.
        val networkInfo = this.networkInfo ?: resolveNetworkInfo(
            identifier, timeout - stopwatch.getElapsedMillis().toInt()
        ).also {
            this.networkInfo = it
        }

        try {
            val socketAddress = InetSocketAddress(networkInfo.ipAddress, portNumber)
            val newSocket = Socket()
            // The connect gets whatever time discovery left. For example, a 5000 ms timeout with
            // discovery taking 1200 ms leaves 3800 ms.
            newSocket.connect(socketAddress, timeout - stopwatch.getElapsedMillis().toInt())
            this.socket = newSocket
            // Resetting here matters because a gate canceled by an earlier close would make the
            // new loop exit on its first check.
            receiveGate.reset()
            startReceiving(newSocket, receiveGate)
        } catch (e: Exception) {
            // Only a refused connection, detected through its errno cause, is reported as in use.
            // Timeouts and all other errors become a communication failure, and this.socket stays
            // unchanged.
            val cause = e.cause
            (if (cause is ErrnoException && cause.errno == OsConstants.ECONNREFUSED) {
                StarIO10InUseException("The device is in use by another host.")
            } else {
                StarIO10CommunicationException("Open failed.")
            }).also {
                Logger.createEntry(this).info { Logger.formatError(it) }
                throw it
            }
        }
    }

    private fun resolveNetworkInfo(identifier: String, timeout: Int): StarNicInformation {
        // Accepts only a wildcard or either MAC address form. Anything else fails before any
        // discovery time is spent.
        if (!isWildcardIdentifier(identifier) &&
            !MacAddressValidator.isValidMacAddress(identifier) &&
            !MacAddressValidator.isValidMacAddressVariant(identifier)
        ) {
            val e = StarIO10ArgumentException("Invalid identifier.")
            Logger.createEntry(this).info { Logger.formatError(e) }
            throw e
        }

        return TcpStarDeviceDiscoveryManager.findNicInformation(identifier, timeout)
    }

    private fun handleReceived(bytes: ByteArray) {
        this.buffer.addAll(bytes.toList())

        Logger.createEntry(this).info { Logger.formatReceived(bytes.toList()) }
    }

    private fun ensureNetworkAvailable() {
        if (!NetworkUtils2.isNetworkAvailable()) {
            val e = StarIO10IllegalHostDeviceStateException(
                "Network unavailable.",
                StarIO10ErrorCode.NetworkUnavailable
            )
            Logger.createEntry(this).info { Logger.formatError(e) }
            throw e
        }
    }

    fun setNetworkInfo(networkInfo: StarNicInformation?) {
        this.networkInfo = networkInfo
    }

    override fun doReadRange(range: Range<Int>): List<Byte> {
        return this.buffer.takeRange(range).toList()
    }

    override fun doWrite(bytes: List<Byte>, timeout: Int) {
        val stopwatch = Stopwatch()
        stopwatch.startIfIdle()

        // Writing before open throws here, outside the try, so the error is not wrapped as a write
        // failure.
        val socket = this.socket ?: throw IllegalStateException()

        try {
            var writeCount = 0
            var index = 0
            val maxPacketSize = 1024
            val byteArray = bytes.toByteArray()
            // A 2500-byte write goes out as chunks of 1024, 1024 and 452. The timeout is checked
            // only after each chunk, so the chunk in progress always completes. The thrown
            // exception is caught below and rethrown as a write failure.
            while (index < bytes.count()) {
                writeCount = bytes.count() - index
                if (writeCount >= maxPacketSize) {
                    writeCount = maxPacketSize
                }
                socket.outputStream.write(byteArray, index, writeCount)

                Logger.createEntry(this).info {
                    Logger.formatWrite(byteArray.toList().subList(index, index + writeCount))
                }

                index += writeCount

                if (stopwatch.getElapsedMillis().toInt() > timeout) {
                    throw StarIO10Exception("")
                }
            }
        } catch (e: Exception) {
            StarIO10CommunicationException("Write failed.").also {
                Logger.createEntry(this).info { Logger.formatError(it) }
                throw it
            }
        }
    }

    override fun getInterfaceType(): InterfaceType {
        return InterfaceType.Lan
    }

    override fun getName(): String {
        // Empty until network information has been set or discovered.
        return this.networkInfo?.ipAddress ?: ""
    }

    override fun doReadAvailable(size: Int): List<Byte> {
        return this.buffer.take(size).toList()
    }

    override fun doReadBlocking(size: Int): List<Byte> {
        // Unlike doReadAvailable, this leaves the bytes in the buffer.
        return this.buffer.peek(size).toList()
    }

    override fun getIdentifiers(): List<String> {
        // The given identifier always comes first. The IP and MAC addresses are added only when
        // both are known.
        return mutableListOf<String>().apply {
            add(identifier)
            val ipAddress = networkInfo?.ipAddress
            val macAddress = networkInfo?.macAddress
            if (ipAddress != null && macAddress != null) {
                add(ipAddress)
                add(macAddress)
            }
        }
    }

    override fun ensureReady() {
        ensureNetworkAvailable()
    }

    override fun doClose() {
        try {
            socket?.outputStream?.flush()
            // Has its own catch so that a shutdown failure still lets the buffer drain.
            try {
                socket?.shutdownOutput()
            } catch (e: Exception) {
            }
            // Discards buffered data 1024 bytes at a time, pausing 10 ms between takes, until the
            // buffer is empty. An exception anywhere in this block skips straight to canceling the
            // gate.
            while (doReadAvailable(1024).isNotEmpty()) {
                Thread.sleep(10)
            }
            socket?.shutdownInput()
        } catch (e: Exception) {
        }
        // Stops the polling loop at its next check.
        receiveGate.cancel()
        // Each close is guarded on its own, so one failure does not skip the rest.
        try {
            socket?.inputStream?.close()
        } catch (e: Exception) {
        }
        try {
            socket?.outputStream?.close()
        } catch (e: Exception) {
        }
        try {
            socket?.close()
        } catch (e: Exception) {
        }
        // Clearing the socket makes doWrite fail until the next open. Clearing the buffer drops
        // any bytes that arrived during shutdown.
        socket = null
        buffer.clear()
    }

    fun getNetworkInfo(): StarNicInformation? {
        return networkInfo
    }

    fun getPortNumber(): Int {
        return portNumber
    }
}
