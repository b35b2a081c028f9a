/*
 * Describes the refundFailureTransaction GraphQL mutation for the Apollo runtime. It carries one
 * input value and exposes it both as a value map and through VariablesMarshaller. It supplies the
 * id, document and name that composeRequestBody() packs into the request. The response is read
 * back through DataMapper into nested data classes. Each nested class's FIELDS array, indexed by
 * position, is shared by its marshaller and by the mapper that reads it, so the order within each
 * array must stay the same for both.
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
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import okio.ByteString

import printer.delegation.TerminalTransactionRefundFailureInput

/**
 * GraphQL mutation `refundFailureTransaction`.
 *
 * @property input variables of the mutation
 */
data class RefundFailureTransactionMutation(
  val input: TerminalTransactionRefundFailureInput
) : SimpleMutation<RefundFailureTransactionMutation.Data, RefundFailureTransactionMutation.Data, Operation.Variables> {

  /**
   * operationId() returns OPERATION_ID and queryDocument() returns QUERY_DOCUMENT, and
   * composeRequestBody() sends both, so the two must describe the same operation.
   */
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument() = QUERY_DOCUMENT

  /**
   * Returns the parsed Data unchanged, so callers receive the same type that DataMapper produced.
   */
  override fun wrapData(
    data: Data?
  ) = data

  override fun name() = OPERATION_NAME

  @JvmField
  @Transient
  val variables: Operation.Variables = object : Operation.Variables() {

    // The marshaller writes the same input value that valueMap() exposes under the key "input".
    override fun marshaller() = VariablesMarshaller(this@RefundFailureTransactionMutation)

    // The key "input" matches the $input variable declared in QUERY_DOCUMENT.
    override fun valueMap() = mutableMapOf<String, Any?>().apply {
        put("input", input)
      }
  }

  override fun variables(): Operation.Variables = variables

  /**
   * Returns a new DataMapper on each call; the mapper reads Data.FIELDS[0] from the response.
   */
  override fun responseFieldMapper() = DataMapper()

  override fun composeRequestBody(autoPersistedQuery: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, autoPersistedQuery, withQueryDocument, scalarTypeAdapters)

  companion object {
    const val OPERATION_ID = "f0f764de35ec7408953bb10dff8d43776a57dc0fc436874967c44fac12c22719"

    // ${"$"} puts a literal dollar sign into the raw string, where a bare $input would start a
    // template. trimMargin strips everything up to each leading bar.
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("""
	    |mutation refundFailureTransaction(${"$"}input : TerminalTransactionRefundFailureInput!) {
	    |  terminalTransactionRefundFailure(input:${"$"}input) {
	    |    __typename
	    |    terminalTransactionId
	    |    terminalTransaction {
	    |      __typename
	    |      status
	    |      id
	    |      amount
	    |      transactionType
	    |      status
	    |      result
	    |    }
	    |  }
	    |}
    """.trimMargin())

    // This name matches the operation name written in QUERY_DOCUMENT.
    val OPERATION_NAME = object : OperationName {
      override fun name() = "refundFailureTransaction"
    }
  }

  /**
   * Represent the entire data from the query mapped
   *
   * @property terminalTransactionRefundFailure result of the mutation
   */
  data class Data(val terminalTransactionRefundFailure: TerminalTransactionRefundFailure) : Operation.Data {
    /**
     * Writes under FIELDS[0], the same descriptor that DataMapper reads with, so written and read
     * data use one field.
     */
    override fun marshaller() = ResponseFieldMarshaller { writer ->
      writer.writeObject(FIELDS[0], terminalTransactionRefundFailure.marshaller())
    }

    companion object {
      /**
       * The argument map binds the field's input argument to the operation variable named input.
       * The false marks the field as non-optional.
       */
      val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject(
          "terminalTransactionRefundFailure", "terminalTransactionRefundFailure",
          mapOf("input" to mapOf(
            Pair("kind", "Variable"),
            Pair("variableName", "input")
          )), false, emptyList()
        )
      )
    }
  }

  /**
   * Refund failure response from the query
   * @property terminalTransactionId id of the affected terminal transaction
   */
  data class TerminalTransactionRefundFailure(
    val __typename: String,
    val terminalTransactionId: String,
    val terminalTransaction: TerminalTransaction
  ) {
    /**
     * Indices 0 to 2 follow the order of FIELDS below; reordering either side alone pairs values
     * with the wrong descriptors.
     */
    fun marshaller() = ResponseFieldMarshaller { writer ->
      writer.writeString(FIELDS[0], __typename)
      writer.writeString(FIELDS[1], terminalTransactionId)
      writer.writeObject(FIELDS[2], terminalTransaction.marshaller())
    }

    companion object {
      val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("terminalTransactionId", "terminalTransactionId", null, false, null),
        ResponseField.forObject("terminalTransaction", "terminalTransaction", null, false, null)
      )
    }
  }

  /**
   * The selected fields of the refunded transaction. Only result may be null, matching the single
   * optional entry at index 5 of FIELDS.
   */
  data class TerminalTransaction(
    val __typename: String,
    val status: TerminalTransactionStatus,
    val id: String,
    val amount: Any,
    val transactionType: TerminalTransactionType,
    val result: TerminalTransactionResult?
  ) {
    fun marshaller() = ResponseFieldMarshaller { writer ->
      writer.writeString(FIELDS[0], __typename)
      // Enum values are written as their rawValue strings, since FIELDS[1] was built with forEnum.
      writer.writeString(FIELDS[1], status.rawValue)
      writer.writeString(FIELDS[2], id)
      // The cast holds because FIELDS[3] is built with forCustomType, which writes amount through
      // the Decimal scalar.
      writer.writeCustom(FIELDS[3] as ResponseField.CustomTypeField, amount)
      writer.writeString(FIELDS[4], transactionType.rawValue)
      // Writes null when result is absent, which FIELDS[5] allows because it is declared optional.
      writer.writeString(FIELDS[5], result?.rawValue)
    }

    companion object {
      val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forEnum("status", "status", null, false, null),
        ResponseField.forString("id", "id", null, false, null),
        ResponseField.forCustomType("amount", "amount", null, false, CustomType.Decimal, null),
        ResponseField.forEnum("transactionType", "transactionType", null, false, null),
        ResponseField.forEnum("result", "result", null, true, null)
      )
    }
  }
}
