/*
 * Takes the shared Epson discovery lock in DiscoveryLogHolder before an SDK run.
 */
package app.discovery3

import app.utils.di.DiscoveryLogHolder

suspend fun markDiscoveryStarted() {
    with(DiscoveryLogHolder.instance) {
        lock("Regular Epson discovery (v1)")
    }
}
