/*
 * Describes the refundTransaction GraphQL mutation, which carries a refund success input as its
 * only variable, writes it into the request through a variables marshaller, and maps the response
 * into nested Data, TerminalTransactionRefundSuccess, TerminalTransaction and Bill objects.
 * Reading goes through RefundTransactionResponseMapper, which hands the root field to
 * RefundSuccessReader and from there to the transaction and bill readers. Each model's marshaller
 * writes the same fields back in FIELDS order. Equality and hash depend only on input, so two
 * mutations with equal inputs count as the same operation.
 */
package app.graphql.refund

import app.graphql.SimpleMutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import okio.ByteString
import printer.delegation.TerminalTransactionRefundSuccessInput
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Mutation that reports a successfully refunded terminal transaction.
 */
class RefundTransactionMutation(val input: TerminalTransactionRefundSuccessInput) : SimpleMutation<RefundTransactionMutation.Data, RefundTransactionMutation.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
        // The single entry uses the key input, the name the query document declares as its
        // variable.
        override fun valueMap(): Map<String, Any?> = LinkedHashMap<String, Any?>().apply {
            this["input"] = input
        }

        // Writing the request variables is left to RefundTransactionVariablesMarshaller, which
        // reads input from this mutation.
        override fun marshaller(): InputFieldMarshaller = RefundTransactionVariablesMarshaller(this@RefundTransactionMutation)
  }


  /**
   * Top-level payload of the mutation; its four fields match RefundSuccessReader and the FIELDS
   * array below, index for index.
   */
  class TerminalTransactionRefundSuccess(
    val typename: String,
    val terminalTransactionId: String,
    val terminalTransaction: TerminalTransaction,
    val bill: Bill,
  ) {
    fun marshaller() = ResponseFieldMarshaller { writer ->
      writer.writeString(FIELDS[0], typename)
      writer.writeString(FIELDS[1], terminalTransactionId)
      writer.writeObject(FIELDS[2], terminalTransaction.marshaller())
      writer.writeObject(FIELDS[3], bill.marshaller())
    }

    companion object {
      /**
       * Each entry gives response key and field name, no arguments, and false for optional, so the
       * field is required; readers and marshallers both index into this array, so its order is
       * fixed.
       */
      val FIELDS = arrayOf<ResponseField>(
        ResponseField.forString("__typename", "__typename", null, false, emptyList()),
        ResponseField.forString("terminalTransactionId", "terminalTransactionId", null, false, emptyList()),
        ResponseField.forObject("terminalTransaction", "terminalTransaction", null, false, emptyList()),
        ResponseField.forObject("bill", "bill", null, false, emptyList())
      )
    }

    /**
     * Combines the fields with the multiply-by-31 scheme over the same four fields equals
     * compares, keeping hash and equality consistent.
     */
    override fun hashCode(): Int {
          var result = typename.hashCode()
          result = 31 * result + terminalTransactionId.hashCode()
          result = 31 * result + terminalTransaction.hashCode()
          result = 31 * result + bill.hashCode()
          return result
        }

    override fun equals(other: Any?): Boolean {
          if (this === other) return true
          if (other !is TerminalTransactionRefundSuccess) return false

          if (this.typename != other.typename) return false
          if (this.terminalTransactionId != other.terminalTransactionId) return false
          if (this.terminalTransaction != other.terminalTransaction) return false
          if (this.bill != other.bill) return false

          return true
        }

    override fun toString(): String {
          return "TerminalTransactionRefundSuccess(__typename=$typename, terminalTransactionId=$terminalTransactionId, terminalTransaction=$terminalTransaction, bill=$bill)"
        }
  }


  /**
   * The refunded terminal transaction; status and transaction type are stored as enum constants.
   */
  class TerminalTransaction(
    val typename: String,
    val status: TerminalTransactionStatus,
    val id: String,
    val amount: Any,
    val transactionType: TerminalTransactionType,
  ) {
    /**
     * status and transactionType are written as their rawValue strings, the form
     * TerminalTransactionReader reads and resolves back to constants.
     */
    fun marshaller() = ResponseFieldMarshaller { writer ->
      writer.writeString(FIELDS[0], typename)
      writer.writeString(FIELDS[1], status.rawValue)
      writer.writeString(FIELDS[2], id)
      // amount goes through writeCustom with its custom type field so the scalar adapter can
      // encode it.
      writer.writeCustom(FIELDS[3] as ResponseField.CustomTypeField, amount)
      writer.writeString(FIELDS[4], transactionType.rawValue)
    }

    companion object {
      /**
       * The five entries line up with TerminalTransactionReader's reads; status and
       * transactionType are declared as enums and amount as the Decimal custom type.
       */
      val FIELDS = arrayOf<ResponseField>(
        ResponseField.forString("__typename", "__typename", null, false, emptyList()),
        ResponseField.forEnum("status", "status", null, false, emptyList()),
        ResponseField.forString("id", "id", null, false, emptyList()),
        ResponseField.forCustomType("amount", "amount", null, false, CustomType.Decimal, emptyList()),
        ResponseField.forEnum("transactionType", "transactionType", null, false, emptyList())
      )
    }

    override fun hashCode(): Int {
          var result = typename.hashCode()
          result = 31 * result + status.hashCode()
          result = 31 * result + id.hashCode()
          result = 31 * result + amount.hashCode()
          result = 31 * result + transactionType.hashCode()
          return result
        }

    override fun equals(other: Any?): Boolean {
          if (this === other) return true
          if (other !is TerminalTransaction) return false

          if (this.typename != other.typename) return false
          if (this.status != other.status) return false
          if (this.id != other.id) return false
          if (this.amount != other.amount) return false
          if (this.transactionType != other.transactionType) return false

          return true
        }

    override fun toString(): String {
          return "TerminalTransaction(__typename=$typename, status=$status, id=$id, amount=$amount, transactionType=$transactionType)"
        }
  }


  /**
   * Bill returned with the refund: integer id, a training mode flag and a Decimal gross total.
   */
  class Bill(
    val typename: String,
    val id: Int,
    val trainingMode: Boolean,
    val totalGross: Any,
  ) {
    fun marshaller() = ResponseFieldMarshaller { writer ->
      writer.writeString(FIELDS[0], typename)
      writer.writeInt(FIELDS[1], id)
      writer.writeBoolean(FIELDS[2], trainingMode)
      writer.writeCustom(FIELDS[3] as ResponseField.CustomTypeField, totalGross)
    }

    companion object {
      val FIELDS = arrayOf<ResponseField>(
        ResponseField.forString("__typename", "__typename", null, false, emptyList()),
        ResponseField.forInt("id", "id", null, false, emptyList()),
        ResponseField.forBoolean("trainingMode", "trainingMode", null, false, emptyList()),
        ResponseField.forCustomType("totalGross", "totalGross", null, false, CustomType.Decimal, emptyList())
      )
    }

    override fun hashCode(): Int {
          var result = typename.hashCode()
          result = 31 * result + id.hashCode()
          // The flag adds 1 or 0; for example a true flag after a running value of 10 gives 31 *
          // 10 + 1 = 311.
          result = 31 * result + (if (trainingMode) 1 else 0)
          result = 31 * result + totalGross.hashCode()
          return result
        }

    override fun equals(other: Any?): Boolean {
          if (this === other) return true
          if (other !is Bill) return false

          if (this.typename != other.typename) return false
          if (this.id != other.id) return false
          if (this.trainingMode != other.trainingMode) return false
          if (this.totalGross != other.totalGross) return false

          return true
        }

    override fun toString(): String {
          return "Bill(__typename=$typename, id=$id, trainingMode=$trainingMode, totalGross=$totalGross)"
        }
  }


  /**
   * Root of the response; terminalTransactionRefundSuccess is required, so the mapper throws when
   * it is null.
   */
  class Data(
    val terminalTransactionRefundSuccess: TerminalTransactionRefundSuccess,
  ) : Operation.Data {
    override fun marshaller() = ResponseFieldMarshaller { writer ->
      writer.writeObject(FIELDS[0], terminalTransactionRefundSuccess.marshaller())
    }

    companion object {
      /**
       * The argument map ties the field's input argument to the operation variable named input,
       * the same key valueMap uses.
       */
      val FIELDS = arrayOf(
        ResponseField.forObject("terminalTransactionRefundSuccess", "terminalTransactionRefundSuccess",
            mapOf<String, Any>("input" to mapOf("kind" to "Variable", "variableName" to "input")), false,
            emptyList())
      )
    }

    override fun hashCode(): Int {
            return terminalTransactionRefundSuccess.hashCode()
          }

    override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Data) return false

            if (this.terminalTransactionRefundSuccess != other.terminalTransactionRefundSuccess) return false

            return true
          }

    override fun toString(): String {
            return "Data(terminalTransactionRefundSuccess=$terminalTransactionRefundSuccess)"
          }
  }


  /**
   * Returns the minified query text built once in the companion.
   */
  override fun queryDocument() = RefundTransactionMutation.Companion.QUERY_DOCUMENT

