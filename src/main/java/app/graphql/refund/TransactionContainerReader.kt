package app.graphql.refund

import app.graphql.refund.PrintJobDelegationPullQuery.PrintJob

object TransactionContainerReader: (j6.k_2) -> PrintJob {
	/**
	 * A null element in the content list throws rather than being dropped.
	 */
	override fun invoke(reader: j6.k_2): PrintJob {
		return PrintJob(
			reader.b(PrintJob.FIELDS[0])!!,
			reader.e(PrintJob.FIELDS[1])!!,
			reader.f(PrintJob.FIELDS[2],
				TransactionDetailReader
			)!!,
			reader.g(PrintJob.FIELDS[3],
				TransactionRootAdapter
			)!!.map { it!! }
		)
	}
}
