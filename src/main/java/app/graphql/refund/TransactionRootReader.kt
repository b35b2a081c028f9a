/*
 * Builds a ContentBlock from a required type-name string and six fragment slots, each read with
 * readFragment and its own reader. No !! is applied to the slots, so a slot stays null whenever
 * readFragment yields nothing for it.
 */
package app.graphql.refund

import app.graphql.refund.PrintJobDelegationPullMutation.ContentBlock
import com.apollographql.apollo.api.internal.ResponseReader

object TransactionRootReader: (ResponseReader) -> ContentBlock {
	override fun invoke(reader: ResponseReader): ContentBlock {
		return ContentBlock(
			reader.readString(ContentBlock.FIELDS[0])!!,
			reader.readFragment(ContentBlock.FIELDS[1],
				TransactionIdReader
			),
			reader.readFragment(ContentBlock.FIELDS[2],
				TransactionItemReader
			),
			reader.readFragment(ContentBlock.FIELDS[3],
				PaymentReader
			),
			reader.readFragment(ContentBlock.FIELDS[4],
				AccountReader
			),
			reader.readFragment(ContentBlock.FIELDS[5],
				ValueIntReader
			),
			reader.readFragment(ContentBlock.FIELDS[6],
				ItemReader
			)
		)
	}
}
