package app.epson

import app.printer.core.Connection
import app.utils.di.NamedMutex

/**
 * One mutex per connection target, shared by the Epson printer and line display code, so a device
 * is used by one of them at a time.
 */
object TargetMutexes {
    /**
     * Locking the map makes getOrPut atomic, so concurrent callers for one target share a mutex.
     * Connection must have a consistent equals and hashCode.
     */
    fun getMutexFor(target: Connection): NamedMutex = synchronized(PrinterConnectionCache.connections) {
        PrinterConnectionCache.connections.getOrPut(target) { NamedMutex("EpsonTargetMutex") }
    }
}
