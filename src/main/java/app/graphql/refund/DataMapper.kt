/*
 * Builds the mutation's Data from a response reader by reading its single top-level object through
 * TerminalTransactionRefundFailureMapper.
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

import app.graphql.refund.RefundFailureTransactionMutation.Data

class DataMapper : ResponseFieldMapper<Data> {
  override fun map(reader: ResponseReader): Data {
    // Data.FIELDS[0] is declared non-optional, so a null read here throws NullPointerException
    // instead of building Data with a missing result.
    val terminalTransactionRefundFailure = reader.readObject(Data.FIELDS[0], TerminalTransactionRefundFailureMapper)!!

    return Data(
      terminalTransactionRefundFailure = terminalTransactionRefundFailure
    )
  }
}
