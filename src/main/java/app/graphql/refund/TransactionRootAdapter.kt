package app.graphql.refund

import app.graphql.refund.PrintJobDelegationPullQuery.ContentBlock

object TransactionRootAdapter: (j6.k_2.a_2) -> ContentBlock {
	/**
	 * Lets the list reader build one ContentBlock per element.
	 */
	override fun invoke(reader: j6.k_2.a_2): ContentBlock {
		return reader.a(TransactionRootReader)
	}
}
