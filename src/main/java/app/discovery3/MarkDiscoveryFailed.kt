/*
 * Releases the Epson discovery lock after a failed start, but only if it is held.
 */
package app.discovery3

import app.utils.di.DiscoveryLogHolder

suspend fun markDiscoveryFailed() {
    with(DiscoveryLogHolder.instance) {
        if (holdsLock("Regular Epson discovery (v1)")) {
            unlock("Regular Epson discovery (v1)")
        }
    }
}
