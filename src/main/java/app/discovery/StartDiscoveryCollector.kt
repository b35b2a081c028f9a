package app.discovery

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.collectLatest

// Runs discovery while the latest value is true; a new value cancels the running pass.
suspend fun AbstractDiscoverer.collectStarted(): Unit = discovering.collectLatest { value ->
    if (value) {
        try {
            logger.info("Started")
            // Set to true for the whole pass and reset in finally, so it also clears when
            // collectLatest cancels the pass.
            stopping.value = true
            suspendCoroutineUninterceptedOrReturn<Unit> { AbstractDiscoverer.discover(this, it) }
        } finally {
            logger.info("Stopped")
            stopping.value = false
        }
    }
}
