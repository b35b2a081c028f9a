/*
 * Pulls delegated print jobs from a GraphQL server, hands them to the shared spooler, and reports
 * each job's outcome back to the server. trigger maps a PrintTrigger to a SyncReason. It then uses
 * fetchWithRetry and fetchJobs to page through the pull mutation until the server stops reporting
 * more jobs. Each item is mapped to a print job, tagged with a V2 marker and its delegation id,
 * and emitted as NewResult. initialize registers onPrintJobEvent for success and failure events.
 * That handler skips jobs without the V2 tag, converts the status to a result code and sends it in
 * up to two attempts. Every server request holds one shared Mutex for its duration.
 */
package at.ready2order.printing.v2

import android.content.Context
import android.content.Intent
import app.print.PrintResult
import app.printer.event.SpoolerHolder
import app.printing.PrintingExperience
import app.printing.PrintingService
import at.ready2order.printing.PrintingApolloClientProvider
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.coroutines.await
import app.graphql.refund.PrintJobDelegationPullMutation
import app.graphql.refund.PrintJobDelegationResultMutation
import org.json.JSONObject
import app.inject.core.AppStore
import app.print2.PrintJobStatus
import timber.log.Timber
import trigger.PrintTrigger
import printer.delegation.PrintJobDelegationPullInput
import printer.delegation.PrintJobDelegationResultInput
import printer.delegation.PrintResult as PrintJobResult
import printer.delegation.SyncReason
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@Singleton
class PrintingServiceV2 @Inject constructor(
    private val applicationContext: Context,
    private val prefsRepo: AppStore,
    private val printJobMapper: PrintJobMapper,
    private val apolloClient: PrintingApolloClientProvider,
) : PrintingService {

    /**
     * Result reports run in this scope, detached from the spooler callback, so onPrintJobEvent
     * returns before the report is sent.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Held only around a single mutate call, never across the paging loop or the retry delays, so
     * pull and result requests can interleave between pages but never overlap.
     */
    private val mutex = Mutex()

    override val experience: PrintingExperience
        get() = PrintingExperience.V2

    override fun initialize() {
        // One handler serves both success and failure events; it tells them apart later through
        // PrintJobStatus.EventMapper.
        SpoolerHolder.instance.addListener(PrintResult.SuccessResult, ::onPrintJobEvent)
        SpoolerHolder.instance.addListener(PrintResult.FailureResult, ::onPrintJobEvent)
    }

    override fun cleanup() {
        // In Kotlin, bound references to the same method on the same instance compare equal, so
        // this reference matches the ones added in initialize.
        SpoolerHolder.instance.removeListener(::onPrintJobEvent)
    }

    override suspend fun trigger(
        trigger: PrintTrigger,
        payload: JSONObject?,
    ) {
        // The two error() branches throw IllegalStateException outside the try below, so that
        // exception reaches the caller instead of going through reportError.
        val reason = when (trigger) {
            PrintTrigger.PRINTING_ENABLED -> SyncReason.REASON_INITIAL
            PrintTrigger.CATCH_LEFTOVER -> SyncReason.REASON_CATCH_UP
            // RETRY_AFTER_FAILURE and WEB_APP_DIRECT_PRINT have no sync reason; trigger throws for
            // them before anything is fetched.
            PrintTrigger.RETRY_AFTER_FAILURE -> error("impossible: should never cause a poll")
            PrintTrigger.TIMER -> SyncReason.REASON_LONG_POLLING
            PrintTrigger.PUSH_RECEIVED -> SyncReason.REASON_PUSH_MESSAGE_RECEIVED
            PrintTrigger.WEB_VIEW_RELOAD -> SyncReason.REASON_WEBVIEW_RELOAD
            PrintTrigger.WEB_APP_DIRECT_PRINT -> error("unsupported in printing experience v2")
            PrintTrigger.WEB_APP_POLL -> SyncReason.REASON_WEB_APP_IPC
            PrintTrigger.PUSH_SUBSCRIBED -> SyncReason.REASON_PUSH_CHANNEL_SUBSCRIBED
            PrintTrigger.APP_IN_FOREGROUND -> SyncReason.REASON_APP_IN_FOREGROUND
        }
        var result: List<PrintJobDelegationPullMutation.Item>
        Timber.tag(TAG).d(
            "Received trigger (reason: %s); fetching jobs...",
            reason,
        )
        try {
            result = fetchWithRetry(reason)
        } catch (ex: Throwable) {
            // A fetch that fails after both attempts is logged at verbose level only, shows no
            // alert, and nothing is emitted.
            reportError(ex.message ?: "Abrufen fehlgeschlagen", false, false)
            return
        }

        try {
            // Each job is mapped and emitted before the next one is processed
            result.filterNotNull().map {
                // onPrintJobEvent looks for the V2 marker being exactly true and reads the
                // delegation id back with an Int cast, so both tag values must keep these types
                // for results to be reported.
                val job = printJobMapper.Inner(
                    PrintJobMapper.Input(
                        data = it,
                        tags = mapOf(
                            "PRINTING_EXPERIENCE_V2" to true,
                            "PRINT_JOB_DELEGATION_ID" to it.id,
                        ),
                    )
                ).map()
                Timber.tag(TAG).i("Mapped to PrintJob: %s", job)
                SpoolerHolder.instance.emit(
                    PrintResult.NewResult,
                    PrintResult.NewResult(job)
                )
            }
            Timber.tag(TAG).d("%d jobs received and emitted", result.size)
        } catch (ex: Throwable) {
            // A mapping failure is logged at error level and shown as an alert, with the string
            // form of the whole fetched list appended after the message.
            reportError("${ex.message ?: "Fehlerhafte Daten vom Server empfangen"}\n\n$result", true, true)
        }
    }

    /**
     * Makes two attempts in total: the first immediately and the second after 3 seconds. If both
     * fail, the RuntimeException wraps the second exception. Only Exception is caught, so an Error
     * propagates on the first attempt.
     */
    private suspend fun fetchWithRetry(reason: SyncReason): List<PrintJobDelegationPullMutation.Item> {
        var lastException: Exception? = null
        repeat(2) { index ->
            try {
                if (index > 0) {
                    delay(3000L)
                }

                // repeat is inline, so this return leaves fetchWithRetry itself with the first
                // successful list.
                return fetchJobs(reason)
            } catch (ex: Exception) {
                lastException = ex
            }
        }

        throw RuntimeException(
            "Failed after 2 attempts; last exception: ${lastException?.message ?: "no message"}",
            lastException
        )
    }

    private suspend fun fetchJobs(reason: SyncReason): List<PrintJobDelegationPullMutation.Item> {
        // The stored print device ID (0 = none); a missing ID stops the fetch before any request
        // is sent.
        val printDeviceId = prefsRepo.version.takeIf { it != 0 }
            ?: throw IllegalArgumentException("Printing device ID missing")

        // The input carries no cursor, so every further page is requested with this identical
        // mutation object.
        val mutation = PrintJobDelegationPullMutation(
            input = PrintJobDelegationPullInput(
                deviceId = printDeviceId,
                reason = Input.optional(reason),
            )
        )

        val result = mutableListOf<PrintJobDelegationPullMutation.Item>()
        var hasMore: Boolean
        // Keep pulling while the server reports more jobs
        do {
            val resp = mutex.withLock {
                apolloClient
                    .getApolloClient()
                    .mutate(mutation)
                    .await()
            }
            val errors = resp.errors
            // Any GraphQL error throws away the pages already collected in this call, and the
            // retry then starts again from the first page.
            if (!errors.isNullOrEmpty()) {
                Timber.tag(TAG).w("GraphQL error response: %s", resp)
                throw IllegalStateException(errors.joinToString())
            }
            val data = resp.data
            Timber.tag(TAG).v("Raw response: %s", data)
            // Null data or null items add nothing, and a null hasMore counts as false, so a
            // response without data ends paging instead of looping.
            data?.printJobDelegationPull?.items?.let {
                result.addAll(it.filterNotNull())
            }
            hasMore = data?.printJobDelegationPull?.hasMore ?: false
        } while (hasMore)

        return result
    }

    /**
     * Fetch failures call this with both flags false and mapping failures with both true. The
     * alert is a broadcast with action SHOW_ALERT, with the message wrapped in a paragraph tag.
     */
    fun reportError(
        message: String,
        showAlert: Boolean,
        isError: Boolean,
    ) {
        if (isError) {
            Timber.tag(TAG).e("Server response contains an error: %s", message)
        } else {
            Timber.tag(TAG).v("Server response contains an error: %s", message)
        }

        if (showAlert) {
            val intent = Intent("SHOW_ALERT")
            intent.putExtra("title", "Fehler beim Drucken")
            intent.putExtra("msg", "<p>$message</p>")
            applicationContext.sendBroadcast(intent)
        }
    }

    suspend fun onPrintJobEvent(
        evt: PrintResult,
    ) {
        // Comparing with true means a missing tag or a non-Boolean value both count as not V2, so
        // such events are ignored.
        if (evt.printJob.tags
                .get("PRINTING_EXPERIENCE_V2") != true
        ) {
            return
        }
        scope.launch {
            val status = PrintJobStatus.EventMapper.fromEvent(evt)
            // Each spooler status maps to exactly one server result code.
            val result = when (status) {
                PrintJobStatus.Success -> PrintJobResult.SUCCESS
                PrintJobStatus.TimedOut -> PrintJobResult.FAILURE_JOB_TIMED_OUT
                PrintJobStatus.CutterError -> PrintJobResult.FAILURE_CUTTER
                PrintJobStatus.MechanicalError -> PrintJobResult.FAILURE_MECHANICAL
                PrintJobStatus.InUse -> PrintJobResult.FAILURE_PRINTER_IN_USE
                PrintJobStatus.BatteryLow -> PrintJobResult.FAILURE_LOW_BATTERY
                PrintJobStatus.CoverOpen -> PrintJobResult.FAILURE_COVER_OPEN
                PrintJobStatus.NoPaper -> PrintJobResult.FAILURE_PAPER_EMPTY
                PrintJobStatus.NoPrinter -> PrintJobResult.FAILURE_PRINTER_NOT_FOUND
                PrintJobStatus.ConnectionTimeout -> PrintJobResult.FAILURE_CONNECTION_TIMEOUT
                PrintJobStatus.Unknown -> PrintJobResult.UNKNOWN
            }
            Timber.tag(TAG).d(
                "Sending print job result (print job: %s; event: %s; result: %s)",
                evt.printJob.id,
                evt::class.simpleName,
                result.name,
            )
            try {
                var lastException: Exception? = null
                repeat(2) { index ->
                    try {
                        if (index > 0) {
                            delay(3000L)
                        }

                        // The tag is read inside the retry loop, so a missing or non-Int id fails
                        // both attempts, including the 3 second wait, before it is logged.
                        val jobId = evt.printJob.tags.get("PRINT_JOB_DELEGATION_ID") as? Int
                            ?: error("Tag missing: PRINT_JOB_DELEGATION_ID")

                        sendJobResult(jobId, result)
                        // Ends the coroutine after the first successful send, which skips the
                        // throw below.
                        return@launch
                    } catch (ex: Exception) {
                        lastException = ex
                    }
                }

                // Thrown only so that the outer catch logs it together with the print job id; a
                // failed report is never shown to the user.
                throw RuntimeException(
                    "Failed after 2 attempts; last exception: ${lastException?.message ?: "no message"}",
                    lastException
                )
            } catch (ex: Exception) {
                Timber.tag(TAG).e(
                    ex,
                    "Couldn't send print job status to server (print job: %s)",
                    evt.printJob.id,
                )
            }
        }
    }

    private suspend fun sendJobResult(
        jobId: Int,
        result: PrintJobResult,
    ) {
        val mutation = PrintJobDelegationResultMutation(
            input = PrintJobDelegationResultInput(
                id = jobId,
                result = result,
            )
        )
        var resp: Response<PrintJobDelegationResultMutation.Data>
        // Logs the full request body, serialized as UTF-8 text, at info level.
        Timber.tag(TAG).i(
            "GraphQL request: %s",
            OperationRequestBodyComposer.compose(mutation, false, true, ScalarTypeAdapters.DEFAULT).utf8(),
        )
        resp = mutex.withLock {
            apolloClient
                .getApolloClient()
                .mutate(mutation)
                .await()
        }
        val errors = resp.errors
        if (!errors.isNullOrEmpty()) {
            Timber.tag(TAG).w("GraphQL error response: $resp")
            // Only the first error's message is kept here, whereas fetchJobs joins all the errors
            // into its message.
            throw IllegalStateException(
                errors.firstOrNull()?.message ?: "GraphQL error"
            )
        } else {
            Timber.tag(TAG).i("GraphQL response: $resp")
        }
    }

    companion object {
        private const val TAG = "PrintingSvcV2"
    }
}
