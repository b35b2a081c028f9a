package app.discovery3

import app.utils.di.DiscoveryLogHolder

suspend fun markDiscoveryFailed() {
    with(DiscoveryLogHolder.instance) {
        // This guard stops a log from being ended when it was never started.
        if (isLogging("Regular Epson discovery (v1)")) {
            stopLogging("Regular Epson discovery (v1)")
        }
    }
}
