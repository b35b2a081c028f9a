/*
 * Wraps a discovery state flow so that its collectors receive only the Running state, and every
 * other upstream state is dropped.
 */
package app.printing

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PrinterDiscoveryFilterFlow(
	private val upstream: Flow<DiscoveryState>
) : Flow<DiscoveryState> {
	override suspend fun collect(collector: FlowCollector<DiscoveryState>) {
		upstream.collect(RunningStateFilterCollector(collector))
	}

	private class RunningStateFilterCollector<T>(private val downstream: FlowCollector<T>) : FlowCollector<T> {
		override suspend fun emit(value: T) {
			// Filters by equality, so each repeated Running value passes through.
			if(value == DiscoveryState.Running) {
				downstream.emit(value)
			}
		}
	}
}
