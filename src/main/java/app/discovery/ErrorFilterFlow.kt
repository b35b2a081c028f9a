/*
 * Wraps an upstream flow so that a collector sees only DiscoveryState.Error values, while a
 * wrapping collector drops every other emission.
 */
package app.discovery

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ErrorFilterFlow(private val upstream: Flow<Any>) : Flow<Any> {

    override suspend fun collect(collector: FlowCollector<Any>) {
        // FlowCollector is contravariant, so the Any collector is accepted where an Error
        // collector is expected.
        val downstream = ErrorFilterCollector(collector)
        upstream.collect(downstream)
    }

    internal class ErrorFilterCollector(
        private val downstream: FlowCollector<DiscoveryState.Error>
    ) : FlowCollector<Any> {

        override suspend fun emit(value: Any) {
            when (value) {
                is DiscoveryState.Error -> downstream.emit(value)
                else -> {}
            }
        }
    }
}
