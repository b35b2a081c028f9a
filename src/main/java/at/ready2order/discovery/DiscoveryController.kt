/*
 * Runs discovery as a series of actions handled against a State held in a MutableStateFlow.
 * startDiscovery and stopDiscovery only enqueue actions. The collector started in init passes each
 * action, in order, to LaunchReducerFlow. internalStop stops every current discoverer
 * concurrently, waits for all of them, notifies discoveryHandle and returns the state with
 * runToken cleared.
 */
package at.ready2order.discovery

import android.content.Context
import app.discovery.DiscoveryControllerListener
import app.discovery.PrinterDiscoveryListener
import app.discovery.Discoverer
import app.discovery.LaunchReducerFlow
import app.discovery.ReducerStateLogger
import app.printing.PrinterModels
import app.printing.PrintingExperience
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import logging.AppLog

class DiscoveryController @Inject constructor(
    val context: Context,
    val manufacturers: List<Manufacturer>,
    val printingExperienceProvider: PrinterModels
) : Discoverer {

    val listener = DiscoveryControllerListener(this)

    val scope = CoroutineScope(Dispatchers.IO)

    /**
     * With no replay and an unbounded extra buffer, tryEmit in startDiscovery does not drop an
     * action for lack of room while the collector is busy.
     */
    val actions =
        MutableSharedFlow<DiscoveryAction>(0, Int.MAX_VALUE)

    var discoveryHandle: PrinterDiscoveryListener? = null


    val state = MutableStateFlow(initialState)

    /**
     * The UNDISPATCHED start runs the collector up to its subscription before init continues, so
     * actions emitted right after construction reach it instead of being dropped by a flow with no
     * replay.
     */
    init {
        // Actions are reduced one at a time, in the order they were sent.
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            actions.onEach { LaunchReducerFlow(this@DiscoveryController, it).run() }.collect()
        }

        // StateFlow hands the logger the current state first and then each change.
        @Suppress("UNCHECKED_CAST")
        state.onEach(ReducerStateLogger(null) as suspend (State) -> Unit).launchIn(scope)
    }

    override suspend fun stopDiscovery() {
        actions.emit(DiscoveryAction.StopAction)
    }

    /**
     * A null from printingExperienceProvider falls back to PrintingExperience.V1.
     */
    override fun startDiscovery() {
        actions.tryEmit(
            DiscoveryAction.StartAction(printingExperienceProvider() ?: PrintingExperience.V1)
        )
    }

    /**
     * A null runToken means discovery is stopped, as internalStop treats it; discoverers are the
     * instances internalStop stops.
     */
    data class State(
        val runToken: Any?,
        val printingExperience: PrintingExperience?,
        val discoverers: List<Discoverer>
    )


    sealed class DiscoveryAction {
        class StartAction(val printingExperience: PrintingExperience) : DiscoveryAction()
        object StopAction : DiscoveryAction()
        data class SetPrintingExperience(val printingExperience: PrintingExperience) :
            DiscoveryAction()

        data class StopIfRunning(val runToken: Any) :
            DiscoveryAction()

    }


    suspend fun internalStop(currentState: State): State {
        if (currentState.runToken == null) {
            return currentState //discovery already stopped
        }
        try {
            AppLog.logger.info("Stopping...")

            // Each discoverer stops in its own coroutine on the IO scope and logs its own failure
            // there, so one failing stop neither blocks nor cancels the others.
            val jobs = currentState.discoverers.map { d ->
                scope.launch {
                    val discovererStopStart = System.currentTimeMillis()
                    try {
                        d.stopDiscovery()
                    } catch (e: Exception) {
                        AppLog.logger.error("Can't stop discovery for %s", e, d::class.simpleName)
                    }
                    val discovererStopDuration = System.currentTimeMillis() - discovererStopStart
                    AppLog.logger.debug(
                        "Stop for %s took %dms", d::class.simpleName, discovererStopDuration
                    )
                }
            }

            // Waits for every stop, so onStopped fires only after all discoverers have finished.
            jobs.joinAll()

            AppLog.logger.debug("Stopped")
            discoveryHandle?.onStopped()
        } catch (e: Exception) {
            AppLog.logger.error("Failure during discoverer stop", e)
        }
        // runToken is cleared even when stopping failed, so calling internalStop again on the
        // result returns at once.
        return currentState.copy(runToken = null)
    }

    companion object {
        val initialState = State(
            runToken = null,
            printingExperience = null,
            discoverers = emptyList()
        )
    }
}
