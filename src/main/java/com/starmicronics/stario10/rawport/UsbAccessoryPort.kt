/*
 * Opens a USB accessory as a raw byte port and moves bytes both ways. onOpen finds the accessory
 * and asks for permission. It opens one file descriptor, with a single retry on Android 9 and
 * lower, and wraps it in an input stream and an output stream. A background coroutine reads the
 * input stream into a shared ring buffer, and the read methods take bytes from that buffer, while
 * writes go straight to the output stream. onClose stops the reader, closes the streams and then
 * the descriptor, and empties the buffer.
 */
package com.starmicronics.stario10.rawport

import android.content.Context
import android.hardware.usb.UsbAccessory
import android.hardware.usb.UsbManager
import android.os.Build
import android.os.ParcelFileDescriptor
import android.util.Range
import com.starmicronics.stario10.InterfaceType
import com.starmicronics.stario10.StarIO10CommunicationException
import com.starmicronics.stario10.StarIO10ErrorCode
import com.starmicronics.stario10.StarIO10IllegalHostDeviceStateException
import com.starmicronics.stario10.StarIO10NotFoundException
import com.starmicronics.stario10.command.StatusCommandSet
import com.starmicronics.stario10.log.Logger
import com.starmicronics.stario10.stardevicediscoverymanager.UsbAccessoryStarDeviceDiscoveryManager
import com.starmicronics.stario10.util.CancellationToken2
import com.starmicronics.stario10.util.RingBuffer
import com.starmicronics.stario10.util.UsbPermissionRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.FileInputStream
import java.io.FileOutputStream

class UsbAccessoryPort(identifier: String, private val context: Context) : AbstractRawPort(identifier) {

    /**
     * With a limit of 1, onOpen calls openAccessory at most twice with a 500 ms pause between the
     * calls; with 0 it calls it once.
     */
    companion object {

        // Number of extra attempts to open the accessory on Android 9 and lower.
        private val openRetryLimit = if (Build.VERSION.SDK_INT <= 28) 1 else 0
    }

    /**
     * When this is set, onOpen uses it instead of looking the accessory up by identifier. A failed
     * open clears it, so the next open looks it up again.
     */
    var accessory: UsbAccessory? = null

    override val interfaceType: InterfaceType
        get() = InterfaceType.Usb

    private var descriptor: ParcelFileDescriptor? = null

    private var inputStream: FileInputStream? = null

    private var outputStream: FileOutputStream? = null

    /**
     * The receive coroutine appends to this buffer, the read methods below take from it, and
     * onClose clears it.
     */
    private val buffer = RingBuffer<Byte>()

    /**
     * Shared between onOpen, which resets it, the receive loop, which polls it, and onClose, which
     * cancels it.
     */
    private val receiveControl = CancellationToken2()

    /**
     * The scope is not kept anywhere, so the loop ends only when the token is seen as canceled at
     * the top of an iteration. A read that is already blocked ends only when the stream is closed.
     */
    private fun startReceiving(stream: FileInputStream, token: CancellationToken2) {
        val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

        scope.launch {
            withContext(Dispatchers.IO) {
                while (true) {
                    if (token.isCanceled()) break

                    try {
                        val bytes = ByteArray(1024)
                        // read returns -1 at end of stream, and the check below skips that case. A
                        // count of 5 copies bytes 0 to 4 of the 1024-byte array into the buffer.
                        val count = stream.read(bytes, 0, bytes.size)

                        if (count >= 0) {
                            onBytesReceived(bytes.copyOfRange(0, count))
                        }
                    } catch (e: Exception) {
                        // Could not read from stream.
                    }

                    // The pause runs after every pass, failed reads included, so repeated
                    // exceptions do not spin the loop without a break.
                    delay(10)
                }
            }
        }
    }

    /**
     * Runs on the IO dispatcher thread of the receive loop, not on the caller's thread.
     */
    private fun onBytesReceived(bs: ByteArray) {
        buffer.addAll(bs.toList())
        Logger.createEntry(this).info {
            Logger.formatReceived(bs.toList())
        }
    }

    /**
     * Used only when no accessory was set beforehand; a miss is logged and then thrown as a
     * not-found error.
     */
    private fun findAccessory(identifier: String): UsbAccessory {
        val accessory = UsbAccessoryStarDeviceDiscoveryManager.find(identifier, context)
        if (accessory != null) {
            return accessory
        } else {
            val e = StarIO10NotFoundException("Device not found.")
            Logger.createEntry(this).info {
                Logger.formatError(e)
            }
            throw e
        }
    }

