package app.printer.event

import android.content.Context
import android.os.PowerManager
import android.util.Size
import app.printer.core.BitmapOptions
import app.printer.core.DriverConfig
import app.printer.core.PrintPipeline
import app.printer.core.Printer2
import app.printer.dsl.Document
import app.printer.dsl.DocumentItem
import at.ready2order.utils.coroutines.DispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import java.io.Closeable
import java.util.concurrent.atomic.AtomicInteger

/**
 * Runs the print jobs of one driver one at a time on a single consumer coroutine, holding a
 * partial wake lock per job; close() cancels all queued and running work.
 */
class PrintJobWorker<D : PrintPipeline<D, C, I, S>, C : DriverConfig<D, C, I, S>, I, S>(
    internal val context: Context,
    internal val driver: SelectorQueue<D, C, I, S>,
    dispatchers: DispatcherProvider
) : Closeable {
    /**
     * SupervisorJob keeps one failed consumer coroutine from cancelling the scope, so a later
     * enqueue can launch a new consumer.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatchers.ioDispatcher)
    internal val workerName = driver.driver.javaClass.simpleName + "\$Worker"
    internal val wakeLockName = driver.driver.javaClass.simpleName + ":WakeLock"
    internal val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
    private val lock = Any()
    private var printingJob: Job? = null
    internal val pendingJobs = AtomicInteger(0)

    /**
     * Capacity Int.MAX_VALUE makes trySend succeed unless the channel is closed, so enqueue never
     * suspends or drops a job for lack of room.
     */
    internal val jobQueue = Channel<Pair<PrintJob, DriverConfig<*, *, *, *>>>(Int.MAX_VALUE)

    fun enqueue(printJob: PrintJob, config: DriverConfig<*, *, *, *>) {
        synchronized(lock) {
            val pj = printingJob
            // Only one consumer loop runs at a time, which keeps jobs in FIFO order and never
            // printing in parallel.
            if (pj == null || !pj.isActive) {
                printingJob = scope.launch { ensureWorkerContinuation(this@PrintJobWorker, this) }
            }
        }
        jobQueue.trySend(printJob to config)
        pendingJobs.incrementAndGet()
    }

    /**
     * Prints one job; the pipeline opens the printer, prints every document and closes it.
     */
    internal suspend fun doPrint(printJob: PrintJob, config: DriverConfig<*, *, *, *>) {
        @Suppress("UNCHECKED_CAST")
        doPrintContinuation(this, printJob, config as C)
    }

    internal suspend fun processDocument(printer: Printer2<D, C, I, S>, document: Document) {
        printer.reset()
        printer.beginDocument()
        document.items.forEach {
            when (it) {
                is DocumentItem.Text -> printer.printText(it.content, it.format)
                is DocumentItem.Pre -> printer.printLine(it.content)
                is DocumentItem.Image -> it.bitmap?.let { bitmap -> printer.printBitmap(bitmap, it.options) }
                is DocumentItem.Qr -> printer.printRenderedText(it.content, Size(it.width, it.height))
                DocumentItem.OpenDrawer -> printer.openCashDrawer()
                DocumentItem.Cut -> printer.cutPaperWithFeed()
                is DocumentItem.Delay -> printer.waitFor(it.milliseconds)
            }
        }
        printer.endDocument()
    }

    override fun close() {
        scope.cancel()
    }
}
