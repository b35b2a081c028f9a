/*
 * Builds the fragment that TransactionRootReader reads at ContentBlock.FIELDS[2] from FIELDS
 * indices 0 to 4. Indices 0 to 2 are a string, an int and a string, and a null in any of them
 * throws through !!.
 */
package app.graphql.refund

import app.graphql.refund.PrintJobDelegationPullMutation.AsPrintJobContentQRItem
import com.apollographql.apollo.api.internal.ResponseReader

object TransactionItemReader: (ResponseReader) -> AsPrintJobContentQRItem {
	/**
	 * The fields are read in FIELDS order; header and footer may be null.
	 */
	override fun invoke(reader: ResponseReader): AsPrintJobContentQRItem {
		return AsPrintJobContentQRItem(
			reader.readString(AsPrintJobContentQRItem.FIELDS[0])!!,
			reader.readInt(AsPrintJobContentQRItem.FIELDS[1])!!,
			reader.readString(AsPrintJobContentQRItem.FIELDS[2])!!,
			reader.readString(AsPrintJobContentQRItem.FIELDS[3]),
			reader.readString(AsPrintJobContentQRItem.FIELDS[4])
		)
	}
}
