package star.discovery

import android.content.Context
import app.discovery.DiscoveryState
import at.ready2order.utils.ConnectionUtils.ConnectionType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** Star printers found over the given connection types, one type after another. */
fun StarDiscoveryFlow(connectionTypes: Array<ConnectionType>, context: Context): Flow<DiscoveryState> =
    flow { discoveryFlowCoroutine(connectionTypes, context) }
