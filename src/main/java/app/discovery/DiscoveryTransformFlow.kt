package app.discovery

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transform

/**
 * The delay follows each emit, so a slow collector plus 250 ms spaces devices out.
 */
internal fun Flow<DiscoveryState.DiscoveredDevice>.withEmissionDelay(): Flow<DiscoveryState.DiscoveredDevice> =
    transform { device ->
        emit(device)
        // Pause before the next device is passed on.
        delay(250L)
    }
