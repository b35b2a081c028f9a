/*
 * Passes the throwable carried by a DiscoveryState.Error event to the listener's onError, with the
 * call run through AbstractDiscoverer.runGuarded.
 */
package app.discovery

class NotifyErrorsCoroutine(private val discoverer: AbstractDiscoverer) {

    suspend operator fun invoke(event: DiscoveryState.Error) {
        AbstractDiscoverer.runGuarded(discoverer, NotifyErrorsAction(discoverer, event))
    }

    private class NotifyErrorsAction(
        private val discoverer: AbstractDiscoverer,
        private val event: DiscoveryState.Error,
    ): () -> Unit {
        override fun invoke() {
            discoverer.listener.onError(this.event.error)
        }
    }
}
