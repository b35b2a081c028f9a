package app.graphql.refund

import app.graphql.refund.PrintJobDelegationPullQuery.PrintJobDelegationPull

object ResultListReader: (j6.k_2) -> PrintJobDelegationPull {
	/**
	 * The list itself is required but may contain null elements; the third field may be null.
	 */
	override fun invoke(reader: j6.k_2): PrintJobDelegationPull {
		return PrintJobDelegationPull(
			reader.b(PrintJobDelegationPull.FIELDS[0])!!,
			reader.g(PrintJobDelegationPull.FIELDS[1],
				TransactionItemAdapter
			)!!, reader.d(
				PrintJobDelegationPull.FIELDS[2]
			)
		)
	}
}
