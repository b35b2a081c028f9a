/*
 * Opens an RFCOMM serial-port socket to one Bluetooth device and hands the caller that socket's
 * input and output streams, and close() releases it. open() fails fast while a socket is already
 * held and runs the blocking connect on Dispatchers.IO. A watchdog coroutine stops a hanging
 * connect. The socket is stored in the field only once it reports connected. close() clears the
 * field even when closing fails, so open() may be called again afterwards.
 */
package app.bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothSocket
import android.content.Context
import app.device.transport.DeviceConnector
import app.printer.result.ByteUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

class BluetoothConnection(
  val context: Context,
  val device: BluetoothDevice
) : DeviceConnector {
  private var socket: BluetoothSocket? = null

  /**
   * open() reads this flag; while it is false, discovery is not cancelled before connecting.
   */
  private val cancelDiscoveryBeforeConnect = false

  /**
   * The blocking close runs on Dispatchers.IO. A failure is only logged, and the field is cleared
   * either way, so the connection can be opened again.
   */
  override suspend fun close() {
    socket?.let {
      try {
        @Suppress("BlockingMethodInNonBlockingContext")
        withContext(Dispatchers.IO) {
          it.close()
        }
      } catch (e: IOException) {
        Timber.tag("BluetoothConnection")
        Timber.w("Failed to close socket for %s", device)
      }
    }

    socket = null
  }

  @SuppressLint("MissingPermission")
  override suspend fun open(): Pair<InputStream, OutputStream> {
    val targetDevice = device
    // Throws IllegalArgumentException when a previous open() succeeded and close() has not yet
    // run.
    require(socket == null) { "Already open" }

    // This local shadows the field, so the catch block below can still reach a socket created
    // before connect failed.
    var socket: BluetoothSocket? = null
    lateinit var inputStream: InputStream

    try {
      Timber.tag("BluetoothConnection")
      Timber.i("Connecting to device %s", targetDevice)

      val conn = targetDevice.createRfcommSocketToServiceRecord(SerialPortUuid.serialPortUuid).also { socket = it }

      withContext(Dispatchers.IO) {
        try {
          if (cancelDiscoveryBeforeConnect) {
            val btManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            btManager.adapter.cancelDiscovery()
          }

          @Suppress("BlockingMethodInNonBlockingContext")
          coroutineScope {
            // After 3500 ms this closes the socket, which makes a blocked connect() throw
            // IOException. The finally block cancels it, so a connect that succeeds in time is
            // left open.
            val watchdog = launch {
              delay(3500L)
              runCatching { conn.close() }
            }
            try {
              conn.connect()
            } finally {
              watchdog.cancel()
            }
          }
        } catch (e: IOException) {
          Timber.tag("BluetoothConnection")
          Timber.e(e, "Failed to connect to device %s", device)
          throw e
        }

        if (conn.isConnected) {

          inputStream = conn.inputStream
          ByteUtils.prepareInput(inputStream)

          this@BluetoothConnection.socket = conn

          Timber.tag("BluetoothConnection")
          Timber.i("Connected to device %s", device)
        }
      }
    } catch (e: Throwable) {
      // Close the new socket unless it already became this connection's socket
      socket?.let {
        if (it != this.socket) {
          runCatching { it.close() }
        }
      }
      throw e
    }

    // socket here is the local variable, which is non-null once createRfcommSocketToServiceRecord
    // has returned.
    return Pair<InputStream, OutputStream>(inputStream, socket!!.outputStream)
  }

  override fun toString(): String {
    // Gives "BT:" followed by the device's hardware address.
    return "BT:${device.address}"
  }
}
