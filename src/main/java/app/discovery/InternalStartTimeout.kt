package app.discovery

import at.ready2order.discovery.DiscoveryController
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import printer.bixolon.Logger2

class InternalStartTimeout(
    private val controller: DiscoveryController,
    private val tag: Any
) {
    suspend operator fun invoke() {
        // Cancellation during the wait means discovery ended in time, so the stop action is
        // skipped.
        try {
            delay(2 * 60_000L) // 2 minutes timeout
        } catch (e: CancellationException) {
            return // timeout was cancelled
        }
        // hard stop on timeout
        try {
            Logger2.getInstance().info("Discovery timed out")
            // The stop carries this tag, so only the discovery it identifies is stopped, and only
            // if still running.
            this.controller.actions.c(DiscoveryController.DiscoveryAction.StopIfRunningAction(this.tag))
        } catch (e: CancellationException) {
            return
        }
    }
}
