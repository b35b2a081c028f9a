/*
 * Switches the app between two printing experiences, V1 (keyed by a print access code) and V2
 * (keyed by a device id and API token), and turns spooler progress events into progress bar
 * broadcasts. Each enable method first disables the other experience. It then writes its
 * credentials to the AppStore, records the choice in the shared PrintingExperienceStore, registers
 * the matching printing service with the trigger service, fires PRINTING_ENABLED and connects the
 * push service. The disable methods reverse this and enqueue a push disconnect. Progress handling
 * keeps the last event under a lock and measures completion against jobBaseline, which moves
 * forward each time a batch reaches 100.
 */
package at.ready2order.printing

import android.content.Context
import android.content.Intent
import at.ready2order.pos.features.main.webview.MainWebViewImpl
import at.ready2order.printing.trigger.PrintingTriggerService
import at.ready2order.printing.v1.PrintingServiceV1
import at.ready2order.printing.v2.PrintingServiceV2
import at.ready2order.pushservice.PushService
import at.ready2order.ready2orderpos.R
import app.env.EnvConfigHolder
import app.jobs.JobIntentService
import app.print.PrintingProgressEvent
import app.printer.event.SpoolerHolder
import app.printer.progress.PrintingProgressDefaults
import app.printing.PrinterModels
import app.printing.PrintingExperience
import javax.inject.Inject
import javax.inject.Singleton
import app.inject.core.AppStore
import progressbar.ProgressColor
import timber.log.Timber
import trigger.PrintTrigger

