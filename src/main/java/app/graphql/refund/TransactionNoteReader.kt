/*
 * Reads a PrinterModel for TransactionDetailReader; its first string is required, while its second
 * may be null.
 */
package app.graphql.refund

import app.graphql.refund.PrintJobDelegationPullMutation.PrinterModel
import com.apollographql.apollo.api.internal.ResponseReader

object TransactionNoteReader: (ResponseReader) -> PrinterModel {
	override fun invoke(reader: ResponseReader): PrinterModel {
		return PrinterModel(
			reader.readString(PrinterModel.FIELDS[0])!!,
			reader.readString(PrinterModel.FIELDS[1])
		)
	}
}
