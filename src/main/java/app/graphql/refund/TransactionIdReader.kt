package app.graphql.refund

import app.graphql.refund.PrintJobDelegationPullQuery.AsPrintJobContentTextItem

object TransactionIdReader: (j6.k_2) -> AsPrintJobContentTextItem {
	/**
	 * Both fields are required, so a null value throws.
	 */
	override fun invoke(reader: j6.k_2): AsPrintJobContentTextItem {
		return AsPrintJobContentTextItem(
			reader.b(AsPrintJobContentTextItem.FIELDS[0])!!,
			reader.b(AsPrintJobContentTextItem.FIELDS[1])!!
		)
	}
}
