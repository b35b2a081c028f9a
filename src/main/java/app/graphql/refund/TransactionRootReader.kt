package app.graphql.refund

import app.graphql.refund.PrintJobDelegationPullQuery.ContentBlock

object TransactionRootReader: (j6.k_2) -> ContentBlock {
	/**
	 * Each block fills at most one of the six optional variants and leaves the others null, so
	 * readers should check each one before use.
	 */
	override fun invoke(reader: j6.k_2): ContentBlock {
		return ContentBlock(
			reader.b(ContentBlock.FIELDS[0])!!,
			reader.a(ContentBlock.FIELDS[1],
				TransactionIdReader
			),
			reader.a(ContentBlock.FIELDS[2],
				TransactionItemReader
			),
			reader.a(ContentBlock.FIELDS[3],
				PaymentReader
			),
			reader.a(ContentBlock.FIELDS[4],
				AccountReader
			),
			reader.a(ContentBlock.FIELDS[5],
				ValueIntReader
			),
			reader.a(ContentBlock.FIELDS[6],
				ItemReader
			)
		)
	}
}
