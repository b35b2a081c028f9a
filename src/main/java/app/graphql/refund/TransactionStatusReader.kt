package app.graphql.refund

import app.graphql.refund.PrintJobDelegationPullQuery.ConnectionInfo

object TransactionStatusReader: (j6.k_2) -> ConnectionInfo {
	override fun invoke(reader: j6.k_2): ConnectionInfo {
		val typeName = reader.b(ConnectionInfo.FIELDS[0])!!
		val rawType = reader.b(ConnectionInfo.FIELDS[1])!!
		// A raw value that matches no entry falls back to entry 6
		var type = 0
		// A candidate is chosen only when its string form equals the raw value exactly; 0 means
		// nothing matched yet.
		for (candidate in n.h_2.d(6)) {
			if (androidx.activity.n_2.e(candidate) == rawType) {
				type = candidate
				break
			}
		}
		// The value 0 never reaches ConnectionInfo, because it is replaced by 6.
		return ConnectionInfo(
			if (type != 0) type else 6,
			typeName,
			reader.b(ConnectionInfo.FIELDS[2])!!
		)
	}
}
