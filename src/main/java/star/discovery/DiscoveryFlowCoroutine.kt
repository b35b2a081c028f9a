/*
 * Runs Star printer discovery as a flow: it emits Idle, then probes each requested connection type
 * in order through StarIOPort.searchPrinter and emits each printer found as a DiscoveredDevice. A
 * failure for one type is emitted as an Error state without stopping the loop, so later types
 * still run. Bluetooth is searched only when both Bluetooth and location permissions are granted.
 */
package star.discovery

import android.content.Context
import app.discovery.DiscoveryState
import app.printer.result.ByteUtils
import at.ready2order.utils.ConnectionUtils.ConnectionType
import com.starmicronics.stario.StarIOPort
import devicemapping.toDevice
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import logging.AppLog

private const val TAG = "StarDiscoveryF"

internal suspend fun FlowCollector<DiscoveryState>.discoveryFlowCoroutine(
    allConnectionTypes: Array<ConnectionType>,
    appContext: Context
) {
    emit(DiscoveryState.Idle)
    allConnectionTypes.forEach { connectionType ->
        // Bluetooth discovery is skipped when a required permission is missing
        if (connectionType == ConnectionType.BLUETOOTH &&
            (!ByteUtils.hasBluetoothPermission(appContext) || !ByteUtils.hasLocationPermission(appContext))
        ) {
            // Only the first missing permission is reported, so a skipped Bluetooth pass emits at
            // most one Error.
            if (!ByteUtils.hasBluetoothPermission(appContext)) {
                emit(DiscoveryState.Error(Exception("No Bluetooth permissions: Can't do Bluetooth discovery")))
            } else if (!ByteUtils.hasLocationPermission(appContext)) {
                emit(
                    DiscoveryState.Error(
                        Exception(
                            "No location permissions for Bluetooth: Can't do Bluetooth discovery"
                        )
                    )
                )
            }
            return@forEach
        }

        val connectionTypeString = when (connectionType) {
            ConnectionType.TCP -> "TCP:"

            ConnectionType.BLUETOOTH -> "BT:"

            ConnectionType.USB -> "USB:"
            // This throw sits outside the try block and NotImplementedError is not an Exception,
            // so it ends the whole flow instead of being emitted as an Error.
            ConnectionType.ALL_IN_ONE, ConnectionType.NONE -> throw NotImplementedError("$connectionType")
        }

        try {
            AppLog.tag(TAG)
            AppLog.info("Discovering $connectionType...")

            val nativePrinterInfos = StarIOPort.searchPrinter(connectionTypeString, appContext)

            // The source label appends the type name, so TCP gives "StarDiscovererTCP".
            nativePrinterInfos.map { it.toDevice(connectionType) }.forEach { device ->
                emit(
                    DiscoveryState.DiscoveredDevice(
                        device, "StarDiscoverer$connectionType"
                    )
                )
            }

        } catch (e: CancellationException) {
            // Cancellation skips to the next connection type
        } catch (e: Exception) {
            AppLog.tag(TAG)
            AppLog.error("Discovery failed for $connectionType", e)
            // The caught exception is kept as the cause, and the loop then moves on to the next
            // connection type.
            emit(
                DiscoveryState.Error(
                    Exception(
                        "Can't discover Star printers of connection type $connectionType",
                        e
                    )
                )
            )
        }
    }
    AppLog.tag(TAG)
    AppLog.info("Discovery done")
}
