/*
 * Reads one element of the list in ResultListReader by passing the entry's object to
 * TransactionItemReaderRoot.
 */
package app.graphql.refund

import app.graphql.refund.PrintJobDelegationPullMutation.Item
import com.apollographql.apollo.api.internal.ResponseReader

object TransactionItemAdapter: (ResponseReader.ListItemReader) -> Item {
	override fun invoke(
		reader: ResponseReader.ListItemReader
	): Item {
		return reader.readObject(
			TransactionItemReaderRoot
		)
	}
}
