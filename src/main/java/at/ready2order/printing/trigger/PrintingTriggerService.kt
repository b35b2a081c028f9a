/*
 * Decides when and how to start printing. Triggers arrive through onTrigger, go through a one-slot
 * shared flow to a collector, and reach triggerPrinting, which picks the registered
 * PrintingService for the active or requested experience. State flows built from app visibility,
 * notification-service status and print progress feed collectors launched in init, on one
 * supervised IO scope. The triggering flag is true only while a service's trigger call runs, and
 * it is exposed through getTriggering.
 */
package at.ready2order.printing.trigger

import at.ready2order.utils.coroutines.DispatcherProvider
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.filter
import logging.AppLog
import org.json.JSONObject
import app.printing.PrinterModels
import app.printing.PrintingExperience
import app.printing.PrintingService
import app.printer.progress.PrintProgress
import app.printer.progress.PrintingProgressProvider
import wakelock.WakeLockRequirement
import trigger.ForegroundFlagContinuation
import trigger.ForegroundTriggerContinuation
import trigger.PendingTriggerTransform
import trigger.PrintTrigger
import trigger.PrintTriggerEvent
import trigger.PrintingDoneContinuation
import trigger.ProgressChangeFlow
import trigger.PushEventsContinuation
import trigger.TimerStateLogContinuation
import trigger.TimerTriggerContinuation
import app.device.AppVisibility
import app.device.ModeState
import app.device.StateSource

