/*
 * Waits two minutes, then logs a timeout and asks the controller to stop discovery for the given
 * tag; if it is cancelled during the wait, it returns without any stop request.
 */
package app.discovery

import at.ready2order.discovery.DiscoveryController
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import logging.AppLog

class InternalStartTimeout(
    private val controller: DiscoveryController,
    private val tag: Any
) {
    suspend operator fun invoke() {
        try {
            delay(2 * 60_000L) // 2 minutes timeout
        } catch (e: CancellationException) {
            // Cancellation is swallowed here, so the caller sees a normal return.
            return // timeout was cancelled
        }
        // hard stop on timeout
        try {
            AppLog.logger.info("Discovery timed out")
            this.controller.actions.tryEmit(DiscoveryController.DiscoveryAction.StopIfRunning(this.tag))
        } catch (e: CancellationException) {
            return
        }
    }
}
