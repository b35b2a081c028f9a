package app.graphql.refund

import app.printer.result.ByteUtils
import h6.l
import h6.m_2
import h6.n_2
import h6.q_2
import h6.s_2
import printer.delegation.TerminalTransactionRefundFailureInput

/**
 * GraphQL mutation `refundFailureTransaction`.
 *
 * @property input variables of the mutation
 */
data class RefundFailureTransactionMutation(
  val input: TerminalTransactionRefundFailureInput
) : l<RefundFailureTransactionMutation.Data, RefundFailureTransactionMutation.Data, m_2.b_2> {

  /**
   * c() returns OPERATION_ID and b() returns QUERY_DOCUMENT, and e() sends both, so the two must
   * describe the same operation.
   */
  override fun c(): String = OPERATION_ID

  override fun b() = QUERY_DOCUMENT

  /**
   * The parsed Data is returned unchanged, so the parsed type and the result type are the same.
   */
  override fun d(
    data: Data?
  ) = data

  override fun name() = OPERATION_NAME

  @JvmField
  @Transient
  val variables: m_2.b_2 = object : m_2.b_2() {

    override fun b() = VariablesMarshaller(this@RefundFailureTransactionMutation)

    // The key "input" must match the $input variable that QUERY_DOCUMENT declares.
    override fun c() = mutableMapOf<String, Any?>().apply {
        put("input", input)
      }
  }

  override fun f(): m_2.b_2 = variables

  override fun a() = DataMapper()

  override fun e(autoPersistedQuery: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: s_2): hf.h_2 =
      ByteUtils.composeRequestBody(this, scalarTypeAdapters, autoPersistedQuery, withQueryDocument)

  companion object {
    const val OPERATION_ID = "f0f764de35ec7408953bb10dff8d43776a57dc0fc436874967c44fac12c22719"

    // trimMargin removes everything up to and including each leading '|', so only the GraphQL
    // text's own indentation is left.
    val QUERY_DOCUMENT: String = androidx.activity.q_2.t0("""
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

    val OPERATION_NAME = object : n_2 {
      override fun name() = "refundFailureTransaction"
    }
  }

  /**
   * Represent the entire data from the query mapped
   *
   * @property terminalTransactionRefundFailure result of the mutation
   */
  data class Data(val terminalTransactionRefundFailure: TerminalTransactionRefundFailure) : m_2.a_2 {

    companion object {
      /**
       * The field is declared non-null (false), which is why DataMapper reads it with !!. Its
       * argument input is bound to the $input variable.
       */
      val FIELDS: Array<q_2> = arrayOf(
        q_2(
          7, "terminalTransactionRefundFailure", "terminalTransactionRefundFailure",
          mapOf("input" to mapOf(
            Pair("kind", "Variable"),
            Pair("variableName", "input")
          )), false, xa.v_2.a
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

    companion object {
      /**
       * Order matters: TerminalTransactionRefundFailureMapper reads these fields by index 0, 1 and
       * 2.
       */
      val FIELDS: Array<q_2> = arrayOf(
        q_2.b_2.g("__typename", "__typename", false),
        q_2.b_2.g("terminalTransactionId", "terminalTransactionId", false),
        q_2.b_2.f("terminalTransaction", "terminalTransaction", false)
      )
    }
  }

  data class TerminalTransaction(
    val __typename: String,
    val status: Int,
    val id: String,
    val amount: Any,
    val transactionType: Int,
    val result: Int
  ) {

    companion object {
      /**
       * amount is declared as a custom scalar, which is why the Kotlin property is typed Any.
       */
      val FIELDS: Array<q_2> = arrayOf(
        q_2.b_2.g("__typename", "__typename", false),
        q_2.b_2.b("status", "status", false),
        q_2.b_2.g("id", "id", false),
        q_2.d("amount", "amount", xa.v_2.a, xa.w_2.a),
        q_2.b_2.b("transactionType", "transactionType", false),
        q_2.b_2.b("result", "result", true)
      )
    }
  }
}
