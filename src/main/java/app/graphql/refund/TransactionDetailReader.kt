package app.graphql.refund

import app.graphql.refund.PrintJobDelegationPullQuery.Printer2

object TransactionDetailReader: (j6.k_2) -> Printer2 {
	/**
	 * The note object and the last field are optional, and every other field is required.
	 */
	override fun invoke(reader: j6.k_2): Printer2 {
		return Printer2(
			reader.b(Printer2.FIELDS[0])!!,
			reader.e(Printer2.FIELDS[1])!!,
			reader.b(Printer2.FIELDS[2])!!,
			reader.b(Printer2.FIELDS[3])!!,
			reader.b(Printer2.FIELDS[4])!!,
			reader.f(Printer2.FIELDS[5],
				TransactionNoteReader
			),
			reader.b(Printer2.FIELDS[6])
		)
	}
}
