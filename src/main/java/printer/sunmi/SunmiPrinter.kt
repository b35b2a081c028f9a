package printer.sunmi

import android.content.Context
import app.printer.core.DriverConfig
import app.printer.core.PrintPipeline
import app.printer.event.PrintItemContinuation
import app.utils.di.NamedMutex
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

object SunmiPrinter : PrintPipeline<SunmiPrinter, SunmiPrinter.Params, PrinterInfo, PrinterState>, CoroutineScope {

    /**
     * Printer calls block, so they run on the IO dispatcher.
     */
    private val context = app.impl.newNullModule() + Dispatchers.IO

    override val coroutineContext: CoroutineContext get() = context

    private val mutex = NamedMutex("SunmiMutex")

    /**
     * A single connection is shared by all sessions; the mutex keeps them from using it at the
     * same time.
     */
    private val printerSession = SunmiPrinterConnection(context)

    override suspend fun run(context: Context, params: Params, item: PrintItemContinuation): PrintItemResult =
        withPrinter(context, item)

    object Params : DriverConfig<SunmiPrinter, Params, PrinterInfo, PrinterState>

    suspend fun <T> withPrinter(context: Context, block: PrinterBlock<T>): T {
        // Serialises every print job, so only one session talks to the printer at a time.
        mutex.lock("Do with printer")
        try {
            return SunmiPrinterSession(this.context, printerSession).run(context, block)
        } finally {
            mutex.unlock("Do with printer")
        }
    }

}
