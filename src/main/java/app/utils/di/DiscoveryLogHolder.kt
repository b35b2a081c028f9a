package app.utils.di

import kotlinx.coroutines.sync.Mutex

/**
 * The Epson discovery lock: the ePOS2 SDK runs one discovery at a time, so each discovery holds
 * this lock (owner = a description of the run) from start to stop.
 */
object DiscoveryLogHolder {
    @JvmField
    val instance: Mutex = Mutex()
}
