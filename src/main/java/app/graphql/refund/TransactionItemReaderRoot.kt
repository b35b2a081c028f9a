package app.graphql.refund

import app.graphql.refund.PrintJobDelegationPullQuery.Item

object TransactionItemReaderRoot: (j6.k_2) -> Item {
	/**
	 * Both nested objects and the final field are required, so a null value throws.
	 */
	override fun invoke(reader: j6.k_2): Item {
		return Item(
			reader.b(Item.FIELDS[0])!!,
			reader.f(Item.FIELDS[1],
				TransactionStatusReader
			)!!,
			reader.f(Item.FIELDS[2],
				TransactionContainerReader
			)!!,
			reader.e(Item.FIELDS[3])!!
		)
	}
}
