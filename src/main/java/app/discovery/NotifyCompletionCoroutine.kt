package app.discovery

import kotlinx.coroutines.flow.FlowCollector

class NotifyCompletionCoroutine(private val discoverer: AbstractDiscoverer) {

    /**
     * The collector and cause are ignored; onStopped fires the same way whether the flow ended
     * normally or failed.
     */
    suspend operator fun invoke(collector: FlowCollector<Any>, cause: Throwable?) {
        AbstractDiscoverer.runGuarded(discoverer, NotifyCompletionAction(discoverer))
    }

    private class NotifyCompletionAction(
        private val discoverer: AbstractDiscoverer,
    ): () -> Unit {
        /**
         * Runs through runGuarded like the error notification.
         */
        override fun invoke() {
            discoverer.listener.onStopped()
        }
    }
}
