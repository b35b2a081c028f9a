/*
 * Turns a terminalTransactionSuccess response object into a TerminalTransactionSuccess.
 * TerminalTransactionSuccessDataMapper passes this object to readObject for the mutation's single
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

import app.graphql.refund.TerminalTransactionSuccessMutation.TerminalTransactionSuccess

object TerminalTransactionSuccessReader: (ResponseReader) -> TerminalTransactionSuccess {
	/**
	 * Reads FIELDS[0] as __typename and FIELDS[1] as terminalTransactionId. A null in either
	 * throws through !!, since both are declared non-nullable.
	 */
	override fun invoke(reader: ResponseReader): TerminalTransactionSuccess {
		return TerminalTransactionSuccess(
			reader.readString(TerminalTransactionSuccess.FIELDS[0])!!,
			reader.readString(TerminalTransactionSuccess.FIELDS[1])!!
		)
	}
}
