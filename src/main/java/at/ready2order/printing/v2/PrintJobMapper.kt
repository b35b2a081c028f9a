/*
 * Converts a pulled delegated print job item into a PrintJob that can be sent to a printer. Each
 * Input is wrapped in an Inner, which resolves the printer selector as soon as it is constructed
 * from the connection info and printer metadata. map() then walks the content blocks in order,
 * turns each into document commands and wraps the single built document together with the input's
 * tags. Logos are loaded through the bitmap service and left out with a warning when loading
 * fails. A missing connection target or an unsupported connection type makes constructing Inner
 * throw.
 */
package at.ready2order.printing.v2

import android.util.Patterns
import android.util.Size
import at.ready2order.printing.bitmap.BitmapService
import app.printer.dsl.DocumentScope
import app.graphql.refund.PrintJobDelegationPullMutation
import graphql.type.ConnectionTypes
import graphql.type.ImageMode
import logging.AppLog
import app.printer.core.BitmapOptions
import app.printer.core.Connection
import app.printer.core.PrinterSelector
import app.print2.parseManufacturer
import app.printer.event.PrintJob
import java.io.Serializable
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Creates a new [PrintJob] from [PrintJobDelegationPullMutation.Item].
 */
@Singleton
class PrintJobMapper @Inject constructor(val bitmapService: BitmapService) {
    /**
     * The tags are passed unchanged into the resulting PrintJob.
     */
    data class Input(val data: PrintJobDelegationPullMutation.Item, val tags: Map<String, Serializable>)

    /**
     * This is an inner class so that logo loading can reach the enclosing mapper's bitmapService.
     */
    inner class Inner(val input: Input) {
        /**
         * This is evaluated when Inner is constructed, so connection errors are thrown before
         * map() is ever called.
         */
        val printer = with(input.data.connectionInfo) {
            val manufacturer = parseManufacturer(input.data.printJob.printer.manufacturer)
            // A null target throws IllegalArgumentException. Example: "bt:AA:BB" becomes "AA:BB",
            // and a target with no colon is used whole.
            val connectionTarget = requireNotNull(this.connectionTarget) { "connectionTarget" }
            // Only the part after the first ':' is used as the target
            val target = connectionTarget.indexOf(":").let { index ->
                if (index >= 0) connectionTarget.substring(index + 1) else connectionTarget
            }
            val connection = when (connectionType) {
                ConnectionTypes.TcpIp -> {
                    if (Patterns.IP_ADDRESS.matcher(target).matches()) {
                        Connection.IpConnection(target)
                    } else {
                        Connection.TcpConnection(target)
                    }
                }

                ConnectionTypes.BLE -> Connection.BluetoothConnection(target)

                ConnectionTypes.Usb -> Connection.UsbConnection(target)

                // NetworkService, RFCOMM and UNKNOWN__ throw IllegalStateException through
                // error(), and the message names the type.
                ConnectionTypes.NetworkService -> error("invalid $connectionType")
                ConnectionTypes.BuiltIn -> Connection.BuiltInConnection.instance
                ConnectionTypes.RFCOMM, ConnectionTypes.UNKNOWN__ -> error("invalid $connectionType")
            }
            val serialNumber = input.data.printJob.printer.serialNumber
            val model = input.data.printJob.printer.model
            PrinterSelector(manufacturer, connection, serialNumber, model)
        }

        /**
         * The document is built in suspending code because logo loading suspends.
         */
        suspend fun map(): PrintJob {
            val id = input.data.printJob.id.toString()

            // The scope is filled in place (apply is inline), so the logo can be loaded while the
            // document is built.
            val document = DocumentScope().apply {
                // Blocks are handled in list order, so the printed output follows the order of
                // contentBlocks. Every block is checked against each as* view, and any block that
                // matches none is skipped.
                input.data.printJob.contentBlocks.forEach { content ->
                    content.asPrintJobContentImageItem?.let { inner ->
                        addLogo(inner)
                    }
                    content.asPrintJobContentTextItem?.let { inner ->
                        pre { this.content = inner.value }
                    }
                    content.asPrintJobContentQRItem?.let { inner ->
                        inner.header?.let { header ->
                            text {
                                this.content = header
                                format { single(); thin() }
                            }
                        }
                        qr {
                            this.content = inner.body
                            // The single size value is used for both width and height, so the QR
                            // code is always square.
                            width = inner.size
                            height = inner.size
                        }
                        inner.footer?.let { footer ->
                            text {
                                this.content = footer
                                format { single(); thin() }
                            }
                        }
                    }
                    content.asPrintJobContentCutItem?.let { cut() }
                    // The delay in milliseconds is widened to Long for delay().
                    content.asPrintJobContentDelayItem?.let { inner -> delay(inner.ms.toLong()) }
                    content.asPrintJobContentKickSignalItem?.let { openDrawer() }
                }
            }.build()
            // The numeric job id is converted to a string.
            return PrintJob(id = id, printer = printer, documents = listOf(document), tags = input.tags)
        }

        private suspend fun DocumentScope.addLogo(
            logo: PrintJobDelegationPullMutation.AsPrintJobContentImageItem,
        ) {
            // The logo width is passed with Int.MAX_VALUE as the height, so the requested size
            // sets no practical limit on height.
            val bitmap = bitmapService.loadLogo(logo.url, Size(logo.width, Int.MAX_VALUE))
            // When the bitmap is null, only the logo is skipped and the rest of the document is
            // still built.
            if (bitmap == null) {
                AppLog.tag("PrintJobMapper")
                AppLog.w("Failed to get bitmap, ignoring logo")
                return
            }

            this.bitmap {
                image = bitmap
                // Both monochrome modes map to BitmapOptions.Mono, and any other mode leaves mode
                // null.
                mode = when (logo.mode) {
                    ImageMode.MonochromeFloydSteinberg,
                    ImageMode.MonoBit,
                        -> { BitmapOptions.Mono }

                    else -> null
                }
            }
        }
    }
}
