package at.ready2order.discovery

import af.t
import android.content.Context
import androidx.activity.q_2
import app.discovery.DiscoveryControllerListener
import app.discovery.DiscoveryListener2
import app.discovery.Discoverer
import app.discovery.LaunchReducerFlow
import app.discovery.ReducerStateLogger
import app.printing.PrinterModels
import app.printing.PrintingExperience
import be.i0_2
import javax.inject.Inject
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import printer.bixolon.Logger2
import yd.c0_2
import yd.o0_2

class DiscoveryController @Inject constructor(
    val context: Context,
    val manufacturers: Array<Manufacturer>,
    val printingExperienceProvider: PrinterModels
) : Discoverer {

    val listener = DiscoveryControllerListener(this)

    val scope = c0_2.a(o0_2.c)

    /**
     * The actions channel queues StartAction, StopAction and the other actions sent by
     * startDiscovery and stopDiscovery.
     */
    val actions =
        q_2.g(0, Int.MAX_VALUE, null, 5)

    var discoveryHandle: DiscoveryListener2? = null


    val state = t.h(initialState)

    init {
        val reducerFlow = LaunchReducerFlow(this, null)
        val actionFlow = t.p(i0_2(actions, reducerFlow), -1, 2)
        t.h0(actionFlow, scope)

        val loggerFlat = i0_2(state, ReducerStateLogger(null))
        t.h0(loggerFlat, scope)
    }

    override suspend fun stopDiscovery() {
        actions.c(DiscoveryAction.StopAction)
    }

    override fun startDiscovery() {
        // When the provider yields no experience, discovery starts with V1.
        actions.c(
            DiscoveryAction.StartAction(printingExperienceProvider() ?: PrintingExperience.V1)
        )
    }

    /**
     * runToken is null whenever no discovery run is active. internalStop uses it as its running
     * check.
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


    /**
     * This reducer step returns the same state when nothing is running, so repeated stop actions
     * have no effect.
     */
    suspend fun internalStop(currentState: State): State {
        if (currentState.runToken == null) {
            return currentState //discovery already stopped
        }
        try {
            Logger2.get().info("Stopping...")

            // All discoverers stop concurrently on the controller scope. The total wait is roughly
            // the slowest stop, not the sum of all of them.
            val jobs = currentState.discoverers.map { d ->
                scope.launch {
                    val discovererStopStart = System.currentTimeMillis()
                    // A failing discoverer is logged but does not cancel the others or keep
                    // joinAll from finishing.
                    try {
                        d.stopDiscovery()
                    } catch (e: Exception) {
                        Logger2.get().error("Can't stop discovery for %s", e, d::class.simpleName)
                    }
                    val discovererStopDuration = System.currentTimeMillis() - discovererStopStart
                    Logger2.get().debug(
                        "Stop for %s took %dms", d::class.simpleName, discovererStopDuration
                    )
                }
            }

            // Waits for every stop to finish before the run is reported as stopped.
            jobs.joinAll()

            Logger2.get().debug("Stopped")
            discoveryHandle?.onStarted()
        } catch (e: Exception) {
            Logger2.get().error("Failure during discoverer stop", e)
        }
        // The run token is cleared even if stopping failed, so a later start is not blocked by
        // this run.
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
