package trigger

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on the moments printing is done: the false values of the "printing active" flow.
 */
class ProgressChangeFlow(
    private val active: Flow<Boolean>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // true values are dropped; every false is passed on, even repeated ones.
        active.collect { if (!it) collector.emit(it) }
    }
}
