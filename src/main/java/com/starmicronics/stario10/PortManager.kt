/*
 * Keeps one shared, companion-level list of raw ports so that each interface and identifier maps
 * to a reused RawPort object. openPort retries a guard call every 10 ms until it succeeds or the
 * timeout passes. It then reuses the first matching port or builds one through RawPortFactory and
 * adds it to the list. An already open port is rejected, and otherwise the port is opened with
 * whatever time remains. findPort and removePort read and change the same list, and removePort
 * also accepts a PrinterPort through its rawPort.
 */
package com.starmicronics.stario10

import af.t
import android.content.Context

import com.starmicronics.stario10.log.Logger
import com.starmicronics.stario10.printerport.PrinterPort
import com.starmicronics.stario10.rawport.RawPort
import com.starmicronics.stario10.rawport.RawPortFactory
import com.starmicronics.stario10.util.Stopwatch

class PortManager {
    companion object PortAccess {
        private val ports = mutableListOf<RawPort>()
        private val portLock = t.i()

        fun openPort(
            interfaceType: InterfaceType,
            identifier: String,
            timeout: Int,
            context: Context
        ): RawPort {
            val stopwatch = Stopwatch()
            stopwatch.startIfIdle()

            // Wait for the port lock, giving up once the timeout has elapsed.
            while (!portLock.b(null)) {
                // The elapsed time is checked only after a failed attempt, so a timeout of 500
                // keeps polling until more than 500 ms have passed, and a negative timeout throws
                // on the first failure.
                if (timeout < stopwatch.getElapsedMillis()) {
                    val e = StarIO10InUseException(StarIOErrorMessages.DEVICE_IN_USE)
                    Logger.createEntry(this).info { Logger.formatError(e) }
                    throw e
                }

                Thread.sleep(10)
            }

            try {
                var port = findPort(interfaceType, identifier)

                if (port == null) {
                    port = RawPortFactory.create(interfaceType, identifier, context)
                    // The new port joins the list before it is opened, so a later findPort for the
                    // same interface and identifier returns this object.
                    ports.add(port!!)
                }

                // A listed port that is already open is held by another caller, so it is reported
                // as in use rather than opened twice.
                if (port.isOpen) {
                    val e = StarIO10InUseException(StarIOErrorMessages.DEVICE_IN_USE)
                    Logger.createEntry(this).info { Logger.formatError(e) }
                    throw e
                }

                // If the wait took 400 ms of a 3000 ms timeout, open receives 2600.
                try {
                    // Get how much time has elapsed and then reduce the timeout by that much.
                    port.open(timeout - stopwatch.getElapsedMillis().toInt())
                } catch (e: Exception) {
                    // Dropping the failed port means the next openPort call gets a fresh port from
                    // RawPortFactory instead of reusing this one.
                    removePort(port)
                    throw e
                }

                return port
            } finally {
                // This call runs on every exit from the try block, including the in-use and open
                // failures thrown above.
                portLock.d(null)
            }
        }

        /**
         * Ports are checked in the order they were added, and the first port whose supports check
         * matches wins; a null identifier is passed on to supports unchanged.
         */
        fun findPort(interfaceType: InterfaceType, identifier: String?): RawPort? {
            for (port in ports) {
                if (port.supports(interfaceType, identifier)) {
                    return port
                }
            }

            return null
        }

        fun removePort(port: PrinterPort) {
            removePort(port.rawPort)
        }

        fun removePort(port: RawPort) {
            // Removing a port that is not in the list leaves the list unchanged.
            ports.remove(port)
        }
    }
}
