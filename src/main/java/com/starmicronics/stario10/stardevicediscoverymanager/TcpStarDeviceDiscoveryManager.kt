/*
 * Finds printers on the local network over UDP: for each IPv4 local address it computes the subnet
 * broadcast address, or uses a given target IP, and sends discovery datagrams there from a
 * concurrent probe. Replies that NicInformationParser parses successfully are reported through
 * DiscoveryListener2, and onScanFinished fires once every probe has returned. discover turns
 * replies into StarPrinter objects for a callback, while findDevice blocks the calling thread
 * until a reply matches an identifier or the timeout passes. A shared CancellationToken2 is what
 * ends the probes, so each caller must cancel it to finish the scan.
 */
package com.starmicronics.stario10.stardevicediscoverymanager

import android.content.Context

import com.starmicronics.stario10.InterfaceType
import com.starmicronics.stario10.StarConnectionSettings
import com.starmicronics.stario10.StarDeviceDiscoveryManager
import com.starmicronics.stario10.StarIO10ErrorCode
import com.starmicronics.stario10.StarIO10IllegalHostDeviceStateException
import com.starmicronics.stario10.StarIO10NotFoundException
import com.starmicronics.stario10.StarPrinter
import com.starmicronics.stario10.StarPrinterInformation
import com.starmicronics.stario10.command.DiscoveryCommandBuilder
import com.starmicronics.stario10.commandparser.NicInformationParser
import com.starmicronics.stario10.commandparser.ParseState
import com.starmicronics.stario10.extension.getSubnetMask
import com.starmicronics.stario10.log.Logger
import com.starmicronics.stario10.printerinformation.StarNicInformation
import com.starmicronics.stario10.printerspec.PrinterModelInfo
import com.starmicronics.stario10.printerspec.PrinterModels
import com.starmicronics.stario10.util.CancellationToken2
import com.starmicronics.stario10.util.MacAddressValidator
import com.starmicronics.stario10.util.NetworkUtils2
import com.starmicronics.stario10.util.StringUtils2
import com.starmicronics.stario10.util.Stopwatch

import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.Inet4Address
import java.net.InetAddress

import kotlin.coroutines.coroutineContext
import kotlin.experimental.inv
import kotlin.experimental.or

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import yd.o0_2

internal class TcpStarDeviceDiscoveryManager(context: Context) : BaseStarDeviceDiscoveryManager(context) {

    /**
     * When set to an IPv4 address, discover sends datagrams straight to it instead of to each
     * broadcast address; null means broadcast.
     */
    var targetIdentifier: String? = null

    /**
     * Callback contract between the probes and their callers; onPrinterFound may be called from
     * several concurrent probes, and repeatedly for one device across cycles.
     */
    interface DiscoveryListener2 {
        fun onPrinterFound(information: StarNicInformation)
        fun onScanFinished()
    }

    override suspend fun discover(callback: StarDeviceDiscoveryManager.Callback, cancellationToken: CancellationToken2) {
        // Callbacks arrive on other threads, so they are relaunched in the caller's coroutine
        // context before reaching the public callback.
        val scope = CoroutineScope(coroutineContext)
        var finish = false

        discoverAllNetwork(object : DiscoveryListener2 {
            override fun onScanFinished() {
                // finish is set after onDiscoveryFinished, inside the same launched coroutine, so
                // discover cannot return before the finished callback has run.
                scope.launch {
                    callback.onDiscoveryFinished()
                    finish = true
                }
            }

            override fun onPrinterFound(information: StarNicInformation) {
                // Replies without a MAC address yield null here and are not reported.
                val printer = createPrinter(information)
                printer?.let {
                    scope.launch {
                        callback.onPrinterFound(it)
                    }
                }
            }
        }, cancellationToken, targetIdentifier)

        // discoverAllNetwork returns at once; this poll keeps discover suspended until the
        // scan-finished coroutine has run.
        while (!finish) {
            delay(10)
        }
    }

    /**
     * Builds a LAN printer keyed by MAC address, with model and emulation taken from the reply's
     * device model.
     */
    private fun createPrinter(nicInformation: StarNicInformation): StarPrinter? {
        val macAddress = nicInformation.macAddress ?: return null

        val settings = StarConnectionSettings(InterfaceType.Lan, identifier = macAddress)

        val starPrinterInformation = StarPrinterInformation()
        starPrinterInformation.nicInformation = nicInformation
        starPrinterInformation.connectionIdentifier.macAddress = nicInformation.macAddress
        // A missing device model is passed as an empty string rather than skipping model lookup.
        starPrinterInformation.model = PrinterModels.modelForDeviceModel(PrinterModelInfo.COMPANION, nicInformation.deviceModel ?: "")
        starPrinterInformation.emulation = PrinterModels.emulationOf(starPrinterInformation.model)

        return StarPrinter(starPrinterInformation, settings, context)
    }

