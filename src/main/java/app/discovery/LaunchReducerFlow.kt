package app.discovery

import at.ready2order.discovery.DiscoveryController
import at.ready2order.discovery.DiscoveryController.DiscoveryAction
import at.ready2order.discovery.Manufacturer
import app.discovery2.AIODiscoverer
import app.discovery3.EpsonDiscoverer
import app.discovery3.EpsonSerialDiscoverer
import app.discovery3.StarDiscoverer
import app.logging.Logger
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
        Logger.logger().j("Action: $action")
        val c = controller
        val value = c.state.value
        val next = when (action) {
            is DiscoveryAction.StartAction -> {
                if (value.printingExperience != action.printingExperience) {
                    Logger.logger().j("Desired printing experience is ${action.printingExperience}, initializing...")
                    if (value.runToken != null) {
                        c.actions.c(DiscoveryAction.StopAction)
                    }
                    c.actions.c(DiscoveryAction.SetPrintingExperienceAction(action.printingExperience))
                    c.actions.c(action)
                    value
                } else if (value.runToken == null) {
                    // Not started, start now
                    val token = Any()
                    c.scope.launch {
                    }
                    try {
                        value.discoverers.forEach { it.startDiscovery() }
                        c.discoveryHandle?.onStopped()
                    } catch (ex: Exception) {
                        Logger.logger().l("Failure during discoverer start", ex)
                    }
                    Logger.logger().g("Started")
                    value.copy(
                        runToken = token,
                    )
                } else {
                    Logger.logger().g("Already started, stopping first...")
                    // Already started, stop and start again
                    c.actions.c(DiscoveryAction.StopAction)
                    c.actions.c(action)
                    value
                }
            }
            is DiscoveryAction.SetPrintingExperienceAction -> {
                if (value.printingExperience == action.printingExperience) {
                    Logger.logger().j("No need to change printing experience")
                } else {
                    Logger.logger().j("Set printing experience to ${action.printingExperience}")
                }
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
                        Logger.logger().b("Discoverers: ${it.map { it.javaClass.kotlin.simpleName }}")
                    }
                value.copy(
                    printingExperience = action.printingExperience,
                    discoverers = discoverers
                )
            }
            is DiscoveryAction.StopAction -> {
                c.internalStop(value)
            }
            is DiscoveryAction.StopIfRunningAction -> {
                if (value.runToken == action.runToken) {
                    c.internalStop(value)
                } else {
                    Logger.logger().j("Already stopped")
                    value
                }
            }
        }
        c.state.value = next
    }

}
