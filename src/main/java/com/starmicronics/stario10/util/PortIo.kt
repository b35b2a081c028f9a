/*
 * Sends a command to a printer port or raw port and polls that port until the supplied
 * CommandParser recognizes a complete response, reports a failure, or the time budget runs out.
 * The two public transact overloads limit callers to PrinterPort and RawPort. The private helpers
 * take Any and dispatch on the runtime type to the matching port call. Each poll checks that the
 * port is still open, reads what is available and parses it; on success it reads the parser's
 * matched range from the port.
 */
package com.starmicronics.stario10.util

import android.util.Range
import com.starmicronics.stario10.StarIO10BadResponseException
import com.starmicronics.stario10.StarIO10CommunicationException
import com.starmicronics.stario10.commandparser.CommandParser
import com.starmicronics.stario10.commandparser.ParseState
import com.starmicronics.stario10.log.Logger
import com.starmicronics.stario10.printerport.PrinterPort
import com.starmicronics.stario10.rawport.RawPort

internal class PortIo {
    companion object {
        fun transact(port: PrinterPort, commandParser: CommandParser, timeoutMillis: Int) {
            PortIo.transactUntilResponse(port, commandParser, timeoutMillis)
        }

        fun transact(port: RawPort, commandParser: CommandParser, timeoutMillis: Int) {
            PortIo.transactUntilResponse(port, commandParser, timeoutMillis)
        }

        /**
         * Throws StarIO10CommunicationException when the port closes or the timeout passes, and
         * StarIO10BadResponseException when the parser reports Failure; each exception is logged
         * before it is thrown.
         */
        private fun transactUntilResponse(port: Any, commandParser: CommandParser, timeoutMillis: Int) {
            val stopwatch = Stopwatch()
            stopwatch.start()
            // The write gets whatever remains of timeoutMillis, which right after start is nearly
            // all of it.
            PortIo.writeBytes(port, commandParser.buffer, (timeoutMillis - stopwatch.getElapsedMillis()).toInt())
            while (true) {
                if (!PortIo.hasPendingData(port)) {
                    val exception = StarIO10CommunicationException("Open failed.")
                    Logger.createEntry(this).info { Logger.formatError(exception) }
                    throw exception
                }
                val responseBytes = PortIo.readBytes(port, 65535)
                if (responseBytes.isNotEmpty()) {
                    val parseResult = commandParser.parse(responseBytes, responseBytes.size)
                    // Any parse state other than Success or Failure means the response is still
                    // incomplete, so the loop keeps polling.
                    if (parseResult.state == ParseState.Success) {
                        // consume the response
                        PortIo.readRange(port, parseResult.range)
                        break
                    } else if (parseResult.state == ParseState.Failure) {
                        val exception = StarIO10BadResponseException("Bad response from device.")
                        Logger.createEntry(this).info { Logger.formatError(exception) }
                        throw exception
                    }
                }
                // The timeout is checked only after each read, so it can be noticed up to one 10
                // ms sleep plus one read and parse after it has passed.
                if (timeoutMillis < stopwatch.getElapsedMillis()) {
                    val exception = StarIO10CommunicationException("Request timed out.")
                    Logger.createEntry(this).info { Logger.formatError(exception) }
                    throw exception
                }
                Thread.sleep(10)
            }
        }

        private fun readBytes(port: Any, count: Int): List<Byte> {
            var result = listOf<Byte>()

            if (port is RawPort) {
                result = port.readBytes(count)
            } else if (port is PrinterPort) {
                result = port.readBytes(count)
            }

            return result
        }

        private fun readRange(port: Any, range: Range<Int>): List<Byte> {
            var result = listOf<Byte>()

            if (port is RawPort) {
                result = port.read(range)
            } else if (port is PrinterPort) {
                result = port.readBytes(range)
            }

            return result
        }

        private fun writeBytes(port: Any, bytes: List<Byte>, timeoutMillis: Int) {
            if (port is RawPort) {
                port.write(bytes, timeoutMillis)
            } else if (port is PrinterPort) {
                port.write(bytes, timeoutMillis)
            }
        }

        /**
         * Reports the port's open or connected state; for any other type it returns false, which
         * makes the caller fail with "Open failed."
         */
        private fun hasPendingData(port: Any): Boolean {
            return if (port is RawPort) {
                port.isOpen
            } else if (port is PrinterPort) {
                port.isConnected()
            } else {
                false
            }
        }
    }
}
