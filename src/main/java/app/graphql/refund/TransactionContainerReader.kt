/*
 * Reads a PrintJob from a string, an int, a Printer via TransactionDetailReader and a ContentBlock
 * list via TransactionRootAdapter; all are required, and !! also rejects null list entries.
 */
package app.graphql.refund

import app.graphql.refund.PrintJobDelegationPullMutation.PrintJob
import com.apollographql.apollo.api.internal.ResponseReader

object TransactionContainerReader: (ResponseReader) -> PrintJob {
	override fun invoke(reader: ResponseReader): PrintJob {
		return PrintJob(
			reader.readString(PrintJob.FIELDS[0])!!,
			reader.readInt(PrintJob.FIELDS[1])!!,
			reader.readObject(PrintJob.FIELDS[2],
				TransactionDetailReader
			)!!,
			reader.readList(PrintJob.FIELDS[3],
				TransactionRootAdapter
			)!!.map { it!! }
		)
	}
}
