/*
 * Turns a terminalTransactionFailure response object into a TerminalTransactionFailure.
 * TerminalTransactionFailureDataMapper passes this object to readObject for the mutation's only
 * field.
 */
package app.graphql.refund

import app.graphql.SimpleMutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader
import okio.ByteString

import app.graphql.refund.TerminalTransactionFailureMutation.TerminalTransactionFailure

object TerminalTransactionFailureReader: (ResponseReader) -> TerminalTransactionFailure {
	/**
	 * Reads __typename and then terminalTransactionId by FIELDS position; either one being null
	 * throws a NullPointerException through !!, matching their non-nullable declarations.
	 */
	override fun invoke(reader: ResponseReader): TerminalTransactionFailure {
		return TerminalTransactionFailure(
			reader.readString(TerminalTransactionFailure.FIELDS[0])!!,
			reader.readString(TerminalTransactionFailure.FIELDS[1])!!
		)
	}
}
