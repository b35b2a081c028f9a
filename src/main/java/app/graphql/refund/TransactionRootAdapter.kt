/*
 * Reads one ContentBlock of a PrintJob's list by handing the entry's object to
 * TransactionRootReader.
 */
package app.graphql.refund

import app.graphql.refund.PrintJobDelegationPullMutation.ContentBlock
import com.apollographql.apollo.api.internal.ResponseReader

object TransactionRootAdapter: (ResponseReader.ListItemReader) -> ContentBlock {
	override fun invoke(reader: ResponseReader.ListItemReader): ContentBlock {
		return reader.readObject(TransactionRootReader)
	}
}
