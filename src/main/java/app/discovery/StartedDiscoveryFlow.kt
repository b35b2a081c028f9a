package app.discovery

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter

/**
 * Passes through only Idle states (a source emits Idle once it has started) and keeps their order.
 */
internal fun Flow<DiscoveryState>.startedOnly(): Flow<DiscoveryState> =
    filter { it is DiscoveryState.Idle }
