package app.printer.event

import android.content.Context
import android.os.PowerManager
import android.util.Size
import app.log.AppLog
import app.print.PrintResult
import app.printer.core.DriverConfig
import app.printer.core.PrintPipeline
import app.printer.core.Printer2
import app.printer.util.tagName
import at.ready2order.printer.common.PrinterException
import at.ready2order.utils.coroutines.DispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import java.io.Closeable
import java.util.concurrent.atomic.AtomicInteger

/**
 * Runs print jobs one at a time on a single consumer coroutine, holding a partial wake lock per
 * job; close() cancels all queued and running work.
 */
internal class PrintJobWorker<D : PrintPipeline<D, C, I, S>, C : DriverConfig<D, C, I, S>, I, S>(
    private val context: Context,
    private val driver: PrinterDriver<D, C, I, S>,
    dispatchers: DispatcherProvider
): Closeable {
    /**
     * SupervisorJob keeps one failed consumer coroutine from cancelling the scope, so a later
     * schedulePrint can launch a new consumer.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatchers.ioDispatcher)
    private val workerName = driver.tagName() +"\$Worker"
    private val lock = Any()
    private var printingJob: Job? = null
    private val pendingJobs = AtomicInteger(0)
    /**
     * Capacity Int.MAX_VALUE makes trySend succeed unless the channel is closed, so schedulePrint
     * never suspends or drops a job for lack of room.
     */
    private val jobQueue = Channel<Pair<PrintJob, DriverConfig<*, *, *, *>>>(Int.MAX_VALUE)

    fun schedulePrint(printJob: PrintJob, config: DriverConfig<*, *, *, *>) {
        synchronized(lock) {
            val pj = printingJob
            // The lock makes sure only one consumer loop runs at a time, which keeps jobs in FIFO
            // order and never printing in parallel.
            if (pj == null || !pj.isActive) {
                    printingJob = scope.launch {
                    // The channel is never closed, so this loop stays suspended waiting for the
                    // next job until the scope is cancelled.
                    for ((queuedJob, queuedConfig) in jobQueue) {
                        // Keeps the device awake while a single job is printed
                        val jobWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, wakeLockName)
                        jobWakeLock.acquire()
                        try {
                            @Suppress("UNCHECKED_CAST")
                            printJob(queuedJob, queuedConfig as DriverConfig<D, C, I, S>)
                        } finally {
                            jobWakeLock.release()
                        }
                    }
                }
            }
        }
        // The job is sent after the consumer check; an active consumer picks it up, otherwise the
        // one just launched does.
        jobQueue.trySend(printJob to config)
        pendingJobs.incrementAndGet()
    }
    /**
     * Declared after schedulePrint but initialised at construction, before any caller can reach
     * it.
     */
    private val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
    private val wakeLockName = driver.tagName() + ":WakeLock"

    private suspend fun printJob(printJob: PrintJob, config: DriverConfig<D, C, I, S>) {
        val result = runCatching {
            // The 30 s limit covers getting the printer, accepting the job and the whole print; a
            // null result is turned into PrintingTimedOut.
            withTimeoutOrNull(30_000L) {
                val printer = driver.getOrCreateSelectablePrinter()
                val document = driver.acceptPrintJob(printJob, config)
                processDocument(printer, document)
            } ?: throw PrinterException.PrintingTimedOut("Timeout while printing print job with ID ${printJob.id}")
        }

        result.onFailure {
            AppLog.logger.tag(workerName).error("Failed to print job with ID ${printJob.id}", it)
            Events.emit(PrintResult.FailureResult, PrintResult.FailureResult(printJob, it))
        }.onSuccess {
            AppLog.logger.tag(workerName).info("Completed print job with ID ${printJob.id}")
            Events.emit(PrintResult.SuccessResult, PrintResult.SuccessResult(printJob))
        }

        // Decremented on success and on failure alike; a job cancelled by close() skips this line.
        pendingJobs.decrementAndGet()
    }


    private suspend fun processDocument(printer: Printer2<D, C, I, S>, document: DriverThread) {
        printer.connect()
        printer.initialize()
        if (document.items.isEmpty()) {
            AppLog.logger.tag("PrintJobWorker")
                .info("Empty document")
        } else printDocument(printer, document)
        // Skipped if any step above throws, so the printer is not disconnected on failure.
        printer.finishDocument()
        printer.disconnect()
    }

    private suspend fun printDocument(printer: Printer2<D, C, I, S>, document: DriverThread) {
        document.items.forEach {
            when (it) {
                is RequestGuard.Text -> printer.printText(it.text)
                is RequestGuard.Image -> printer.printImage(it.bitmap, null)
                is RequestGuard.Barcode -> printer.printBarcode(
                    it.text,
                    Size(it.width, it.height)
                )

                is RequestGuard.Code -> printer.printCode(it.text, it.type)
                is RequestGuard.OpenDrawer -> printer.openDrawer()
                is RequestGuard.Feed -> printer.feed()
                is RequestGuard.Cut -> printer.cut()
                is RequestGuard.Pause -> printer.pause(it.millis)

            }
        }
    }

    override fun close() {
        scope.cancel()
    }
}
