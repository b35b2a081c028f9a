package app.graphql.refund

import app.graphql.refund.TerminalTransactionFailureMutation.TerminalTransactionFailure

object TerminalTransactionFailureReader: (j6.k_2) -> TerminalTransactionFailure {
	/**
	 * The fields are read in FIELDS order, and a missing value throws.
	 */
	override fun invoke(reader: j6.k_2): TerminalTransactionFailure {
		return TerminalTransactionFailure(
			reader.b(TerminalTransactionFailure.FIELDS[0])!!,
			reader.b(TerminalTransactionFailure.FIELDS[1])!!
		)
	}
}
