/*
 * Bridges a discovery controller's callbacks into printer lists that are published per run. start
 * records the run ID and starts the controller, which reports back through this listener. Found
 * devices collect in a set, the whole set is republished on each find, and the set is cleared when
 * the run stops. stop waits for the stopped callback only under the V1 experience, tracked through
 * a state flow. start must come before any device or stop callback, because runId is lateinit.
 */
package at.ready2order.printing

import at.ready2order.discovery.Device
import at.ready2order.discovery.DiscoveryController
import at.ready2order.printing.discovery.DiscoveredPrinterPublisher

import app.discovery.PrinterDiscoveryListener
import logging.AppLog
import app.printing.DiscoveryState
import app.printing.PrinterModels
import app.printing.PrintingExperience

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first

@Singleton
class LegacyPrinterDiscoveryService
    @Inject
    constructor(
        private val discoverer: DiscoveryController,
        private val discoveredPrinterPublisher: DiscoveredPrinterPublisher,
        private val printingExperienceProvider: PrinterModels,
    ) : PrinterDiscoveryListener {
        private val state = MutableStateFlow<DiscoveryState>(DiscoveryState.Stopped)
        // Devices of the current run. Being a set, a device reported twice is kept once, by Device
        // equality. The publisher always gets a copy, so clearing this set does not change what
        // was already published.
        private val discoveredPrinters = mutableSetOf<Device>()

        /**
         * The current discovery run ID.
         */
        lateinit var runId: String

        init {
            // Discovery events of the controller come back through this service.
            discoverer.discoveryHandle = this
        }

        fun start(runId: String) {
            AppLog.setTag("LegacyPrinterDiscovery").debug("Discovery start requested (run %s)", runId)
            this.runId = runId
            discoverer.startDiscovery()
        }

        override fun onStopped() {
            // The run has ended; stop waits for Stopped.
            state.value = DiscoveryState.Stopped

            when (printingExperienceProvider()) {
                PrintingExperience.V1 -> {
                    // V1 republishes the collected set once more at the end of a run. Other
                    // experiences publish only when nothing was found, so an empty run still
                    // reports its empty result.
                    discoveredPrinterPublisher.publishIncoming(runId, discoveredPrinters.toMutableSet())
                }
                else -> {
                    if (discoveredPrinters.isEmpty()) discoveredPrinterPublisher.publishIncoming(runId, emptySet())
                }
            }

            // Resets for the next run, so devices from an earlier run are not carried over.
            discoveredPrinters.clear()
        }

        override fun onDevicesFound(vararg devices: Device) {
            devices.forEach { AppLog.setTag("LegacyPrinterDiscovery").debug("Discovered printer %s", it) }
            if (devices.isEmpty()) return
            discoveredPrinters.addAll(devices)
            discoveredPrinterPublisher.publishIncoming(runId, discoveredPrinters.toMutableSet())
        }

        suspend fun stop() {
            AppLog.setTag("LegacyPrinterDiscovery").debug("Discovery stop requested")
            discoverer.stopDiscovery()
            // With the V1 experience, wait until discovery reports the stopped state.
            when (printingExperienceProvider()) {
                // Suspends until onStopped sets the state. If the controller never reports
                // stopping, stop never returns.
                PrintingExperience.V1 -> state.filter { it == DiscoveryState.Stopped }.first()
                else -> return
            }
        }

        override fun onError(error: Throwable) {
            AppLog.setTag("LegacyPrinterDiscovery").exception("An error occurred during discovery", error)
        }

        override fun onStarted() {
            state.value = DiscoveryState.Running
        }
    }
