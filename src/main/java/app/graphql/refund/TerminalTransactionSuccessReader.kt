package app.graphql.refund

import app.graphql.refund.TerminalTransactionSuccessMutation.TerminalTransactionSuccess

object TerminalTransactionSuccessReader: (j6.k_2) -> TerminalTransactionSuccess {
	/**
	 * The fields are read in FIELDS order, and a missing value throws.
	 */
	override fun invoke(reader: j6.k_2): TerminalTransactionSuccess {
		return TerminalTransactionSuccess(
			reader.b(TerminalTransactionSuccess.FIELDS[0])!!,
			reader.b(TerminalTransactionSuccess.FIELDS[1])!!
		)
	}
}
