/*
 * Serializes work on Star printers. Each request locks a mutex chosen by its port name, or the
 * shared global mutex when it has none. It then opens the port through StarIOHelper and runs the
 * block inside a PrinterSessionCoroutine. The lock is released in finally, even when printing
 * throws.
 */
package app.printer.star

import android.content.Context

import app.printer.core.PrintPipeline
import app.printer.core.Printer2
import app.printer.result.ByteUtils
import app.printer.status.StarIOHelper
import app.printer.status.globalMutex
import app.utils.di.NamedMutex

object StarPrinterExecutor : PrintPipeline<StarPrinterExecutor, PrinterRequest, ByteUtils, Any> {
    // One lock per printer key; requests without a key share the global lock
    val mutexes = LinkedHashMap<String, NamedMutex>()

    override suspend fun execute(
        context: Context,
        config: PrinterRequest,
        block: suspend (Printer2<StarPrinterExecutor, PrinterRequest, ByteUtils, Any>) -> Any
    ): Any {
        val desc = "Do with printer: ${config.connection}"
        val printerId = config.portName
        // The map is read and filled under synchronized, so concurrent requests for one port name
        // share a single mutex.
        val mutex = synchronized(this) { if (printerId != null) mutexes.getOrPut(printerId) { NamedMutex("StarSerialMutex") } else globalMutex }

        mutex.lock(desc)

        try {
            return StarIOHelper.withPort(context, config.connection.toString(), config.options?.portSettings ?: "", StarIOHelper.Diagnostics(desc), PrinterSessionCoroutine(config, block))
        }
        finally {
            mutex.unlock(desc)
        }
    }
}
