/*
 * Releases the Epson discovery lock when a run stops, skipping the unlock when it isn't held.
 */
package app.discovery3

import app.utils.di.DiscoveryLogHolder

suspend fun markDiscoveryStopped() {
    with(DiscoveryLogHolder.instance) {
        if (holdsLock("Regular Epson discovery (v1)")) {
            unlock("Regular Epson discovery (v1)")
        }
    }
}
