package at.ready2order.printer.spooler

import android.content.Context
import app.log.AppLog
import app.print.PrintResult
import app.printer.core.DriverConfig
import app.printer.core.PrinterSelector
import app.printer.event.PrintEventBus
import app.printer.event.PrintJob
import app.printer.event.PrintJobWorker
import app.printer.event.PrintingQueueProgressTracker
import app.printer.event.SelectorAcceptor
import app.printer.event.SelectorQueue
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

        // SupervisorJob keeps one failed child from cancelling the scope's other work.
        val scope = CoroutineScope(SupervisorJob() + dispatchers.ioDispatcher)

        PrintEventBus.subscribe(PrintResult.NewResult) {
            // tryEmit does not suspend; whether a result can be dropped depends on the flow's
            // buffer.
            state.jobEvents.tryEmit(it.printJob)
        }

        // Created for its side effects on the worker map.
        PrintingQueueProgressTracker(state.jobStates)
        state.jobEvents.onEach { printJob ->
            val (worker, config) = selectWorker(printJob) ?: throw PrintingSpoolerException()
            worker.enqueue(printJob, config)
        }.launchIn(scope)
    }


    /**
     * Blocks the calling thread until discovery ends. Returns null when no discovery matches,
     * discovery fails or it returns null.
     */
    fun attemptAutoConfiguration(selector: PrinterSelector): Pair<PrintJobWorker<*, *, *, *>, DriverConfig<*, *, *, *>>? {
        AppLog.tag("PrintingSpooler")
        AppLog.debug("Trying to auto configure for printer with selector %s", selector)
        return runCatching {
            runBlocking {
                val config = printerAutoConfigurationService
                    .autoConfigurations.firstOrNull {
                        it.capabilities == selector.manufacturer
                    }?.discover(selector)
                return@runBlocking config
            }
        }.onFailure {
            AppLog.tag("PrintingSpooler")
            AppLog.error("Failed to auto configure printer with selector %s", it, selector)
        }.getOrNull()?.let {
            AppLog.tag("PrintingSpooler")
            AppLog.info("Auto configuration successful for printer with selector %s", it.selector)
            val selectorKey = it.selector.key()
            AppLog.tag("PrintingSpooler")
            AppLog.warn("Using selector key %s for selector %s", selectorKey, it.selector)
            val acceptor = SelectorAcceptor(it.selector, it.acceptor)
            val workers = state.queuedJobs
            val states = state.jobStates
            // First sight of this key creates the queue and its worker and stores both under it.
            return@let if (!workers.containsKey(selectorKey)) {
                val queue = SelectorQueue(
                    driver = it.driver,
                    acceptors = listOf(acceptor),
                    initializer = it.initializer as? suspend (Any?, Any?) -> Any?
                )
                val worker = PrintJobWorker(applicationContext, queue, dispatchers)
                workers[selectorKey] = queue
                states[selectorKey] = worker
                worker to it.config
            } else {
                // A known key reuses the worker; the acceptor is added only once to avoid
                // duplicates.
                val queueWithSelector = workers[selectorKey]!!
                val worker = states[selectorKey] ?: throw IllegalStateException("no worker for selector key $selectorKey")
                if (acceptor !in queueWithSelector.acceptors) {
                    queueWithSelector.acceptors += acceptor
                }
                worker to it.config
            }
        }
    }

    /**
     * Synchronized so concurrent jobs cannot both auto-configure and register the same key.
     */
    @Synchronized
    fun selectWorker(printJob: PrintJob): Pair<PrintJobWorker<*, *, *, *>, DriverConfig<*, *, *, *>>? {
        // Per queue, the first acceptor returning a config wins; the first such queue is used.
        return state.queuedJobs.values.asSequence().map { acceptor ->
            acceptor.acceptors.asSequence().map {
                it to it.acceptor(printJob, it.selector)
            }.firstOrNull { it.second != null }
        }.filterNotNull().map {
            val selectorKey = it.first.selector.key()
            AppLog.tag("PrintingSpooler")
            AppLog.warn("Using selector key %s for selector %s", selectorKey, it.first.selector)
            val worker = state.jobStates[selectorKey]
                ?: throw IllegalStateException("No PrintJobWorker for driver or selector: ${printJob.selector}")
            worker to it.second!!
        }.firstOrNull() ?: attemptAutoConfiguration(printJob.selector)
    }
}
