/*
 * Builds each Item from a string, a ConnectionInfo via TransactionStatusReader, a PrintJob via
 * TransactionContainerReader and an int; a null in any throws through !!.
 */
package app.graphql.refund

import app.graphql.refund.PrintJobDelegationPullMutation.Item
import com.apollographql.apollo.api.internal.ResponseReader

object TransactionItemReaderRoot: (ResponseReader) -> Item {
	override fun invoke(reader: ResponseReader): Item {
		return Item(
			reader.readString(Item.FIELDS[0])!!,
			reader.readObject(Item.FIELDS[1],
				TransactionStatusReader
			)!!,
			reader.readObject(Item.FIELDS[2],
				TransactionContainerReader
			)!!,
			reader.readInt(Item.FIELDS[3])!!
		)
	}
}
