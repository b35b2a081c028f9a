/*
 * Applies one DiscoveryAction to the controller's discovery state and writes the resulting state
 * back. run reads c.state.value once, computes the next state for the action's kind, and assigns
 * it at the end. Some branches instead queue follow-up actions on c.actions with tryEmit and
 * return the state unchanged, so the real change happens when those queued actions are handled
 * later. A runToken marks a running session: it is created on start and compared by StopIfRunning.
 */
package app.discovery

import at.ready2order.discovery.DiscoveryController
import at.ready2order.discovery.DiscoveryController.DiscoveryAction
import at.ready2order.discovery.Manufacturer
import app.discovery3.EpsonDiscoverer
import app.discovery3.EpsonSerialDiscoverer
import app.discovery3.StarDiscoverer
import logging.AppLog
import app.printer2.BluetoothPrinterDiscovery
import app.printing.PrintingExperience
import star.discovery.StarDiscovererWithSerialNumber
import kotlinx.coroutines.launch

class LaunchReducerFlow(
    private val controller: DiscoveryController,
    private val input: DiscoveryAction,
) {
    suspend fun run() {
        val action = input
        AppLog.logger.debug("Action: $action")
        val c = controller
        val value = c.state.value
        val next = when (action) {
            is DiscoveryAction.StartAction -> {
                // The queued order matters. An optional Stop comes first, then
                // SetPrintingExperience rebuilds the discoverers, then the original StartAction is
                // re-emitted and finds the experience already matching.
                if (value.printingExperience != action.printingExperience) {
                    AppLog.logger.debug("Desired printing experience is ${action.printingExperience}, initializing...")
                    if (value.runToken != null) {
                        c.actions.tryEmit(DiscoveryAction.StopAction)
                    }
                    c.actions.tryEmit(DiscoveryAction.SetPrintingExperience(action.printingExperience))
                    c.actions.tryEmit(action)
                    value
                } else if (value.runToken == null) {
                    // Not started, start now
                    val token = Any()
                    // The timeout coroutine is handed the same token object that is stored as
                    // runToken below, which ties it to this particular run.
                    c.scope.launch {
                        InternalStartTimeout(c, token)()
                    }
                    // If one discoverer throws, the rest of the list and onStarted are skipped,
                    // but the state below is still given the new token.
                    try {
                        value.discoverers.forEach { it.startDiscovery() }
                        c.discoveryHandle?.onStarted()
                    } catch (ex: Exception) {
                        AppLog.logger.error("Failure during discoverer start", ex)
                    }
                    AppLog.logger.info("Started")
                    value.copy(
                        runToken = token,
                    )
                } else {
                    AppLog.logger.info("Already started, stopping first...")
                    // Already started, stop and start again
                    c.actions.tryEmit(DiscoveryAction.StopAction)
                    c.actions.tryEmit(action)
                    value
                }
            }
            is DiscoveryAction.SetPrintingExperience -> {
                // This check only affects logging. The discoverer list is rebuilt either way.
                if (value.printingExperience == action.printingExperience) {
                    AppLog.logger.debug("No need to change printing experience")
                } else {
                    AppLog.logger.debug("Set printing experience to ${action.printingExperience}")
                }
                // For example, manufacturers [EPSON, SUNMI] with a non-V2 experience drop SUNMI
                // and map EPSON to EpsonSerialDiscoverer. With V2, the same list gives
                // EpsonDiscoverer and AIODiscoverer.
                val discoverers = c.manufacturers
                    .filter {
                        when (action.printingExperience) {
                            PrintingExperience.V2 -> true
                            // Sunmi is only supported with V2
                            else -> it != Manufacturer.SUNMI
                        }
                    }
                    .map {
                        when (it) {
                            Manufacturer.BIXOLON -> BluetoothPrinterDiscovery(c.context, c.listener)
                            Manufacturer.EPSON -> when (action.printingExperience) {
                                PrintingExperience.V2 -> EpsonDiscoverer(c.context, c.listener)
                                else -> EpsonSerialDiscoverer(c.context, c.listener)
                            }
                            Manufacturer.STAR -> when (action.printingExperience) {
                                PrintingExperience.V2 -> StarDiscovererWithSerialNumber(
                                    c.context,
                                    c.listener
                                )
                                else -> StarDiscoverer(
                                    c.context,
                                    c.listener, 1
                                )
                            }
                            Manufacturer.SUNMI -> AIODiscoverer(c.context, c.listener)
                        }
                    }.also {
                        AppLog.logger.debug("Discoverers: ${it.map { it.javaClass.kotlin.simpleName }}")
                    }
                value.copy(
                    printingExperience = action.printingExperience,
                    discoverers = discoverers
                )
            }
            is DiscoveryAction.StopAction -> {
                c.internalStop(value)
            }
            is DiscoveryAction.StopIfRunning -> {
                // The token is a plain Any(), so equality is identity. Only the exact token of the
                // current run matches, and a token from an earlier run leaves the state as it is.
                if (value.runToken == action.runToken) {
                    c.internalStop(value)
                } else {
                    AppLog.logger.debug("Already stopped")
                    value
                }
            }
        }
        // This is the single write for every branch, including those that only queued actions and
        // return the state unchanged.
        c.state.value = next
    }

}
