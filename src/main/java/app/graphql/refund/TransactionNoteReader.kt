package app.graphql.refund

import app.graphql.refund.PrintJobDelegationPullQuery.PrinterModel

object TransactionNoteReader: (j6.k_2) -> PrinterModel {
	/**
	 * Only the first field is required; the second one may be null.
	 */
	override fun invoke(reader: j6.k_2): PrinterModel {
		return PrinterModel(
			reader.b(PrinterModel.FIELDS[0])!!,
			reader.b(PrinterModel.FIELDS[1])
		)
	}
}
