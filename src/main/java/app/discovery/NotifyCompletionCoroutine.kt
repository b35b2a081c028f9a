/*
 * Turns a failed discovery flow into a stop notice: catchFailure hands the failure to
 * NotifyCompletionCoroutine, which calls the listener's onStopped through
 * AbstractDiscoverer.runGuarded.
 */
package app.discovery

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch

/** A failure of this flow goes to [NotifyCompletionCoroutine] (`catch`, which Java can't name). */
internal fun Flow<Any>.catchFailure(discoverer: AbstractDiscoverer): Flow<Any> =
    catch { NotifyCompletionCoroutine(discoverer)(this, it) }

class NotifyCompletionCoroutine(private val discoverer: AbstractDiscoverer) {

    suspend operator fun invoke(collector: FlowCollector<Any>, cause: Throwable?) {
        // The listener gets onStopped, not onError, so the failure itself is not passed on to it.
        AbstractDiscoverer.runGuarded(discoverer, NotifyCompletionAction(discoverer))
    }

    private class NotifyCompletionAction(
        private val discoverer: AbstractDiscoverer,
    ): () -> Unit {
        override fun invoke() {
            discoverer.listener.onStopped()
        }
    }
}
