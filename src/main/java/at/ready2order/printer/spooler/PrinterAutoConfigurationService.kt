/*
 * Holds every PrinterDiscovery bound into the injected set, which the spooler searches by
 * manufacturer.
 */
package at.ready2order.printer.spooler

import app.printer.event.PrinterDiscovery
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PrinterAutoConfigurationService @Inject constructor(
    val autoConfigurations: Set<@JvmSuppressWildcards PrinterDiscovery<*, *, *, *>>,
)
