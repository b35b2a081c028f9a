/*
 * A test device built on plain sockets. A TCP server on a system-chosen loopback port serves
 * line-based requests, with one daemon thread per connection. A UDP socket on port 3289 answers
 * discovery probes. Setting on to false closes the server and every open connection; setting it
 * back to true opens a new server on the same port.
 */
package app.epson

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.Collections
import kotlin.concurrent.thread

/**
 * A stand-in Epson device on 127.0.0.1 for the ePOS2 stand-in SDK: it answers status and firmware
 * requests and keeps every other line it receives, and answers the SDK's discovery probe (UDP 3289)
 * with its name and port. Switched off, it takes no connections and answers no probe.
 */
class StandInEposDevice(private val productName: String = "TM-m30II", private val serial: String = "X4ZD000123") : AutoCloseable {
    /**
     * Port 0 lets the system pick a free port. server is replaced on each switch-on, but port
     * keeps this first value.
     */
    private var server = ServerSocket(0, 10, InetAddress.getLoopbackAddress())
    val port: Int = server.localPort
    val received: MutableList<String> = Collections.synchronizedList(mutableListOf())
    private val open: MutableList<Socket> = Collections.synchronizedList(mutableListOf())

    var on = true
        set(value) {
            // Assigning the current value again does nothing, so a second switch-on never tries to
            // bind the port twice.
            if (value == field) return
            field = value
            if (value) {
                listen(ServerSocket(port, 10, InetAddress.getLoopbackAddress()))
            } else {
                server.close()
                // Closing under the list's lock keeps connection threads from removing entries
                // while forEach iterates.
                synchronized(open) { open.forEach(Socket::close) }
            }
        }

    /**
     * The probe answer is the product name and the TCP port, separated by a tab.
     */
    private val probes = DatagramSocket(3289, InetAddress.getLoopbackAddress())

    init {
        listen(server)
        thread(isDaemon = true) {
            while (true) {
                val probe = DatagramPacket(ByteArray(64), 64)
                // receive fails once close shuts the socket, and that ends the thread.
                if (runCatching { probes.receive(probe) }.isFailure) break
                // A probe gets an answer only if the device is on and the probe is exactly the
                // ASCII text EPOS2 DISCOVERY, read from at most 64 bytes.
                if (!on || String(probe.data, 0, probe.length, Charsets.US_ASCII) != "EPOS2 DISCOVERY") continue
                val answer = "$productName\t$port".toByteArray(Charsets.UTF_8)
                probes.send(DatagramPacket(answer, answer.size, probe.socketAddress))
            }
        }
    }

    private fun listen(server: ServerSocket) {
        this.server = server
        thread(isDaemon = true) {
            while (!server.isClosed) {
                // accept fails once the server is closed, which ends the loop. Each accepted
                // socket is tracked in open so that switching off can close it.
                val socket = runCatching { server.accept() }.getOrNull()?.also(open::add) ?: break
                thread(isDaemon = true) {
                    socket.use {
                        val reader = BufferedReader(InputStreamReader(it.getInputStream(), Charsets.UTF_8))
                        val out = it.getOutputStream()
                        while (true) {
                            val line = runCatching { reader.readLine() }.getOrNull() ?: break
                            // Each request line gets one reply line. A status request gets OK, a
                            // firmware request gets JSON with the product name and serial, and any
                            // other line is kept in received and answered OK.
                            val answer = when (line) {
                                "[STATUS]" -> "OK"
                                "[FIRMWARE]" -> """{"PrinterSpec":{"Product":{"ProductName":"$productName","SerialNo":"$serial","MainFirmVersion":"1.0"}}}"""
                                else -> "OK".also { received.add(line) }
                            }
                            out.write("$answer\n".toByteArray(Charsets.UTF_8))
                            out.flush()
                        }
                    }
                    // Removal happens after use has closed the socket, whether the reader ended or
                    // failed.
                    open.remove(socket)
                }
            }
        }
    }

    /**
     * Closes the current server and the probe socket; connections already open are not closed
     * here.
     */
    override fun close() {
        server.close()
        probes.close()
    }
}
