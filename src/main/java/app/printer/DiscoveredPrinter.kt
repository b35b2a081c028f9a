/*
 * Describes one discovered printer by manufacturer, model, optional name and serial number, and
 * its selectors. It is a Serializable data class, so it compares by value and can be passed in
 * serialized form.
 */
package app.printer

import app.printer.core.Manufacturer2
import app.printer.core.PrinterSelector
import java.io.Serializable

data class DiscoveredPrinter(
    val manufacturer: Manufacturer2,
    val model: PrinterModelType<*>,
    val name: String?,
    val serialNumber: String?,
    val selectors: Set<PrinterSelector>
) : Serializable
