/*
 * Builds a ConnectionInfo from three required strings and converts the second into a
 * ConnectionTypes value with safeValueOf. The first two are read into locals before the
 * constructor runs, so the reads still go in order 0, 1, 2.
 */
package app.graphql.refund

import app.graphql.refund.PrintJobDelegationPullMutation.ConnectionInfo
import graphql.type.ConnectionTypes
import com.apollographql.apollo.api.internal.ResponseReader

object TransactionStatusReader: (ResponseReader) -> ConnectionInfo {
	override fun invoke(reader: ResponseReader): ConnectionInfo {
		val typeName = reader.readString(ConnectionInfo.FIELDS[0])!!
		val rawType = reader.readString(ConnectionInfo.FIELDS[1])!!
		// A raw value that matches no entry becomes UNKNOWN__.
		return ConnectionInfo(
			typeName,
			ConnectionTypes.safeValueOf(rawType),
			reader.readString(ConnectionInfo.FIELDS[2])!!
		)
	}
}
