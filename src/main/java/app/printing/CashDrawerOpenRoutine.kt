/*
 * Opens the cash drawer of the built-in printer by queuing a print job whose only document is a
 * drawer-open command.
 */
package app.printing

import app.print.PrintResult
import app.printer.core.Connection
import app.printer.core.Manufacturer2
import app.printer.core.PrinterSelector
import app.printer.dsl.document
import app.printer.event.PrintJob
import app.printer.event.SpoolerHolder
import java.util.UUID

internal class CashDrawerOpenRoutine {
	suspend fun open() {
		// Each call emits a new job to the shared spooler, under a fresh random id and tagged with
		// its origin.
		SpoolerHolder.instance.emit(
			PrintResult.NewResult.CREATOR, PrintResult.NewResult(PrintJob(
				id = UUID.randomUUID().toString(),
				printer = PrinterSelector(
					manufacturer = Manufacturer2.Sunmi,
					connection = Connection.BuiltInConnection.instance,
					serialNumber = null,
					model = null
				),
				// a document that only opens the cash drawer
				documents = listOf(document { openDrawer() }),
				tags = mapOf("origin" to "CashDrawerService"),
			))
		)
	}
}
