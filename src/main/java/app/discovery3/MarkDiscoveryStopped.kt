package app.discovery3

import app.utils.di.DiscoveryLogHolder

suspend fun markDiscoveryStopped() {
    with(DiscoveryLogHolder.instance) {
        // This guard keeps a repeated stop harmless after a failure has already ended the log.
        if (isLogging("Regular Epson discovery (v1)")) {
            stopLogging("Regular Epson discovery (v1)")
        }
    }
}
