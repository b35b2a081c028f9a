/*
 * Checks whether the NaTALI socket on local TCP port 9990 accepts a connection, using a 1000 ms
 * timeout, and closes it again. Any exception, such as a refused or timed-out connect, yields
 * false. The call blocks its thread for up to the timeout.
 */
package at.ready2order.tecs

import logging.AppLog
import java.net.InetSocketAddress
import java.net.Socket
import javax.inject.Inject

class TecsNataliHelper @Inject constructor() {

    companion object {
        @JvmStatic
        fun isNataliSocketAvailable(): Boolean {
            val nataliSocketAddress = InetSocketAddress("127.0.0.1", 9990)
            val nataliSocket = Socket()

            AppLog.logger.tag("TecsNataliHelper").info("Trying to connect to NaTALI socket 127.0.0.1:9990.")
            val nataliSocketConnectionEstablished = runCatching {
                nataliSocket.connect(nataliSocketAddress, 1000)
                nataliSocket.close()
            }.isSuccess

            AppLog.logger.tag("TecsNataliHelper").info("NaTALI socket connection ${if (nataliSocketConnectionEstablished) "established" else "failed"}.")

            return nataliSocketConnectionEstablished
        }

    }

}
