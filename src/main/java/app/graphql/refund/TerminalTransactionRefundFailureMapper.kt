/*
 * Reads one refund-failure object from a response reader, field by field, through the descriptors
 * in TerminalTransactionRefundFailure.FIELDS. DataMapper calls it for the mutation's top-level
 * field. It hands the nested transaction to RefundBillFieldsMapper.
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

import app.graphql.refund.RefundFailureTransactionMutation.TerminalTransactionRefundFailure

object TerminalTransactionRefundFailureMapper : (ResponseReader) -> TerminalTransactionRefundFailure {
  override fun invoke(reader: ResponseReader): TerminalTransactionRefundFailure {
    return TerminalTransactionRefundFailure(
      __typename = reader.readString(TerminalTransactionRefundFailure.FIELDS[0])!!,
      terminalTransactionId = reader.readString(TerminalTransactionRefundFailure.FIELDS[1])!!,
      terminalTransaction = reader.readObject(TerminalTransactionRefundFailure.FIELDS[2], RefundBillFieldsMapper)!!
    )
  }
}
