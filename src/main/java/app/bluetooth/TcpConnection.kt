/*
 * Opens and closes a TCP connection to a device on port 9100 and hands the caller its input and
 * output streams. open connects, stores the socket, then fetches both streams on the IO dispatcher
 * within 3500 ms and passes the input stream to ByteUtils.clearStream before returning. If
 * anything fails after connecting, the socket is closed and the field cleared so that open can run
 * again.
 */
package app.bluetooth

import app.device.transport.DeviceConnector
import app.printer.result.ByteUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import logging.AppLog
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.Socket
import javax.net.SocketFactory

class TcpConnection(private val targetAddress: String) : DeviceConnector {
    /**
     * Set from a successful connect until close or a failed stream setup; open refuses to run
     * while it is set.
     */
    private var socket: Socket? = null

    override suspend fun close() {
        val sock = socket
        if (sock != null) {
            try {
                withContext(Dispatchers.IO) {
                    sock.close()
                }
            } catch (e: IOException) {
                AppLog.logger.tag("TcpConnection")
                AppLog.logger.warn("Failed to close socket for %s", targetAddress)
            }
        }
        // Cleared even when closing throws IOException, so a later open passes its check.
        socket = null
    }

    override suspend fun open(): Pair<InputStream, OutputStream> {
        require(socket == null) { "Already open" }

        val sock = try {
            AppLog.logger.tag("TcpConnection")
            AppLog.logger.info("Connecting to device %s", targetAddress)

            AppLog.logger.tag("TcpConnection")
            AppLog.logger.debug("Trying port 9100")

            SocketFactory.getDefault()
                .createSocket(targetAddress, 9100)
                .also { socket = it }
                .also {
                    AppLog.logger.tag("TcpConnection")
                    AppLog.logger.info("Connected to device %s", targetAddress)
                }
        } catch (thr: Throwable) {
            AppLog.logger.tag("TcpConnection")
            AppLog.logger.error("Failed to connect to device %s", thr, targetAddress)
            throw thr
        }

        return try {
            // If fetching the streams and clearing the input take longer than 3500 ms, the timeout
            // exception goes to the catch below like any other failure.
            withTimeout(3500) {
                withContext(Dispatchers.IO) {
                    Pair(
                        sock.getInputStream()
                            .also { ByteUtils.clearStream(it) },
                        sock.getOutputStream()
                    )
                }
            }
        } catch (thr: Throwable) {
            try {
                sock.close()
            } catch (e: IOException) {
                AppLog.logger.tag("TcpConnection")
                AppLog.logger.warn("Failed to close socket for %s", targetAddress)
            }
            // Reset so a retry of open passes its check.
            socket = null
            throw thr
        }
    }

    override fun toString(): String {
        return "TCP:$targetAddress"
    }
}