@Singleton
class PrintingTriggerService @Inject constructor(
    dispatchers: DispatcherProvider,
    currentPrintingExperience: PrinterModels,
    printingProgressProvider: PrintingProgressProvider,
    mode: StateSource,
) : WakeLockRequirement {

    val printingExperience: PrinterModels = currentPrintingExperience

    private val triggering = MutableStateFlow(false)
    private val isTriggering = triggering.asStateFlow()

    private val tag = "PrintingTriggerSvc"

    /**
     * SupervisorJob keeps a failure in one launched collector from cancelling the others that
     * share this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatchers.ioDispatcher)

    /**
     * Starts as true and changes only through setNotificationServiceUp.
     */
    @JvmField
    internal val notificationServiceUp = MutableStateFlow(true)

    /**
     * Eagerly shared with an initial value of true, so collectors see foreground before the first
     * ModeState arrives; conflate drops intermediate values while the sharing coroutine is busy.
     */
    @JvmField
    internal val foreground: StateFlow<Boolean> =
        mode.getStateObservable()
            .let { ForegroundFlow(it) }
            .conflate()
            .stateIn(scope, SharingStarted.Eagerly, true)

    /**
     * True while the latest progress still has unfinished jobs; false until the provider emits.
     */
    private val hasPrintableProgress =
        printingProgressProvider.progress
            .let { ActiveFlow(it) }
            .stateIn(scope, SharingStarted.Eagerly, false)
    /**
     * True only when notificationServiceUp and foreground are both true; for example, service up
     * with the app in the background gives false. It starts as false until both sources have
     * emitted.
     */
    internal val canPrint =
        CombinedFlow(notificationServiceUp, foreground)
            .stateIn(scope, SharingStarted.Eagerly, false)

    /**
     * registerPrintingService removes any service with the same experience before adding, so this
     * list holds at most one service per experience.
     */
    private val printingServices: ArrayList<PrintingService> = arrayListOf()

    /**
     * triggerPrinting emits here before each trigger and ignores the result; its values are merged
     * with canPrint in init.
     */
    internal val pendingTriggers = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /**
     * With one extra buffer slot, tryEmit in onTrigger returns false when the slot is still full
     * because the collector has not taken the previous event.
     */
    private val pushEvents = MutableSharedFlow<PrintTriggerEvent>(extraBufferCapacity = 1)

    /**
     * Set to true when a V1 trigger arrives during active printing, or when a PUSH_RECEIVED event
     * cannot be buffered.
     */
    @JvmField
    internal val redoAfterPrinting = MutableStateFlow(false)

    /**
     * These collectors start in scope as soon as the singleton is built and run until the scope is
     * cancelled.
     */
    init {
        pushEvents
            .onEach(PushEventsContinuation(this))
            .launchIn(scope)

        ProgressChangeFlow(hasPrintableProgress)
            .onEach(PrintingDoneContinuation(this, null).asSuspend<Boolean>())
            .launchIn(scope)

        // transformLatest cancels the running transform block whenever canPrint or pendingTriggers
        // emits a new value.
        merge(
            canPrint,
            pendingTriggers
        ).transformLatest(PendingTriggerTransform(this))
            .onEach(TimerTriggerContinuation(this, null).asSuspend<Unit>())
            .launchIn(scope)

        canPrint.onEach(TimerStateLogContinuation(this, null).asSuspend<Boolean>())
            .launchIn(scope)

        // Only the switch to foreground triggers: the filter passes true values.
        @Suppress("UNCHECKED_CAST")
        foreground.filter(ForegroundFlagContinuation(null) as suspend (Boolean) -> Boolean)
            .onEach(ForegroundTriggerContinuation(this, null).asSuspend<Boolean>())
            .launchIn(scope)
    }

    companion object {

        private val tag = "PrintingTriggerSvc"

        /** Interval of the trigger timer while printing is allowed. */
        const val TIMER_INTERVAL_MS = 60_000L

        /** The trigger/ continuations are suspend lambdas written out in Java; this types them. */
        @Suppress("UNCHECKED_CAST")
        private fun <T> Function2<*, *, *>.asSuspend(): suspend (T) -> Unit = this as suspend (T) -> Unit

        /**
         * The checks run in order, and each early return skips the trigger. A V1 trigger during
         * active printing is deferred. WEB_APP_POLL is dropped only when the notification service
         * is down and the experience is V2. Then a service is chosen.
         */
        suspend fun triggerPrinting(
            service: PrintingTriggerService,
            event: PrintTriggerEvent,
        ) {
            if (service.printingExperience() == PrintingExperience.V1 && service.hasPrintableProgress.value) {
                AppLog.logger.setTag(tag).debug(
                    """Ignoring trigger (reason: ${event.reason}); redo AFTER printing..."""
                )
                service.redoAfterPrinting.value = true
                return
            }

            run {
                val reason = event.reason
                // The run block continues unless all three hold: the reason is WEB_APP_POLL,
                // notificationServiceUp is false and the experience is V2.
                if (reason != PrintTrigger.WEB_APP_POLL || service.notificationServiceUp.value || service.printingExperience() != PrintingExperience.V2) return@run
                AppLog.logger.setTag(tag).info("Ignoring trigger from web app (notification service is up)")
                return
            }

            // WEB_APP_DIRECT_PRINT always uses Direct, whatever experience is current; any other
            // reason uses the current experience, and null aborts.
            val printingExperience: PrintingExperience =
                if (event.reason == PrintTrigger.WEB_APP_DIRECT_PRINT) {
                    PrintingExperience.Direct
                } else {
                    service.printingExperience()
                        ?: run {
                            AppLog.logger.setTag(tag).warn("No printing experience active, not triggering")
                            return
                        }
                }

            // The first registered service whose experience matches is used; none means no
            // trigger.
            val printingService = service.printingServices
                .firstOrNull { it.experience == printingExperience }
                ?: run {
                    AppLog.logger.setTag(tag).warn("No matching service registered for $printingExperience")
                    return
                }

            service.pendingTriggers.tryEmit(Unit)

            AppLog.logger.setTag(tag).info(
                "Triggering (printingExperience: %s; reason: %s; payload: %s)...",
                printingExperience, event.reason, event.payload,
            )

            // The flag stays true for the whole trigger call, and finally resets it even when the
            // call throws.
            service.triggering.value = true

            try {
                printingService.trigger(event.reason, event.payload)
            } catch (e: Exception) {
                AppLog.logger.setTag(tag).error("Uncaught during trigger", e)
            } finally {
                service.triggering.value = false
            }
        }

    }

    /**
     * Any existing service for the same experience gets cleanup before the new one is initialized
     * and added.
     */
    fun registerPrintingService(printingService: PrintingService) {
        removeServices(printingService.experience)
        printingService.initialize()
        printingServices.add(printingService)
    }

    override fun getTag(): String = tag

    /**
     * filter builds a separate list, so cleanup runs on each match before removeAll changes
     * printingServices.
     */
    fun removeServices(printingExperience: PrintingExperience) {
        printingServices
            .filter {
                it.experience == printingExperience
            }
            .onEach { it.cleanup() }
            .let { printingServices.removeAll(it) }
    }

    /**
     * Does not suspend. A dropped PUSH_RECEIVED event sets redoAfterPrinting; other dropped
     * reasons are lost.
     */
    fun onTrigger(reason: PrintTrigger, payload: JSONObject?) {
        val event = PrintTriggerEvent(reason, payload)
        val sent = pushEvents.tryEmit(event)
        if (!sent && reason == PrintTrigger.PUSH_RECEIVED) {
            redoAfterPrinting.value = true
        }
    }

    override fun getTriggering(): StateFlow<Boolean> = isTriggering

    fun setNotificationServiceUp(value: Boolean) {
        notificationServiceUp.value = value
    }


    /**
     * Reads only the first two flows. combineTransform emits nothing until every flow has emitted
     * at least once.
     */
    private class CombinedFlow(
        private vararg val flows: Flow<Boolean>,
    ) : Flow<Boolean> {

        override suspend fun collect(collector: FlowCollector<Boolean>) {
            combineTransform(*flows) { arr ->
                emit(arr[0] && arr[1])
            }.collect(collector)
        }

    }

    private class ForegroundFlow(
        private val source: Flow<ModeState>,
    ) : Flow<Boolean> {

        override suspend fun collect(collector: FlowCollector<Boolean>) {
            source.collect(ForegroundFlowCollector(collector))
        }

    }

    /**
     * Maps each ModeState to whether the app is in the foreground; a null value throws at the
     * non-null assertion.
     */
    private class ForegroundFlowCollector(
        private val collector: FlowCollector<Boolean>,
    ) : FlowCollector<ModeState?> {

        override suspend fun emit(value: ModeState?) {
            val foreground = value!!.foreground == AppVisibility.FOREGROUND
            collector.emit(foreground)
        }

    }

    private class ActiveFlow(
        private val source: Flow<PrintProgress>,
    ) : Flow<Boolean> {

        override suspend fun collect(collector: FlowCollector<Boolean>) {
            source.collect(ActiveFlowCollector(collector))
        }

    }

    private class ActiveFlowCollector(
        private val collector: FlowCollector<Boolean>,
    ) : FlowCollector<PrintProgress?> {

        // Printing counts as active while not every job is done or failed.
        override suspend fun emit(value: PrintProgress?) {
            // For example, total 5, done 3 and failed 1 give processed 4, so active is true; with
            // failed 2, processed is 5 and active is false.
            val pp = value!!
            val processed = pp.done + pp.failed
            val active = pp.total > processed
            collector.emit(active)
        }

    }
}
