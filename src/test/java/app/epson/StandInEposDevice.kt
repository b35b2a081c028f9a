package app.epson

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.InetAddress
import java.net.ServerSocket
import java.util.Collections
import kotlin.concurrent.thread

/**
 * A stand-in Epson device on 127.0.0.1 for the ePOS2 stand-in SDK: it answers status and firmware
 * requests and keeps every other line it receives.
 */
class StandInEposDevice(private val productName: String = "TM-m30II", private val serial: String = "X4ZD000123") : AutoCloseable {
    private val server = ServerSocket(0, 10, InetAddress.getLoopbackAddress())
    val port: Int get() = server.localPort
    val received: MutableList<String> = Collections.synchronizedList(mutableListOf())

    init {
        thread(isDaemon = true) {
            while (!server.isClosed) {
                val socket = runCatching { server.accept() }.getOrNull() ?: break
                thread(isDaemon = true) {
                    socket.use {
                        val reader = BufferedReader(InputStreamReader(it.getInputStream(), Charsets.UTF_8))
                        val out = it.getOutputStream()
                        while (true) {
                            val line = reader.readLine() ?: break
                            val answer = when (line) {
                                "[STATUS]" -> "OK"
                                "[FIRMWARE]" -> """{"PrinterSpec":{"Product":{"ProductName":"$productName","SerialNo":"$serial","MainFirmVersion":"1.0"}}}"""
                                else -> "OK".also { received.add(line) }
                            }
                            out.write("$answer\n".toByteArray(Charsets.UTF_8))
                            out.flush()
                        }
                    }
                }
            }
        }
    }

    override fun close() = server.close()
}
