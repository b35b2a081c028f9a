/*
 * Error reported for a print job that no worker was found for.
 */
package at.ready2order.printer.spooler

import at.ready2order.printer.common.PrinterException

internal class PrintingSpoolerException : PrinterException("No driver accepted print job")
