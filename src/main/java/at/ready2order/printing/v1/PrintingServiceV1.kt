/*
 * Fetches print jobs from the print-management API, hands them to the spooler and reports each
 * job's outcome back. A trigger runs runPrintCycle, which waits until no earlier job is active,
 * fetches the payload, and then either broadcasts the server's error or schedules the jobs.
 * schedulePrintJobs emits each job and stores the batch in pendingJobs. The spooler's success and
 * failure listeners, added by initialize and removed by cleanup, report each result and decrement
 * activeJobCount. When the count reaches zero and every job of the batch has been reported as
 * failed, a RetryRunLaterJob is launched, and the next cycle cancels it.
 */
package at.ready2order.printing.v1

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.util.Size

import app.print.PrintResult
import at.ready2order.printing.bitmap.BitmapService
import at.ready2order.printing.trigger.PrintingTriggerService

import app.json.optStringOrNull
import logging.AppLog
import app.print2.PrintJobStatus
import app.printer.core.Connection
import app.printer.core.Manufacturer2
import app.printer.core.PrinterSelector
import app.printer.event.PrintJob
import app.printer.event.SpoolerHolder
import app.printer.event.toPrintJob
import app.printing.PrintingExperience
import app.printing.PrintingService
import app.printing2.RetryRunLaterJob
import trigger.PrintTrigger
import app.utils.di.NamedMutex

import kotlinx.coroutines.Dispatchers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import java.util.UUID
import java.util.concurrent.atomic.AtomicReference

import javax.inject.Inject
import javax.inject.Singleton

import org.json.JSONArray
import org.json.JSONObject

/**
 * As a singleton, one set of counters, locks and pending jobs is shared by all triggers and
 * spooler callbacks.
 */
