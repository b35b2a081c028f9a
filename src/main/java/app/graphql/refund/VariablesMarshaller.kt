/*
 * Writes the mutation's variables into the request body. It serializes the single input value
 * under the name that the query document declares.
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


class VariablesMarshaller(
  val mutation: RefundFailureTransactionMutation
) : InputFieldMarshaller {

  override fun marshal(writer: InputFieldWriter) {
    // Delegates to the input's own marshaller. The key "input" must equal the $input variable in
    // QUERY_DOCUMENT and the key in valueMap().
    writer.writeObject("input", mutation.input.marshaller())
  }
}
