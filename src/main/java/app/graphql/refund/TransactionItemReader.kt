package app.graphql.refund

import app.graphql.refund.PrintJobDelegationPullQuery.Item9

object TransactionItemReader: (j6.k_2) -> Item9 {
	/**
	 * __typename is read first even though it is passed second, so the reads still follow FIELDS
	 * order.
	 */
	override fun invoke(reader: j6.k_2): Item9 {
		val typeName = reader.b(Item9.FIELDS[0])!!
		return Item9(
			reader.e(Item9.FIELDS[1])!!,
			typeName,
			reader.b(Item9.FIELDS[2])!!,
			reader.b(Item9.FIELDS[3]),
			reader.b(Item9.FIELDS[4])
		)
	}
}