@Singleton
class PrintingExperienceService @Inject constructor(
    applicationContext: Context,
    prefsRepo: AppStore,
    printingTriggerService: PrintingTriggerService,
    private val store: PrintingExperienceStore,
    private val printingServiceV1: PrintingServiceV1,
    private val printingServiceV2: PrintingServiceV2,
    directPrintingService: DirectPrintingService
) : PrinterModels {

    private val context = applicationContext
    private val prefsRepository = prefsRepo
    private val printingTrigger = printingTriggerService

    /**
     * Total job count at the last moment a batch reached 100; progress is measured only over jobs
     * added since then.
     */
    var jobBaseline = 0
    private val sharedPreferences = context.getSharedPreferences("${context.packageName}_preferences", Context.MODE_PRIVATE)

    private val lock = Object()
    /**
     * Last progress snapshot handled; read and replaced only inside synchronized(lock), so the
     * new-failure and new-success flags always compare against the snapshot just before it.
     */
    private var lastProgress = PrintingProgressDefaults.INITIAL

    /**
     * Both registrations happen at construction, so progress events start arriving and the direct
     * printing service is registered before either experience is enabled.
     */
    init {
        SpoolerHolder.instance.addListener(PrintingProgressEvent, ::onPrintingProgress)
        printingTriggerService.registerPrintingService(directPrintingService)
    }

    fun disconnectPushService() {
        Timber.tag("PrintingExperience").d("Calling beforeDisabling")
        // Called before the disconnect is enqueued, so the trigger service sees the flag first.
        printingTrigger.setNotificationServiceUp(true)

        // Builds a work intent carrying the disconnect action and the current environment's app
        // config URL as the endpoint, then enqueues it through JobIntentService instead of calling
        // the push service directly.
        val intent = EnvConfigHolder.currentEnv
            .appConfigUrl
            .let {
                Intent(context, PushService::class.java).apply {
                    putExtra("PushService.action", "PushService.action.disconnect")
                    putExtra("PushService.appConfigEndpoint", it)
                }
            }

        intent.toString()?.let {
            Timber.tag("PushService").i("Disconnect requested")
            Timber.tag("PushService").d("Enqueuing %s intent", "PushService.action.disconnect")
            JobIntentService.enqueueWork(context, intent)
        }

    }

    fun disablePrintingV1() {
        if (store.getState() != PrintingExperience.V1) {
            Timber.tag("PrintingExperience").i("Disable printing experience v1: Already disabled")
            return
        }
        Timber.tag("PrintingExperience").i("Disabling printing experience v1...")

        // Any exception stops the remaining steps and is only logged, so a failure partway can
        // leave the store still reporting V1.
        runCatching {
            disconnectPushService()
            printingTrigger.removeServices(PrintingExperience.V1)
            // The invalidate is posted to the shared web view's thread, and is skipped when no
            // shared web view exists.
            MainWebViewImpl.sharedWebView?.post {
                MainWebViewImpl.sharedWebView?.invalidate()
            }
            // Overwrites the stored print access code under the same key that enablePrintingV1
            // writes.
            prefsRepository.put("", context.getString(R.string.preferences_key_print_id))
            store.state.value = null
        }.onFailure {
            Timber.tag("PrintingExperience").e(it, "Printing experience v1 couldn't be disabled")
        }
    }

    /**
     * Reentrant JVM monitor: enablePrintingV1 already holds it when it calls this, so the nested
     * call does not block.
     */
    @Synchronized fun disablePrintingV2() {
        if (store.getState() != PrintingExperience.V2) {
            Timber.tag("PrintingExperience").i("Disable printing experience v2: Already disabled")
            return
        }
        Timber.tag("PrintingExperience").i("Disabling printing experience v2...")

        runCatching {
            disconnectPushService()
            // Nulls the same two keys that enablePrintingV2 fills, so no V2 credentials remain.
            prefsRepository.put(null, "prefPrintDeviceID")
            prefsRepository.put(null, "prefPrintAPIToken")
            store.state.value = null
        }.onFailure {
            Timber.tag("PrintingExperience").e(it, "Couldn't disable v2")
        }
    }

    @Synchronized
    fun enablePrintingV1(printAccessCode: String) {
        Timber.tag("PrintingExperience").i("Enabling printing experience v1 (printAccessCode = <hidden>)...")
        // Only one experience is active at a time; switching from V2 tears it down first.
        if (store.getState() == PrintingExperience.V2) {
            disablePrintingV2()
        }

        runCatching {
            val editor = sharedPreferences.edit()
            prefsRepository.put(printAccessCode, context.getString(R.string.preferences_key_print_id))
            editor.apply()

            // The store is updated before the service registration and the PRINTING_ENABLED
            // trigger, so anything reacting to them already sees V1 as current.
            store.state.value = PrintingExperience.V1
            printingTrigger.registerPrintingService(printingServiceV1)
            printingTrigger.onTrigger(PrintTrigger.PRINTING_ENABLED, null)

            // The push connection is the last step, so it is attempted only when every earlier
            // step succeeded.
            EnvConfigHolder.currentEnv
                .appConfigUrl
                .let {
                    PushService.PushServiceStarter.connect(context, it)
                }
        }.onFailure {
            Timber.tag("PrintingExperience").e(it, "Failed to enable printing experience v1")
        }
    }

    @Synchronized
    fun enablePrintingV2(deviceId: Int, apiToken: String) {
        Timber.tag("PrintingExperience").i("Enabling printing experience v2 (deviceId = $deviceId, apiToken = <hidden>)...")
        // Mirrors enablePrintingV1: an active V1 is disabled before V2 credentials are stored.
        if (store.getState() == PrintingExperience.V1) {
            disablePrintingV1()
        }

        runCatching {
            prefsRepository.put(deviceId, "prefPrintDeviceID")
            prefsRepository.put(apiToken, "prefPrintAPIToken")
            store.state.value = PrintingExperience.V2
            printingTrigger.registerPrintingService(printingServiceV2)
            printingTrigger.onTrigger(PrintTrigger.PRINTING_ENABLED, null)

            EnvConfigHolder.currentEnv
                .appConfigUrl
                .let {
                    PushService.PushServiceStarter.connect(context, it)
                }
        }.onFailure {
            Timber.tag("PrintingExperience").e(it, "Couldn't enable printing experience v2")
        }
    }

    /**
     * PrinterModels contract: reports the current experience straight from the store, or null when
     * none is enabled.
     */
    override fun invoke(): PrintingExperience? {
        return store.getState()
    }

    /**
     * Updates the progressbar
     * @param e event carrying the total, successful and failed job counts.
     */
    private fun onPrintingProgress(e: PrintingProgressEvent) {
        val progress = e.progress
        var hasNewFailures = false
        var hasNewSuccesses = false
        // The check-and-replace runs atomically, so two concurrent events never both count the
        // same change as new.
        synchronized(lock) {
            // Nothing new => nothing to do
            if (progress == lastProgress) {
                return
            }

            hasNewFailures = progress.failed > lastProgress.failed
            hasNewSuccesses = progress.done > lastProgress.done
            lastProgress = progress
        }

        Timber.tag("PrintingProgress").v(progress.toString())

        // Jobs finished since the last reset, mapped onto 50..100
        var n = ((progress.failed + progress.done - jobBaseline).toFloat() / (progress.total - jobBaseline) * 50f + 50f).toInt()

        // Worked example: baseline 4, total 6, done 4, failed 1 gives (5 - 4) / (6 - 4) * 50 + 50
        // = 75.
        Timber.tag("PrintingProgress").d("Setting progress bar value to %d", n)
        val showAction: String = "SHOW_PROGRESSBAR"
        // The value is broadcast with a fixed transition extra of 1500.
        val intent = Intent(showAction)
        intent.putExtra("progress", n)
        intent.putExtra("transition", 1500)
        (context.sendBroadcast(intent))

        Timber.tag("PrintingProgress").d("Total jobs: %d; successful: %d; failed: %d; progress: %d", progress.total, progress.done, progress.failed, n)

        // toInt truncates, so a batch counts as finished only when every job since the baseline is
        // done or failed; 9 of 10 gives 95, not 100.
        val justDonePrinting : Boolean = ((n == 100))

        if (justDonePrinting) {
            // Moving the baseline to the current total makes the next batch start again from 50.
            jobBaseline = progress.total
            Timber.tag("PrintingProgress").i("Done printing --> reset")
        }

        // Red whenever the failed count rose since the previous event; every other case gives
        // blue.
        val progressColor = if (hasNewFailures) {
            ProgressColor.RED
        } else if (hasNewSuccesses && justDonePrinting) {
            ProgressColor.BLUE
        } else {
            ProgressColor.BLUE
        }
        Timber.tag("PrintingProgress").d("Setting progress bar color to %s", progressColor)
        val colorAction: String = "SET_PRINTING_PROGRESSBAR_COLOR"
        val intent2 = Intent(colorAction)
        intent2.putExtra("color", progressColor.name)

        context.sendBroadcast(intent2)
        Timber.tag("PrintingProgress").d("Just done printing: %s; failed: %s; done: %s; color: %s", justDonePrinting, hasNewFailures, hasNewSuccesses, progressColor)
    }
}
