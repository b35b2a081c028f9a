/*
 * Forwards most PrinterPort calls straight to the wrapped RawPort and leaves queryStatus,
 * queryStatusDetailed and sendPrintControl to subclasses. getStatus and getStatusDetailed call
 * those hooks and log each returned status. The timed readBytes assembles a fixed-size read from
 * repeated readAvailable polls.
 */
package com.starmicronics.stario10.printerport

import android.util.Range

import com.starmicronics.stario10.StarIO10CommunicationException
import com.starmicronics.stario10.StarPrinterEmulation
import com.starmicronics.stario10.StarPrinterStatus
import com.starmicronics.stario10.log.Logger
import com.starmicronics.stario10.rawport.RawPort
import com.starmicronics.stario10.util.Stopwatch

internal abstract class AbstractPrinterPort(
    override val rawPort: RawPort
) : PrinterPort {

    override var emulation = StarPrinterEmulation.Unknown

    /**
     * Polls every 10 ms and asks only for the bytes still missing. For example, with size 4, a
     * first read of 3 bytes makes the next call request 1. The timeout check uses strict
     * less-than, so a poll still happens when elapsed time equals the timeout. With size 0 the
     * list is returned empty after one readAvailable(0) call.
     */
    override fun readBytes(size: Int, timeout: Int): List<Byte> {
        val bytes = mutableListOf<Byte>()
        val stopwatch = Stopwatch().also { it.start() }

        while (true) {
            bytes += readAvailable(size - bytes.size)
            if (bytes.size == size) break
            if (timeout < stopwatch.getElapsedMillis()) {
                val exception = StarIO10CommunicationException("Request timed out.")
                Logger.createEntry(this).info { Logger.formatError(exception) }
                throw exception
            }

            Thread.sleep(10)
        }

        return bytes
    }

    override fun waitPrinting(timeout: Int) {
        val stopwatch = Stopwatch().also { it.start() }

        // Both steps draw on one budget, so a slow open leaves less time for the next step.
        // sendPrintControl receives that remainder as its argument.
        rawPort.open(timeout - stopwatch.getElapsedMillis().toInt())
        sendPrintControl(timeout - stopwatch.getElapsedMillis().toInt())
    }

    override fun readBytes(size: Int): List<Byte> = rawPort.readBytes(size)

    override fun readBytes(range: Range<Int>): List<Byte> = rawPort.read(range)

    override fun clearBuffer() = rawPort.clearBuffer()

    override fun write(data: List<Byte>, timeout: Int) = rawPort.write(data, timeout)

    override fun flush() = rawPort.close()

    override fun readAvailable(size: Int): List<Byte> = rawPort.peek(size)

    override fun isConnected(): Boolean = rawPort.isOpen

    override fun getStatus(timeout: Int): StarPrinterStatus {
        return queryStatus(timeout).also { Logger.createEntry(this).info { Logger.formatStatus(it) } }
    }

    override fun getStatusDetailed(timeout: Int): StarPrinterStatus {
        return queryStatusDetailed(timeout).also { Logger.createEntry(this).info { Logger.formatStatus(it) } }
    }

    abstract fun queryStatus(timeout: Int): StarPrinterStatus

    abstract fun queryStatusDetailed(timeout: Int): StarPrinterStatus
}