/**
 * Fixed id string for this operation; the request composer sends it as the persisted query hash
 * when autoPersistQueries is set.
 */
override fun operationId(): String = "dc15f234623251d8a34b89862c38b6d3f75b760a5eaecffbb16a57babe222173"

override fun name() : OperationName = RefundTransactionMutation.Companion.OPERATION_NAME

  
  override fun variables() = variables
  

  
  /**
   * Data serves as both the parsed and the wrapped type, so wrapping passes it through unchanged,
   * null included.
   */
  override fun wrapData(data: RefundTransactionMutation.Data?): RefundTransactionMutation.Data? = data
  

  
  override fun responseFieldMapper(): ResponseFieldMapper<RefundTransactionMutation.Data> = RefundTransactionMutation.RefundTransactionResponseMapper()


  /**
   * Delegates to OperationRequestBodyComposer; the two flags choose whether the persisted-query id
   * and the query text go into the body.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)


  /**
   * Equality looks only at input; the variables object is derived from it.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is RefundTransactionMutation) return false

    if (this.input != other.input) return false

    return true
  }

  override fun hashCode(): Int {
    return input.hashCode()
  }

  override fun toString(): String {
    return "RefundTransactionMutation(input=$input)"
  }
  

  /**
   * Reads the root field with RefundSuccessReader; a null terminalTransactionRefundSuccess makes
   * !! throw instead of yielding Data.
   */
  class RefundTransactionResponseMapper() : ResponseFieldMapper<RefundTransactionMutation.Data> {
      override fun map(reader: ResponseReader) = RefundTransactionMutation.Data(
        terminalTransactionRefundSuccess = reader.readObject(RefundTransactionMutation.Data.FIELDS[0], RefundSuccessReader)!!
      )
  }

  /**
   * Writes the input variable as an object under the key input, using the input's own marshaller.
   */
  class RefundTransactionVariablesMarshaller(private val mutation: RefundTransactionMutation) : InputFieldMarshaller {
      override fun marshal(writer: InputFieldWriter) {
        writer.writeObject("input", mutation.input.marshaller())
      }
  }

  companion object {
        /**
         * Name reported for the operation, the same as the mutation name in QUERY_DOCUMENT.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
          override fun name() = "refundTransaction"
        }

        /**
         * trimMargin drops the leading bars and QueryDocumentMinifier then shrinks the whitespace;
         * each dollar sign is written as a template expression because a bare dollar would start a
         * Kotlin string template.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
    |mutation refundTransaction(${"$"}input : TerminalTransactionRefundSuccessInput!) {
    |  terminalTransactionRefundSuccess(input:${"$"}input) {
    |    __typename
    |    terminalTransactionId
    |    terminalTransaction {
    |      __typename
    |      status
    |      id
    |      amount
    |      transactionType
    |    }
    |    bill {
    |      __typename
    |      id
    |      trainingMode
    |      totalGross
    |    }
    |  }
    |}
    """.trimMargin()
        )    }

  }
