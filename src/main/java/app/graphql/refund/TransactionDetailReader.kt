/*
 * Reads a Printer from a required string, a required int and three required strings, then a
 * PrinterModel via TransactionNoteReader and a final string, both of which may be null.
 */
package app.graphql.refund

import app.graphql.refund.PrintJobDelegationPullMutation.Printer
import com.apollographql.apollo.api.internal.ResponseReader

object TransactionDetailReader: (ResponseReader) -> Printer {
	override fun invoke(reader: ResponseReader): Printer {
		return Printer(
			reader.readString(Printer.FIELDS[0])!!,
			reader.readInt(Printer.FIELDS[1])!!,
			reader.readString(Printer.FIELDS[2])!!,
			reader.readString(Printer.FIELDS[3])!!,
			reader.readString(Printer.FIELDS[4])!!,
			reader.readObject(Printer.FIELDS[5],
				TransactionNoteReader
			),
			reader.readString(Printer.FIELDS[6])
		)
	}
}
