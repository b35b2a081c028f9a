package app.discovery

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.collectLatest

// Runs discovery while the latest value is true; a new value cancels the running pass.
suspend fun AbstractDiscoverer.collectStarted(): Unit = discovering.collectLatest { value ->
    if (value) {
        try {
            logger.info("Started")
            // Set to true for the whole pass and reset in finally, so it also clears when
            // collectLatest cancels the pass.
            stopping.value = true
            try {
                suspendCoroutineUninterceptedOrReturn<Unit> { AbstractDiscoverer.discover(this, it) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // A failing pass is reported instead of ending the discoverer's scope.
                logger.error("Discovery failed", e)
                AbstractDiscoverer.runGuarded(this) { listener.onError(e) }
            }
        } finally {
            logger.info("Stopped")
            stopping.value = false
        }
    }
}
