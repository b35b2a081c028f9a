/*
 * Base for raw ports that keeps the open flag and wraps the subclass do* hooks with state checks.
 * Reading, writing, clearing and closing throw an invalid-operation error unless the port is open,
 * and open throws if it already is. Subclasses supply the identifier list, the readiness check and
 * the device operations. open, readWithTimeout and write call ensureReady before they touch the
 * device.
 */
package com.starmicronics.stario10.rawport

import android.util.Range
import com.starmicronics.stario10.util.Stopwatch
import com.starmicronics.stario10.InterfaceType
import com.starmicronics.stario10.StarIO10CommunicationException
import com.starmicronics.stario10.StarIO10InvalidOperationException
import com.starmicronics.stario10.log.Logger
import com.starmicronics.stario10.util.StringUtils2

internal abstract class AbstractRawPort(
    override val identifier: String,
) : RawPort {
    override val name
        get() = identifier

    /**
     * Backing flag for isOpen, changed only through setOpened, which subclasses may override to
     * react to state changes.
     */
    private var nullableIsOpen = false
    override val isOpen: Boolean
        get() = nullableIsOpen

    open fun setOpened(value: Boolean) {
        nullableIsOpen = value
    }

    /**
     * Normalizes a port identifier before it is compared with [identifiers].
     */
    private fun normalizeIdentifier(identifier: String?): String = StringUtils2.asciiOnly(identifier)

    /**
     * Accepted identifiers that supports compares against after normalizing the caller's
     * identifier.
     */
    abstract val identifiers: List<String>

    abstract fun doOpen(channel: Int)

    abstract fun doWrite(
        data: List<Byte>,
        channel: Int,
    )

    abstract fun doReadBlocking(size: Int): List<Byte>

    abstract fun doReadRange(range: Range<Int>): List<Byte>

    abstract fun doReadAvailable(size: Int): List<Byte>

    abstract fun doClose()

    abstract fun ensureReady()

    override fun open(channel: Int) {
        if (isOpen) {
            StarIO10InvalidOperationException("Already Opened.")
                .also { Logger.createEntry(this).info { Logger.formatError(it) } }
                .let { throw it }
        }
        // The flag is set only after doOpen returns, so an exception from ensureReady or doOpen
        // leaves the port marked closed.
        ensureReady()
        doOpen(channel)
        setOpened(true)
    }

    override fun supports(
        interfaceType: InterfaceType,
        identifier: String?,
    ): Boolean {
        val normalized = normalizeIdentifier(identifier)
        // A null identifier is still normalized and looked up; the interface type must also match
        // exactly.
        return this.interfaceType == interfaceType && normalized in identifiers
    }

    /**
     * Whether the identifier is the wildcard that stands for the first found device.
     */
    fun isWildcardIdentifier(identifier: String?) =
        "FirstFoundDevice__DefinedByStar".compareTo(identifier.orEmpty()) == 0

    override fun peek(size: Int): List<Byte> {
        if (!isOpen) {
            StarIO10InvalidOperationException("Not opened.")
                .also { Logger.createEntry(this).info { Logger.formatError(it) } }
                .let { throw it }
        }
        // Returns whatever is available now, up to size bytes, without waiting.
        return doReadAvailable(size)
    }

    override fun readWithTimeout(
        size: Int,
        timeout: Int,
    ): List<Byte> {
        if (!isOpen) {
            StarIO10InvalidOperationException("Not opened.")
                .also { Logger.createEntry(this).info { Logger.formatError(it) } }
                .let { throw it }
        }
        // Readiness is checked once before polling, not on each iteration.
        ensureReady()
        val buffer = mutableListOf<Byte>()
        val stopwatch = Stopwatch().also { it.start() }
        while (true) {
            // Asks only for the bytes still missing: for size 10, if the first peek gives 4, the
            // next asks for 6.
            buffer += peek(size - buffer.size)
            if (buffer.size == size) {
                return buffer
            }
            // The timeout is in milliseconds and is checked after each peek. So even a timeout of
            // 0 gets one read attempt, and it fails only once the elapsed time exceeds the
            // timeout.
            if (timeout < stopwatch.getElapsedMillis()) {
                StarIO10CommunicationException("Request timed out.")
                    .also { Logger.createEntry(this).info { Logger.formatError(it) } }
                    .let { throw it }
            }
            // Polls every 10 ms rather than busy-waiting.
            Thread.sleep(10L)
        }
    }

    override fun readBytes(size: Int): List<Byte> {
        if (!isOpen) {
            StarIO10InvalidOperationException("Not opened.")
                .also { Logger.createEntry(this).info { Logger.formatError(it) } }
                .let { throw it }
        }
        return doReadBlocking(size)
    }

    override fun read(range: Range<Int>): List<Byte> {
        if (!isOpen) {
            StarIO10InvalidOperationException("Not opened.")
                .also { Logger.createEntry(this).info { Logger.formatError(it) } }
                .let { throw it }
        }
        return doReadRange(range)
    }

    override fun clearBuffer() {
        if (!isOpen) {
            StarIO10InvalidOperationException("Not opened.")
                .also { Logger.createEntry(this).info { Logger.formatError(it) } }
                .let { throw it }
        }

        // Clearing closes the underlying port and marks it closed, so open must be called again
        // before further reads or writes.
        doClose()
        setOpened(false)
    }

    override fun write(
        data: List<Byte>,
        channel: Int,
    ) {
        if (!isOpen) {
            StarIO10InvalidOperationException("Not opened.")
                .also { Logger.createEntry(this).info { Logger.formatError(it) } }
                .let { throw it }
        }
        ensureReady()
        doWrite(data, channel)
    }

    override fun close() {
        if (!isOpen) {
            StarIO10InvalidOperationException("Not opened.")
                .also { Logger.createEntry(this).info { Logger.formatError(it) } }
                .let { throw it }
        }

        // Discards pending input in chunks of up to 1024 bytes until a peek returns nothing.
        while (peek(1024).isNotEmpty()) {
            // drains whatever data is still waiting to be read
        }
    }
}
