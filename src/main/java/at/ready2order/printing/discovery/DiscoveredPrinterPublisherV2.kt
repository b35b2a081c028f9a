/*
 * Publishes discovered printers for the new printing experience in two stages: first a GraphQL
 * PrinterDiscoveryCreate mutation to the backend, then a call to the base class's publishToWebapp
 * with the devices the backend returns. collectDevices reshapes each device so that its connector
 * and address become its single connection target, and that list is what postDevices receives.
 * postDevices retries only the backend call. It rebuilds Device objects from the response items,
 * so the web app receives backend values such as printerDiscoveryId.
 */
package at.ready2order.printing.discovery

import at.ready2order.discovery.ConnectionTarget
import at.ready2order.discovery.Device
import at.ready2order.discovery.Manufacturer
import at.ready2order.printing.PrintingApolloClientProvider
import at.ready2order.utils.ConnectionUtils
import app.graphql.refund.ConnectionTargetMapping
import app.graphql.refund.PrinterDiscoveryCreateMutation
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.coroutines.await
import kotlinx.coroutines.delay
import logging.AppLog
import mapping.toItem
import device.parsing.DeviceListSerializer
import app.inject.core.AppStore
import publishing.BaseDiscoveredPrinterPublisher
import printer.delegation.PrinterDiscoveryCreateInput
import printer.delegation.PrinterDiscoveryItemInput
import javax.inject.Inject
import javax.inject.Singleton

/**
 * New method: Publish list of discovered (local) devices to backend / web app.
 * (new printing experience)
 */
@Singleton
internal class DiscoveredPrinterPublisherV2 @Inject constructor(
    private val prefsRepo: AppStore,
    deviceJsonParser: DeviceListSerializer,
    private val apolloClient: PrintingApolloClientProvider,
) : BaseDiscoveredPrinterPublisher<Device>(
    deviceJsonParser = deviceJsonParser
) {
    /**
     * Each output device keeps every field of its input but gets exactly one connection target,
     * built from its connector and address; an empty set yields an empty list.
     */
    override fun collectDevices(printers: Set<Device>): List<Device> {
        return printers.map { printer ->
            val connectionTarget = ConnectionTarget(
                connectionType = printer.connector,
                connectionTarget = printer.address
            )
            printer.copy(
                connectionTargets = listOf(connectionTarget)
            )
        }
    }

    override suspend fun postDevices(source: String, devices: List<Device>) {
        // With 2 attempts and a 3000 ms delay, the first call runs at once and the single retry
        // starts 3 s after the first failure.
        val maxAttempts = 2
        val initialDelay = 3000L

        var lastException: Exception? = null

        for (attempt in 0 until maxAttempts) {
            // Only exceptions from the delay or from publishToBackend are caught and retried; a
            // failure while mapping the response or posting to the web app leaves this method
            // directly.
            val publishResult = try {
                if (attempt > 0) delay(initialDelay) // delay before each retry
                publishToBackend(source, devices)
            } catch (e: Exception) {
                lastException = e
                continue
            }

            // Data to publish to web app
            val webDevices = publishResult.items.map { item ->
                val manufacturer = Manufacturer.valueOf(item.vendor.name)

                val connectionTargets = item.connectionTargets.map { target ->
                    val connectionType = when (target.connectionType) {
                        ConnectionTargetMapping.TcpConnection -> ConnectionUtils.ConnectionType.TCP
                        ConnectionTargetMapping.BluetoothConnection -> ConnectionUtils.ConnectionType.BLUETOOTH
                        ConnectionTargetMapping.UsbConnection -> ConnectionUtils.ConnectionType.USB
                        // A Jpos target throws IllegalStateException here, outside the retry, so
                        // the whole batch fails.
                        ConnectionTargetMapping.Jpos -> error("unreachable")
                        ConnectionTargetMapping.AllInOneConnection -> ConnectionUtils.ConnectionType.ALL_IN_ONE
                        ConnectionTargetMapping.NoConnection, ConnectionTargetMapping.UNKNOWN__ -> ConnectionUtils.ConnectionType.NONE
                    }

                    ConnectionTarget(
                        connectionType = connectionType,
                        connectionTarget = target.connectionTarget
                    )
                }

                Device(
                    manufacturer = manufacturer,
                    printerDiscoveryId = item.id,
                    name = item.name,
                    serialNumber = item.serialNumber,
                    connectionTargets = connectionTargets
                )
            }

            publishToWebapp(webDevices)
            return // success
        }

        // If code reaches here -> all attempts failed
        throw RuntimeException(
            "Failed after $maxAttempts attempts; last exception: ${
                lastException?.message ?: "no message"
            }",
            lastException
        )
    }

    private suspend fun publishToBackend(
        source: String,
        devices: List<Device>
    ): PrinterDiscoveryCreateMutation.PrinterDiscoveryCreate {
        // Each connection target becomes its own item, so a device with two targets yields two
        // items and a device with an empty list yields none; only a null list falls back to
        // connector and address.
        val items = mutableListOf<PrinterDiscoveryItemInput>()
        for (device in devices) {
            val connectionTargets = device.connectionTargets
            if (connectionTargets != null) {
                for (connectionTarget in connectionTargets) {
                    items += device.toItem(
                        connectionType = connectionTarget.connectionType,
                        connectionTarget = connectionTarget.connectionTarget,
                    )
                }
            } else {
                items += device.toItem(
                    connectionType = device.connector,
                    connectionTarget = device.address,
                )
            }
        }

        val input = PrinterDiscoveryCreateInput(
            items = items,
            deviceId = prefsRepo.version,
            runId = source,
        )
        // source is used both as runId in the input and as a separate argument of the mutation.
        val mutation = PrinterDiscoveryCreateMutation(input, source)

        AppLog.tag(TAG)
        // The full request body is composed only for this debug log.
        AppLog.d("Publishing to backend... GraphQL request: ${OperationRequestBodyComposer.compose(mutation, false, true, ScalarTypeAdapters.DEFAULT).utf8()}")
        val response = apolloClient
            .getApolloClient()
            .mutate(mutation)
            .await()

        val data = response.data
        val errors = response.errors
        // Any GraphQL error makes this call throw with the first error's message, which
        // postDevices treats as a failed attempt and may retry.
        if (!errors.isNullOrEmpty()) {
            AppLog.tag(TAG)
            AppLog.w("GraphQL error response: $response")
            error(errors.firstOrNull()?.message ?: "GraphQL error")
        } else {
            AppLog.tag(TAG)
            AppLog.i("GraphQL response: $response")

            // A response with neither errors nor data throws IllegalArgumentException, which also
            // counts as a failed attempt.
            requireNotNull(data) { "data is null" }
            return data.printerDiscoveryCreate
        }
    }

    companion object {
        private const val TAG = "DiscoveredPrinterPub"
    }
}