    /**
     * Logs and throws when NetworkUtils2 reports no network, before any socket is opened.
     */
    override fun checkHostDeviceState() {
        if (!NetworkUtils2.isNetworkAvailable()) {
            val e = StarIO10IllegalHostDeviceStateException("Network unavailable.", StarIO10ErrorCode.NetworkUnavailable)
            Logger.createEntry(this).info { Logger.formatError(e) }
            throw e
        }
    }

    companion object {

        /**
         * Length in milliseconds of the receive window that follows each pair of sends in
         * probeHost.
         */
        private const val SEARCH_TIMEOUT_MS = 500

        /**
         * Finds a printer on the local network.
         * @param identifier MAC address(e.g. "00:11:62:XX:XX:XX") or IP address(e.g. "192.168.1.21") or mDNS name(e.g. "Office printer") of a printer.
         * @param timeoutMs Search timeout, in milliseconds.
         * @return [StarNicInformation] of the found device.
         * @throws StarIO10NotFoundException if no device was found.
         */
        fun findDevice(identifier: String, timeoutMs: Int): StarNicInformation {
            // Written from probe threads and polled here; finish becomes true only after all
            // probes end, which needs the token to be canceled.
            var deviceInformation: StarNicInformation? = null
            var finish = false
            val cancellationToken = CancellationToken2()
            // The timeout works only through cancellation: once it fires, every probe loop exits
            // and onScanFinished follows.
            cancellationToken.cancelAfter(timeoutMs)

            // IPアドレスが指定された場合はそのアドレスへ直接送信する
            val targetIdentifier = if (isIpv4Address(identifier)) {
                identifier
            } else {
                null
            }

            // Both MAC and IP comparisons use this stripped form of the identifier.
            val identifierRemovedMdnsSuffix = StringUtils2.removeMdnsSuffix(identifier)

            discoverAllNetwork(object : DiscoveryListener2 {
                override fun onScanFinished() {
                    finish = true
                }

                override fun onPrinterFound(nicInformation: StarNicInformation) {
                    val isMacIdentifier = BaseStarDeviceDiscoveryManager.isMacIdentifier(identifier)
                    // When identifier passes isMacIdentifier, a reply is accepted only if its MAC
                    // address matches, and that cancels the search.
                    if (isMacIdentifier && (identifierRemovedMdnsSuffix.compareTo(nicInformation.macAddress ?: "") == 0)) {
                        deviceInformation = nicInformation
                        cancellationToken.cancel()
                    } else {
                        // Reached for non-MAC identifiers and for MAC identifiers that did not
                        // match, so an identifier equal to the reply's IP address also succeeds.
                        if (identifierRemovedMdnsSuffix.compareTo(nicInformation.ipAddress ?: "") == 0) {
                            deviceInformation = nicInformation
                            cancellationToken.cancel()
                        }
                    }
                }
            }, cancellationToken, targetIdentifier)

            // Busy-waits on the calling thread, so findDevice blocks for up to about timeoutMs
            // plus the end of the current receive poll.
            while (!finish) {
                Thread.sleep(10)
            }
            // A match cancels the token, so the first matching reply wins; later ones arrive after
            // cancellation and are not accepted.
            return deviceInformation
                ?: StarIO10NotFoundException("Device not found.").let { e ->
                    Logger.createEntry(this).info { Logger.formatError(e) }
                    throw e
                }
        }

        private fun discoverAllNetwork(listener: DiscoveryListener2, cancellationToken: CancellationToken2, targetIdentifier: String? = null) {
            // launch returns immediately; completion is signaled only through
            // listener.onScanFinished.
            val scope = CoroutineScope(o0_2.a + a2.d.g())
            scope.launch {
                val jobs = ArrayList<Deferred<Unit>>()
                try {
                    val interfaces = NetworkUtils2.localAddresses()
                    for (gateway in interfaces) {
                        // Non-IPv4 local addresses are skipped; one probe is started per IPv4
                        // address.
                        if (gateway is Inet4Address) {
                            try {
                                val host = gateway.hostAddress
                                val dhcpSub = gateway.getSubnetMask()
                                // With a target IP, every interface probes that same address, so
                                // several probes may send to one host.
                                val gatewayIP = targetIdentifier ?: computeBroadcastAddress(host, dhcpSub)
                                jobs.add(async {
                                    probeHost(gatewayIP, listener, cancellationToken)
                                })
                            } catch (e: StarIO10IllegalHostDeviceStateException) {
                                continue
                            }
                        }
                    }
                    // Waits for every probe before signaling completion; each probe ends only
                    // after the token is canceled.
                    for (deferred in jobs) {
                        deferred.join()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Called even when the interface loop throws, so callers polling for finish are
                // still released.
                listener.onScanFinished()
            }
        }

        /**
         * Repeats send-then-listen cycles on one socket until the token is canceled, reporting
         * each successfully parsed reply.
         */
        private fun probeHost(
            address: String,
            listener: DiscoveryListener2,
            cancellationToken: CancellationToken2
        ) {
            val parser = NicInformationParser()
            val binder = DiscoveryCommandBuilder

            val installCommand = binder.build("4.0.0")
            val uninstallCommand = binder.build("1.0.0")

            val inetAddress = InetAddress.getByName(address)
            // One unbound socket per probe, so replies to this probe's datagrams come back to it
            // alone.
            val socket = DatagramSocket()
            val stopwatch = Stopwatch()

            deviceScanCycle@ do {
                try {
                    val installPacket = DatagramPacket(installCommand.toByteArray(), installCommand.size, inetAddress, 22222)
                    socket.send(installPacket)

                    // Both datagrams go to port 22222 with a 10 ms gap; the listening window
                    // starts after the second send.
                    Thread.sleep(10)
                    val uninstallPacket = DatagramPacket(uninstallCommand.toByteArray(), uninstallCommand.size, inetAddress, 22222)
                    socket.send(uninstallPacket)
                    stopwatch.start()

                    scan@ while (true) {
                        // 受信した場合、受信できなかった場合は「SocketTimeoutException」がthrow される。
                        val buffer = ByteArray(1024)
                        val dp = DatagramPacket(buffer, buffer.size)

                        // A 10 ms receive timeout lets the loop recheck elapsed time and
                        // cancellation about every 10 ms instead of blocking.
                        val sawToothInterval = 10

                        socket.soTimeout = sawToothInterval

                        // Ends the listening window after 500 ms, or at once when canceled; the
                        // outer loop then sends again unless canceled.
                        if (stopwatch.getElapsedMillis() > SEARCH_TIMEOUT_MS || cancellationToken.isCanceled()) {
                            break@scan
                        }

                        try {
                            socket.receive(dp)

                            val receivedData = dp.data
                            // Only dp.length bytes of the 1024-byte buffer are parsed;
                            // parser.information is read only after a Success state.
                            val parseResult = parser.parse(receivedData.toList(), dp.length)
                            if (parseResult.state == ParseState.Success) {
                                listener.onPrinterFound(parser.information)
                            }

                        } catch (e: Exception) {
                            // Receive timeouts and parse errors only skip to the next poll.
                            continue@scan
                        }
                    }
                } catch (e: Exception) {
                    // Ignored
                }
                // Checked after each cycle, including one that threw, so cancellation is the
                // single exit from probing.
                if (cancellationToken.isCanceled()) {
                    break@deviceScanCycle
                }
            } while (true)

            // Runs only after cancellation ends the loop.
            socket.close()
        }

        private fun computeBroadcastAddress(IP: String, SN: String): String {
            // The arguments must be dotted IPv4 addresses, or IllegalArgumentException is
            // thrown; that exception is not caught per interface, so it ends the interface loop.
            if (!isIpv4Address(IP) || !isIpv4Address(SN)) {
                throw IllegalArgumentException()
            }

            val broadcastAddress = ByteArray(4)

            val ipChunks = IP.split('.')
            val subnetMaskChunks = SN.split('.')

            for (i in 0..3) {
                val ip = ipChunks[i].toInt().toByte()
                val subnetMask = subnetMaskChunks[i].toInt().toByte()

                broadcastAddress[i] = ip.or(subnetMask.inv())
            }

            val ia = InetAddress.getByAddress(broadcastAddress)
            return ia.hostAddress
        }

        private fun isIpv4Address(value: String): Boolean {
            val chunks = value.split('.')
            return chunks.size == 4 && chunks.all { chunk -> chunk.toIntOrNull()?.let { it in 0..255 } ?: false }
        }
    }
}
