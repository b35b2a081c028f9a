/*
 * Runs a print block on the printer named by config, one job at a time per logical name: each call
 * takes that name's mutex, opens a fresh BixolonConnection, and returns the block's result once
 * the printer reports completion.
 */
package app.printer.jpos

import android.content.Context
import app.printer.core.PrintPipeline
import app.printer.core.Printer2
import app.utils.di.NamedMutex
import printer.bixolon.PrinterConfigurator
import java.util.LinkedHashMap

object BixolonPrinterDriver : PrintPipeline<
        BixolonPrinterDriver,
        BixolonDriverConfig,
        Unit,
        Any
> {

    private val mutexes = LinkedHashMap<String, NamedMutex>()

    override suspend fun execute(
        context: Context,
        config: BixolonDriverConfig,
        block: suspend (Printer2<BixolonPrinterDriver, BixolonDriverConfig, Unit, Any>) -> Any,
    ): Any {
        PrinterConfigurator.initialize(context)
        // The map is not thread-safe, so lookup and insert happen under the object lock; entries
        // are never removed.
        val serialMutex = synchronized(this) {
            mutexes.getOrPut(config.logicalName) {
                NamedMutex("BixolonSerialMutex")
            }
        }
        val mutexReason = "Do with printer: ${config.logicalName}"

        serialMutex.lock(mutexReason)

        try {
            val connection = BixolonConnection(context = context, driverConfig = config)
            connection.connect()
            return connection.run(block)
        } finally {
            // Unlocking in finally releases the printer even when connect or the job throws.
            serialMutex.unlock(mutexReason)
        }
    }
}
