/*
 * Logs that every fetched job failed to print, waits 20 seconds, then starts a retry print cycle.
 */
package app.printing2

import at.ready2order.printing.v1.PrintingServiceV1
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber
import trigger.PrintTrigger

internal class RetryRunLaterJob(
    val printingService: PrintingServiceV1
) {
    suspend fun run() {

        Timber.tag("PrintingServiceV1").i("All fetched jobs failed to print: Will retry and fetch jobs again in %dms...", 20000L)
        // Wait before fetching the jobs again
        delay(20000L)
        // launch returns at once, so run() ends without waiting for the new cycle.
        printingService.scope.launch { printingService.runPrintCycle(PrintTrigger.RETRY_AFTER_FAILURE) }
    }
}
