/*
 * Builds a PrintJobDelegationPull from a required string, a required list whose elements
 * TransactionItemAdapter reads, and a boolean that may be null; a missing string or list throws
 * through !!.
 */
package app.graphql.refund

import app.graphql.refund.PrintJobDelegationPullMutation.PrintJobDelegationPull
import com.apollographql.apollo.api.internal.ResponseReader

object ResultListReader: (ResponseReader) -> PrintJobDelegationPull {
	override fun invoke(reader: ResponseReader): PrintJobDelegationPull {
		return PrintJobDelegationPull(
			reader.readString(PrintJobDelegationPull.FIELDS[0])!!,
			reader.readList(PrintJobDelegationPull.FIELDS[1],
				TransactionItemAdapter
			)!!, reader.readBoolean(
				PrintJobDelegationPull.FIELDS[2]
			)
		)
	}
}
