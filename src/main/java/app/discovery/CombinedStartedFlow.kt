package app.discovery

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

// Emits once every given flow has produced a state, and on each change afterwards.
internal fun allStarted(flows: Array<Flow<DiscoveryState>>): Flow<Unit> =
    combine(*flows) { Unit }
