/*
 * Maintains the Bixolon SDK configuration file that maps logical printer names to Bluetooth
 * devices. initialize must run before writeEntry, because it creates configLoader and either opens
 * the existing file or starts a new one. writeEntry then replaces one printer's entry and saves
 * the file.
 */
package printer.bixolon

import android.content.Context

import app.printer.jpos.BixolonModel

import com.bxl.config.editor.BXLConfigLoader

import app.printer.core.Connection

import jpos.POSPrinter

import app.printer.DiscoveredPrinter

import timber.log.Timber

import java.net.MalformedURLException

object PrinterConfigurator {

  private var initialized = false

  lateinit var configLoader: BXLConfigLoader
    private set

  @Synchronized
  fun initialize(context: Context) {
    if (initialized) return
    initialized = true

    // Locks on BixolonSdk's class so the POSPrinter is created once even alongside
    // BxlBluetoothHelper, which uses the same flag.
    synchronized(BixolonSdk::class.java) {
      if (!BixolonSdk.initialized) {
        POSPrinter(context)
        BixolonSdk.initialized = true
      }
    }

    configLoader = BXLConfigLoader(context.applicationContext)
    try {
      configLoader.openFile()
    } catch (e: Exception) {
      // A MalformedURLException is not logged. Every failure, including that one, falls back to
      // newFile().
      if (e !is MalformedURLException) {
        Timber.tag("BxlConfig")
        Timber.w(e)
      }
      configLoader.newFile()
    }
  }

  fun writeEntry(printer: DiscoveredPrinter) {
    // The serial number is preferred as the name. Entries under both the serial and the
    // connection-string names are removed first, so switching between the two leaves no stale
    // entry.
    val printerName = printer.serialNumber ?: printer.selectors.first().connection.toString()
    configLoader.removeEntry(printer.serialNumber)
    configLoader.removeEntry(printer.selectors.first().connection.toString())
    // This cast throws ClassCastException for any model that is not a BixolonModel.
    val bixModel = (printer.model as BixolonModel).label
    configLoader.addEntry(
        printerName, // logical name
        2, // device category
        bixModel,
        0, // device bus
        printer.selectors.asSequence()
            .map { it.connection }
            .filterIsInstance<Connection.BluetoothConnection>()
            .first()
            .address,
        true)
    configLoader.saveFile()
  }
}
