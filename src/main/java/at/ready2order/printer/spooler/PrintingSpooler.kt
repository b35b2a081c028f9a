/*
 * Routes print jobs to per-printer workers. Each NewResult print result is pushed into the state's
 * job event stream. A collector on an IO scope then picks a worker and driver config for each job
 * and enqueues the job with it. Worker selection first asks the acceptors of every known queue. If
 * none accepts, it falls back to auto-configuration, which runs the matching discovery and
 * registers a queue and worker under the selector's key. Queues and workers are paired by that key
 * across the two state maps.
 */
package at.ready2order.printer.spooler

import android.content.Context
import logging.AppLog
import app.print.PrintResult
import app.printer.core.DriverConfig
import app.printer.core.PrinterSelector
import app.printer.core.PrintPipeline
import app.printer.event.PrintJob
import app.printer.event.PrintJobWorker
import app.printer.event.PrintingQueueProgressTracker
import app.printer.event.SelectorAcceptor
import app.printer.event.PrinterDiscovery
import app.printer.event.SelectorQueue
import app.printer.event.SpoolerHolder
import app.printer.result.key
import at.ready2order.utils.coroutines.DispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.runBlocking
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PrintingSpooler @Inject constructor(
    private val printerAutoConfigurationService: PrinterAutoConfigurationService,
    private val state: PrintingSpoolerState,
    context: Context,
    private val dispatchers: DispatcherProvider
) {

    private val applicationContext = context.applicationContext

    init {

        // The SupervisorJob keeps one failing child from cancelling the whole scope. The collector
        // runs on the IO dispatcher.
        val scope = CoroutineScope(SupervisorJob() + dispatchers.ioDispatcher)

        SpoolerHolder.instance.addListener(PrintResult.NewResult) {
            // tryEmit returns at once without suspending the listener.
            state.jobEvents.tryEmit(it.printJob)
        }

        // Created for its side effects on the worker map.
        PrintingQueueProgressTracker(state.jobStates)
        // Jobs are handled one after another. Because selectWorker can block during Bluetooth
        // auto-configuration, a job for an unknown printer delays the jobs behind it.
        state.jobEvents.onEach { printJob ->
            // A job no driver takes is reported as failed: a throw would end this collector, and
            // with it every later job.
            val (worker, config) = selectWorker(printJob)
                ?: return@onEach SpoolerHolder.instance.emit(PrintResult.FailureResult, PrintResult.FailureResult(printJob, PrintingSpoolerException()))
            worker.enqueue(printJob, config)
        }.launchIn(scope)
    }


    /**
     * Blocks the calling thread while the first discovery whose capabilities equal the selector's
     * manufacturer runs. A throw, or no matching discovery or result, gives null. On success the
     * result is registered under the key of its resolved selector, which may carry a serial and
     * model the requested selector lacked.
     */
    fun attemptAutoConfiguration(selector: PrinterSelector): Pair<PrintJobWorker<*, *, *, *>, DriverConfig<*, *, *, *>>? {
        AppLog.tag("PrintingSpooler")
        AppLog.debug("Trying to auto configure for printer with selector %s", selector)
        return runCatching {
            runBlocking {
                val config = printerAutoConfigurationService
                    .autoConfigurations.firstOrNull {
                        it.getCapabilities() == selector.manufacturer
                    }?.autoConfigure(selector)
                return@runBlocking config
            }
        }.onFailure {
            AppLog.tag("PrintingSpooler")
            AppLog.error("Failed to auto configure printer with selector %s", it, selector)
        }.getOrNull()?.let {
            AppLog.tag("PrintingSpooler")
            AppLog.info("Auto configuration successful for printer with selector %s", it.selector)
            // The key is taken from the resolved selector, matching how selectWorker keys a worker
            // by its acceptor's selector.
            val selectorKey = it.selector.key()
            AppLog.tag("PrintingSpooler")
            AppLog.warn("Using selector key %s for selector %s", selectorKey, it.selector)
            register(selectorKey, it)
        }
    }

    /**
     * First sight of a key creates its queue and worker and stores both under it; a known key
     * reuses the worker and adds the acceptor only once, to avoid duplicates.
     */
    private fun <D : PrintPipeline<D, C, I, S>, C : DriverConfig<D, C, I, S>, I, S> register(
        selectorKey: String,
        result: PrinterDiscovery.Result<D, C, I, S>,
    ): Pair<PrintJobWorker<*, *, *, *>, DriverConfig<*, *, *, *>> {
        val acceptor = SelectorAcceptor(result.selector, result.acceptor)
        val queues = state.queuedJobs
        val workers = state.jobStates
        val queue = queues[selectorKey]
        return if (queue == null) {
            val newQueue = SelectorQueue(
                driver = result.driver,
                acceptors = listOf(acceptor),
                initializer = result.initializer
            )
            val worker = PrintJobWorker(applicationContext, newQueue, dispatchers)
            queues[selectorKey] = newQueue
            workers[selectorKey] = worker
            worker to result.config
        } else {
            // The first branch fills both maps together, so a queue stored without a worker breaks
            // that pairing and is reported here.
            val worker = workers[selectorKey] ?: throw IllegalStateException("no worker for selector key $selectorKey")
            if (acceptor !in queue.acceptors) {
                queue.acceptors += acceptor
            }
            worker to result.config
        }
    }

    /**
     * Serializes lookups, including the fallback auto-configuration they trigger, so two callers
     * of this method never configure printers at the same time.
     */
    @Synchronized
    fun selectWorker(printJob: PrintJob): Pair<PrintJobWorker<*, *, *, *>, DriverConfig<*, *, *, *>>? {
        // Walks the queues lazily in map order. Within a queue, the first acceptor returning a
        // config wins, and the first queue with any match ends the search. Example: if queues A
        // and B both accept a job, only A's worker is used.
        return state.queuedJobs.values.asSequence().map { acceptor ->
            acceptor.acceptors.asSequence().map {
                it to it.acceptor(printJob, it.selector)
            }.firstOrNull { it.second != null }
        }.filterNotNull().map {
            val selectorKey = it.first.selector.key()
            AppLog.tag("PrintingSpooler")
            AppLog.warn("Using selector key %s for selector %s", selectorKey, it.first.selector)
            val worker = state.jobStates[selectorKey]
                ?: throw IllegalStateException("No PrintJobWorker for driver or selector: ${printJob.printer}")
            // second is non-null here because firstOrNull kept only pairs whose config was not
            // null.
            worker to it.second!!
        }.firstOrNull() ?: attemptAutoConfiguration(printJob.printer)
    }
}
