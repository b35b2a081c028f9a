package app.printer.result

import app.printer.core.PrinterSelector

/**
 * Names one configured printer: manufacturer and connection, plus the serial number when known.
 */
fun PrinterSelector.key(): String =
    listOfNotNull(manufacturer.name, connection.toString(), serialNumber).joinToString("|")