@Singleton
class PrintingServiceV1 @Inject constructor(
    private val context: Context,
    private val printingManagementApi: PrintingManagementApiV1,
    private val bitmapService: BitmapService,
    private val printingTriggerService: PrintingTriggerService,
) : PrintingService {
    override val experience: PrintingExperience = PrintingExperience.V1
    /**
     * Every printingManagementApi call in this class runs inside logger.withLock, with a label
     * naming the call.
     */
    private val logger = NamedMutex("PrintingServiceV1")
    /**
     * Held for a whole print cycle; a trigger that arrives while it is held is dropped, not
     * queued.
     */
    private val runMutex = Mutex()
    /**
     * Guards pendingJobs and submittedJobs, which are read together in onAllJobsCompleted.
     */
    private val jobsMutex = Mutex()
    /**
     * Replaced, not merged, by each scheduled batch, so it only ever describes the most recent
     * batch.
     */
    private var pendingJobs: Set<PrintJob> = emptySet()
    // Only jobs reported as failed are collected here
    private val submittedJobs = mutableSetOf<PrintJob>()
    /**
     * Counts emitted jobs whose result has not arrived, plus one while a batch is being built. It
     * is a StateFlow so runPrintCycle can suspend until it reads zero.
     */
    private val activeJobCount = MutableStateFlow(0)
    /**
     * Holds at most one retry job. Starting a new one or running a cycle swaps it out and cancels
     * the old one.
     */
    private val pollingJob = AtomicReference<Job?>()
    internal val scope = CoroutineScope(Dispatchers.IO)

    override fun initialize() {
        AppLog.tag("PrintingServiceV1")
        AppLog.info("Initializing...")

        // The same two member references are removed in cleanup.
        with(SpoolerHolder.instance) {
            addListener(PrintResult.FailureResult, this@PrintingServiceV1::onPrintJobFailure)
            addListener(PrintResult.SuccessResult, this@PrintingServiceV1::onPrintJobSuccess)
        }
    }

    override fun cleanup() {
        AppLog.tag("PrintingServiceV1")
        AppLog.debug("Cleaning up...")

        with(SpoolerHolder.instance) {
            // Bound references to the same member on the same instance compare equal, so these
            // calls match the ones added in initialize.
            removeListener(this@PrintingServiceV1::onPrintJobFailure)
            removeListener(this@PrintingServiceV1::onPrintJobSuccess)
        }
    }

    override suspend fun trigger(trigger: PrintTrigger, payload: JSONObject?) {
        // payload is not used; every trigger starts the same cycle.
        runPrintCycle(trigger)
    }

    private suspend fun onPrintJobFailure(result: PrintResult.FailureResult) {
        val printJob = result.printJob

        // Results for jobs without this service's marker tag are ignored, so jobs from other
        // printing services never touch these counters.
        if (printJob.tags["printing-service-marker"] != "v1") {
            return
        }

        AppLog.tag("PrintingServiceV1")
        AppLog.error("Print job failed: %s", result.cause, printJob.id)

        // Recorded before reporting, so onAllJobsCompleted can see this job among the failures.
        jobsMutex.withLock {
            submittedJobs.add(printJob)
        }

        val status = PrintJobStatus.EventMapper.fromEvent(result)
        AppLog.tag("PrintingServiceV1")
        AppLog.debug("Submitting print job result (id: %s; status: %s)", printJob.id, status)

        // A reporting failure is only logged, and the job still counts as completed below.
        runCatching {
            logger.withLock("Submit print job result ${printJob.id}") {
                printingManagementApi.reportPrintJobDone(printJob, status)
            }
        }.onSuccess {
            AppLog.tag("PrintingServiceV1")
            AppLog.debug("Submitted print job result for %s", printJob.id)
        }.onFailure { throwable ->
            AppLog.tag("PrintingServiceV1")
            AppLog.error("Failed to report print job status for print job ID %s", throwable, printJob.id)
        }

        // Runs whether or not the report succeeded, otherwise runPrintCycle would wait on
        // activeJobCount forever.
        onJobCompleted()
    }

    private suspend fun onPrintJobSuccess(result: PrintResult.SuccessResult) {
        val printJob = result.printJob

        if (printJob.tags["printing-service-marker"] != "v1") {
            return
        }

        AppLog.tag("PrintingServiceV1")
        AppLog.info("Print job succeeded: %s", printJob.id)

        val status = PrintJobStatus.EventMapper.fromEvent(result)
        AppLog.tag("PrintingServiceV1")
        AppLog.debug("Submitting print job result (id: %s; status: %s)", printJob.id, status)

        runCatching {
            logger.withLock("Submit print job result ${printJob.id}") {
                printingManagementApi.reportPrintJobDone(printJob, status)
            }
        }.onSuccess {
            AppLog.tag("PrintingServiceV1")
            AppLog.debug("Submitted print job result for %s", printJob.id)
        }.onFailure { throwable ->
            AppLog.tag("PrintingServiceV1")
            AppLog.error("Failed to report print job status for print job ID %s", throwable, printJob.id)
        }

        // Success jobs are never added to submittedJobs, so one success in a batch prevents retry
        // polling.
        onJobCompleted()
    }

    private suspend fun onJobCompleted() {
        // The decrement and the read happen under one lock, so each caller sees the value its own
        // decrement produced, and only the caller that reaches zero continues.
        val activeJobCount = synchronized(activeJobCount) {
            activeJobCount.value -= 1
            activeJobCount.value
        }

        if (activeJobCount == 0) {
            onAllJobsCompleted()
        }
    }

    private suspend fun onAllJobsCompleted() {
        val shouldStartPolling = jobsMutex.withLock {
            // Uses reference identity, so a pending job counts only if that same object came back
            // in a failure result. Example: pending {A, B} with only A failed gives false; with
            // both A and B failed it gives true.
            pendingJobs.isNotEmpty() && pendingJobs.all { pending -> submittedJobs.any { it === pending } }
        }

        if (shouldStartPolling) {
            // The retry runs on this service's IO scope and outlives the caller. Any earlier retry
            // job is cancelled when this one is stored.
            scope.launch {
                RetryRunLaterJob(this@PrintingServiceV1).run()
            }.let { job ->
                pollingJob.getAndSet(job)?.cancel()
            }
        }
    }

    internal suspend fun runPrintCycle(trigger: PrintTrigger) {
        // This check comes before withLock so a busy cycle makes the trigger return at once
        // instead of suspending behind it.
        if (runMutex.isLocked) {
            AppLog.tag("PrintingServiceV1")
            AppLog.debug("Trigger (reason: %s) ignored, already running!", trigger)

            return
        }

        runMutex.withLock {
            // A new cycle makes any retry polling unnecessary, so the polling job is stopped
            // first.
            pollingJob.getAndSet(null)?.cancel()

            when {
                activeJobCount.value <= 0 -> {
                    AppLog.tag("PrintingServiceV1")
                    AppLog.debug("Trigger (reason: %s)", trigger)
                }

                else -> {
                    AppLog.tag("PrintingServiceV1")
                    AppLog.debug("Trigger (reason: %s); but waiting until processing is done...", trigger)

                    // Suspends until every job from the previous batch has reported a result, so
                    // batches never overlap.
                    activeJobCount.first { count -> count == 0 }
                }
            }

            runCatching {
                logger.withLock("Fetch print jobs") {
                    AppLog.tag("PrintingServiceV1")
                    AppLog.info("Fetching print jobs (reason: %s)...", trigger)

                    printingManagementApi.fetchPrintingConfig()
                }
            }.onFailure { throwable ->
                AppLog.tag("PrintingServiceV1")
                AppLog.error("Failed to fetch print jobs", throwable)
            }.onSuccess { response ->
                response.use { response ->
                    AppLog.tag("PrintingServiceV1")
                    AppLog.info("Finished fetching print jobs")

                    try {
                        check(response.isSuccessful) {
                            "Failed to fetch print jobs"
                        }

                        val bodyString = checkNotNull(response.body) {
                            "Received response without body"
                        }.string()

                        val json = JSONObject(bodyString)
                        AppLog.tag("PrintingServiceV1")
                        AppLog.verbose("Print job payload: %s", json)

                        // An "error" key means the server sent a message instead of jobs. Missing
                        // keys in either branch throw, and the catch below logs the exception.
                        when (json.has("error")) {
                            true -> {
                                showErrorAlert(json)
                            }

                            else -> {
                                handleJobsPayload(json)
                            }
                        }
                    } catch (exception: Exception) {
                        AppLog.tag("PrintingServiceV1")
                        AppLog.exception("Failed to parse print jobs response", exception)
                    }
                }
            }
        }
    }

    /**
     * Counts the job as active, emits its event and logs the submission.
     * */
    private suspend fun emitNewPrintJob(printJob: PrintJob, printJobIndex: Int) {
        // Counted before the event goes out, so a result for this job can never decrement a count
        // that did not include it yet.
        synchronized(activeJobCount) {
            activeJobCount.value += 1
        }

        SpoolerHolder.instance.emit(PrintResult.NewResult, PrintResult.NewResult(printJob))

        AppLog.tag("PrintingServiceV1")
        AppLog.verbose("Print job %d submitted", printJobIndex + 1)
    }

    private fun showErrorAlert(json: JSONObject) {
        // Throws if "msg" is absent. runPrintCycle catches this and logs it.
        val msg = json.getString("msg")
        AppLog.tag("PrintingServiceV1")
        AppLog.warn("Server returned an error: %s", msg)

        Intent("SHOW_ALERT").apply {
            putExtra("title", "Fehler beim Drucken")
            putExtra("msg", msg)
        }.also { intent ->
            this.context.sendBroadcast(intent)
        }
    }

    private suspend fun reportInvalidPrintJob(job: JSONObject) {
        // Falls back to a random id so the report can still be sent when the server gave none.
        val jobId = job.optStringOrNull("id") ?: UUID.randomUUID().toString()

        val printer = PrinterSelector(
            Manufacturer2.Sunmi,
            Connection.BuiltInConnection.instance,
            null,
            job.optStringOrNull("vendor"),
        )

        val metadata = mapOf(
            "type" to (job.optStringOrNull("type") ?: ""),
            "printerConnectionAddress" to (job.optStringOrNull("ip")?.substringAfter("USB:") ?: ""),
            "printContent" to (job.optStringOrNull("content") ?: ""),
            "printerId" to (job.optStringOrNull("printer_id") ?: ""),
            "printerModel" to (job.optStringOrNull("model") ?: ""),
        )

        val printJob = PrintJob(
            id = jobId,
            printer = printer,
            documents = emptyList(),
            tags = metadata,
        )

        logger.withLock("Report invalid print job") {
            printingManagementApi.reportPrintJobDone(printJob, PrintJobStatus.Unknown)
        }
    }

    private suspend fun handleJobsPayload(json: JSONObject) {
        val printJobs = json.getJSONArray("data")
        val logo = if (json.isNull("logo")) null else json.getString("logo")

        // This signal is sent before any job of this batch is emitted.
        printingTriggerService.pendingTriggers.tryEmit(Unit)

        // The batch itself counts as active while it is built, so the count cannot reach zero
        // before every job is emitted and pendingJobs holds this batch.
        synchronized(activeJobCount) {
            activeJobCount.value += 1
        }

        try {
            // If scheduling throws, the finally still removes the batch's own count, so
            // runPrintCycle cannot wait forever. Example with two jobs: the count goes 0→1 for the
            // batch, then →3 after both emits. Two quick results bring it to 1, and the finally
            // takes it to 0, which starts onAllJobsCompleted only after pendingJobs holds the
            // batch.
            schedulePrintJobs(printJobs, logo)
        } finally {
            onJobCompleted()
        }
    }

    private suspend fun schedulePrintJobs(printJobs: JSONArray, logo: String?) {
        AppLog.tag("PrintingServiceV1")
        AppLog.info("Scheduling %d print job(s) (logo = %s)", printJobs.length(), logo)

        // The listeners accept only jobs whose tags carry this marker.
        val metadata = mapOf(
            "printing-service-marker" to "v1",
        )

        var bitmap: Bitmap? = null

        val printImageJobs = (0 until printJobs.length()).mapNotNull { index ->
            val json = printJobs.getJSONObject(index)
            AppLog.tag("PrintingServiceV1")
            AppLog.verbose("Print job %d: %s", index + 1, json)

            // An absent showLogo means show the logo; only an explicit 0 hides it.
            val shouldHideLogo = json.isNull("showLogo").not()
                    && json.getInt("showLogo") == 0

            val jobType = if (json.isNull("type")) null else json.getString("type")
            val shouldPrintLogo = "bill" == jobType && logo != null

            // The logo is loaded at most once per batch, at the first job that reaches this point
            // while bitmap is still null.
            if (logo == null || bitmap != null) {
                // No logo, or it is already loaded
            } else {
                // The first job's logoWidth and logoHeight decide the size for the whole batch. A
                // missing value defaults to Int.MAX_VALUE.
                val logoWidth = json.optInt("logoWidth", Int.MAX_VALUE)
                val logoHeight = json.optInt("logoHeight", Int.MAX_VALUE)
                val logoSize = Size(logoWidth, logoHeight)

                bitmap = bitmapService.loadLogo(logo, logoSize)
            }

            runCatching {
                json.toPrintJob(
                    bitmap = when {
                        // A logo is attached only to "bill" jobs, only when the payload has a
                        // logo, and only when showLogo is not 0.
                        shouldPrintLogo and shouldHideLogo.not() -> {
                            bitmap
                        }

                        else -> {
                            null
                        }
                    },
                    metadata = metadata,
                ).also { printJob ->
                    emitNewPrintJob(printJob, index)
                }
            }.onFailure { throwable ->
                AppLog.tag("PrintingServiceV1")
                AppLog.exception("Failed to translate JSON to PrintJob", throwable)

                // A job that cannot be translated is reported with status Unknown, and getOrNull
                // drops it from the batch. That way it is neither emitted nor counted in
                // pendingJobs.
                reportInvalidPrintJob(json)
            }.getOrNull()
        }

        jobsMutex.withLock {
            // Set only after every job has been emitted. The batch's own count in
            // handleJobsPayload keeps onAllJobsCompleted from reading it earlier.
            pendingJobs = printImageJobs.toSet()
        }
    }
}
