package app.printing

import app.bluetooth.BtUtils
import app.print.PrintResult
import app.printer.core.Connection
import app.printer.core.Manufacturer2
import app.printer.core.PrinterSelector
import app.printer.event.PrintEvents
import app.printer.event.PrintJob
import java.util.UUID

internal class CashDrawerOpenRoutine {
	suspend fun open() {
		// Emits a print job for the built-in Sunmi printer instead of printing directly. Each
		// request gets a random id, and the origin entry records where the job came from.
		PrintEvents.emitter.emit(
			PrintResult.NewResult.CREATOR, PrintResult.NewResult(PrintJob(
				id = UUID.randomUUID().toString(),
				selector = PrinterSelector(
					manufacturer = Manufacturer2.Sunmi,
					connection = Connection.BuiltInConnection,
					paperWidth = null,
					language = null
				),
				// a document that only opens the cash drawer
				document = listOf(BtUtils.document { openCashDrawer() }),
				context = mapOf("origin" to "CashDrawerService"),
			))
		)
	}
}
