/*
 * Takes batches of discovered printers and hands each one to a background coroutine on the IO
 * dispatcher, where a shared mutex lets only one batch be processed at a time. For each batch, the
 * current printing experience selects the V2 publisher or else the V1 one. The selected
 * publisher's collectDevices result is passed straight into its postDevices. Any failure is logged
 * and shown to the user through a SHOW_ALERT broadcast.
 */
package at.ready2order.printing.discovery

import android.content.Context
import android.content.Intent
import at.ready2order.discovery.Device
import at.ready2order.printing.PrintingExperienceService
import app.printing.PrintingExperience
import logging.AppLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.Dispatchers
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Class for handling newly found printers (device discovery).
 *
 * Incoming devices are processed sequentially (not in parallel).
 */
@Singleton
class DiscoveredPrinterPublisher @Inject internal constructor(
    private val applicationContext: Context,
    private val printingExperienceService: PrintingExperienceService,
    private val discoveredPrinterPublisherV1: DiscoveredPrinterPublisherV1,
    private val discoveredPrinterPublisherV2: DiscoveredPrinterPublisherV2,
) {
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Every publishIncoming call shares this mutex, so a batch waits here until the previous one
     * has finished.
     */
    private val pendingFlow = Mutex()

    fun publishIncoming(source: String, printers: Set<Device>) {
        scope.launch {
            try {
                pendingFlow.withLock {
                    handlePrinters(source, printers)
                }
            } catch (e: Throwable) {
                // Falls back to a fixed text when the exception has no message, and the broadcast
                // carries that text in its msg extra, wrapped in a paragraph tag.
                val msg = e.message ?: "Unbekannter Fehler"
                Intent("SHOW_ALERT").apply {
                    putExtra("title", "Fehler bei Drucker-Suche")
                    putExtra("msg", "<p>$msg</p>")
                }.also { applicationContext.sendBroadcast(it) }

                AppLog.tag(TAG)
                AppLog.e("Error during publishing", e)
            }
        }
    }

    private suspend fun handlePrinters(
        source: String,
        printers: Set<Device>,
    ) {
        AppLog.tag(TAG)
        AppLog.d(
            "Incoming discovered printers handled with ${printingExperienceService()}: $printers"
        )

        // The experience is read once per batch, so a change of printing experience takes effect
        // from the next batch on.
        val publisher =
            if (printingExperienceService() == PrintingExperience.V2) {
                discoveredPrinterPublisherV2
            } else {
                discoveredPrinterPublisherV1
            }

        val devices = publisher.collectDevices(printers)
        publisher.postDevices(source, devices)
    }

    companion object {
        private const val TAG = "DiscoveredPrinterPub"
    }
}
