package at.ready2order.discovery

import at.ready2order.utils.ConnectionUtils.ConnectionType

/** One way to reach a [Device]: the connection type and its target, e.g. TCP and "TCP:10.0.0.5". */
data class ConnectionTarget(
    @ConnectionTypeRawValue val connectionType: ConnectionType,
    val connectionTarget: String,
)