    /**
     * Fails with UsbUnavailable when the system returns no USB service.
     */
    private fun ensureUsbService() {
        val service = context.getSystemService(Context.USB_SERVICE)
        if (service != null) {
            return
        } else {
            val e = StarIO10IllegalHostDeviceStateException(
                "USB unavailable.",
                StarIO10ErrorCode.UsbUnavailable
            )
            Logger.createEntry(this).info {
                Logger.formatError(e)
            }
            throw e
        }
    }

    override fun ensureReady() {
        ensureUsbService()
    }

    override fun onOpen(timeout: Int) {
        val accessory = this.accessory ?: findAccessory(identifier)

        try {
            val manager = context.getSystemService(Context.USB_SERVICE) as UsbManager
            val permissionRequester = UsbPermissionRequester(context)
            // A denied permission is turned into the same UsbUnavailable error that
            // ensureUsbService throws.
            val granted = permissionRequester.requestAccessory(accessory)

            if (!granted) {
                throw StarIO10IllegalHostDeviceStateException(
                    "USB unavailable.",
                    StarIO10ErrorCode.UsbUnavailable
                )
            }

            var retryCount = 0
            var descriptor: ParcelFileDescriptor? = manager.openAccessory(accessory)
            while (descriptor == null && retryCount < openRetryLimit) {
                // Wait a few moments before retrying.
                Thread.sleep(500)
                retryCount++
                descriptor = manager.openAccessory(accessory)
            }

            // A null descriptor after all attempts means open failed.
            val fd = descriptor?.fileDescriptor
                ?: throw StarIO10CommunicationException("Open failed.")

            // Both streams share the one file descriptor, so closing the descriptor affects both
            // of them.
            val inputStream = FileInputStream(fd)
            val outputStream = FileOutputStream(fd)

            // The fields are set only after a descriptor exists. receiveControl is then reset so
            // that a token canceled by an earlier close does not end the new loop at once.
            this.descriptor = descriptor
            this.inputStream = inputStream
            this.outputStream = outputStream

            // Start receiving data from the device.
            receiveControl.reset()
            startReceiving(inputStream, receiveControl)
        } catch (e: Exception) {
            // Any failure, the permission error included, clears the accessory, logs the error and
            // rethrows it unchanged.
            this.accessory = null
            Logger.createEntry(this).info {
                Logger.formatError(e)
            }
            throw e
        }
    }

    override fun onWrite(data: List<Byte>, timeout: Int) {
        val bytes = data.toByteArray()

        try {
            // If the port is not open, outputStream is null and nothing is written. Only
            // exceptions from write become a communication error.
            outputStream?.write(bytes, 0, bytes.size)
        } catch (e: Exception) {
            val error = StarIO10CommunicationException("Write failed.")
            Logger.createEntry(this).info {
                Logger.formatError(error)
            }
            throw error
        }
    }

    override fun readAvailable(size: Int): List<Byte> {
        return buffer.take(size).toList()
    }

    override fun readBlocking(size: Int): List<Byte> {
        return buffer.peek(size).toList()
    }

    override fun readRange(range: Range<Int>): List<Byte> {
        return buffer.takeRange(range).toList()
    }

    /**
     * The order is the port identifier, then the model, then the serial number, each added only
     * when the accessory and that value are non-null.
     */
    override fun getIdentifiers(): List<String> {
        return mutableListOf<String>().apply {
            add(this@UsbAccessoryPort.identifier)

            accessory?.let {
                val model = it.model
                if (model != null) add(model)
            }

            accessory?.let {
                val serial = it.serial
                if (serial != null) add(serial)
            }
        }
    }

    override fun onClose() {
        // Canceling first makes the receive loop stop at its next check instead of running on over
        // closed streams.
        receiveControl.cancel()

        // On Android 9 and lower, a StarPRNT status command is written before closing. Any error
        // from that write is ignored so that the close still goes ahead.
        if (Build.VERSION.SDK_INT <= 28) {
            try {
                onWrite(StatusCommandSet.StarPRNT.getCommand(), 0)
            } catch (e: Exception) {
            }
        }

        inputStream?.close()
        outputStream?.close()
        descriptor?.close()

        descriptor = null
        inputStream = null
        outputStream = null

        // Clearing the buffer keeps bytes from this session out of the reads of a later open. The
        // accessory field is kept.
        buffer.clear()
    }

}
