/*
 * Wraps an upstream flow of screen events and re-emits only tap events to whoever collects it.
 */
package app.wiring

import at.ready2order.pos.features.main.ScreenViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on only [ScreenViewModel.ScreenEvent.SCREEN_TAPPED] events of the upstream flow.
 */
class EnergySaveFilter(
    private val upstream: Flow<ScreenViewModel.ScreenEvent>
): Flow<ScreenViewModel.ScreenEvent> {

    override suspend fun collect(collector: FlowCollector<ScreenViewModel.ScreenEvent>) {
        upstream.collect {
            // All other events are dropped; each collect call starts its own upstream collection.
            if (it == ScreenViewModel.ScreenEvent.SCREEN_TAPPED) {
                collector.emit(it)
            }
        }
    }

}
