package app.graphql.refund

import app.graphql.refund.PrintJobDelegationPullQuery.Item

object TransactionItemAdapter: (j6.k_2.a_2) -> Item {
	/**
	 * Lets the list reader build one Item per element.
	 */
	override fun invoke(
		reader: j6.k_2.a_2
	): Item {
		return reader.a(
			TransactionItemReaderRoot
		)
	}
}
