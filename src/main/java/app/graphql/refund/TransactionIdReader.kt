/*
 * Reads the AsPrintJobContentTextItem fragment at ContentBlock.FIELDS[1] from two strings; a null
 * in either throws through !!.
 */
package app.graphql.refund

import app.graphql.refund.PrintJobDelegationPullMutation.AsPrintJobContentTextItem
import com.apollographql.apollo.api.internal.ResponseReader

object TransactionIdReader: (ResponseReader) -> AsPrintJobContentTextItem {
	override fun invoke(reader: ResponseReader): AsPrintJobContentTextItem {
		return AsPrintJobContentTextItem(
			reader.readString(AsPrintJobContentTextItem.FIELDS[0])!!,
			reader.readString(AsPrintJobContentTextItem.FIELDS[1])!!
		)
	}
}
