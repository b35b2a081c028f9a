package app.graphql.refund

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Builds the terminal transaction from a refund-failure response, reading FIELDS strictly by index
 * so the array order must match the constructor mapping here.
 */
object RefundBillFieldsMapper : Function1<ResponseReader, RefundFailureTransactionMutation.TerminalTransaction> {
  override fun invoke(reader: ResponseReader): RefundFailureTransactionMutation.TerminalTransaction {
    val field0 = RefundFailureTransactionMutation.TerminalTransaction.FIELDS[0]
    // Every !! read throws on a null field; only the result field at index 5 may be absent.
    val field0Value = reader.readString(field0)!!

    val field1 = RefundFailureTransactionMutation.TerminalTransaction.FIELDS[1]
    val field1Value = reader.readString(field1)!!


    // Resolve the status constant from its name; unknown names fall back to UNKNOWN__
    val status = TerminalTransactionStatus.safeValueOf(field1Value)

    val field2 = RefundFailureTransactionMutation.TerminalTransaction.FIELDS[2]
    val field2Value = reader.readString(field2)!!

    val field3 = RefundFailureTransactionMutation.TerminalTransaction.FIELDS[3]
    // The amount comes back as whatever the registered Decimal adapter yields, so it stays untyped
    // as Any.
    val field3Value = reader.readCustomType<Any>(field3 as ResponseField.CustomTypeField)!!

    val field4 = RefundFailureTransactionMutation.TerminalTransaction.FIELDS[4]
    val field4Value = reader.readString(field4)!!

    // Resolve the transaction type constant from its name; unknown names fall back to UNKNOWN__
    val transactionType = TerminalTransactionType.safeValueOf(field4Value)

    val field5 = RefundFailureTransactionMutation.TerminalTransaction.FIELDS[5]
    // Read without !!, so a null result is allowed and mapped below instead of failing.
    val field5Value = reader.readString(field5)

    // A missing result stays null; unknown names fall back to UNKNOWN__
    val resultCode = field5Value?.let { TerminalTransactionResult.safeValueOf(it) }

    return RefundFailureTransactionMutation.TerminalTransaction(
        __typename = field0Value,
        status = status,
        id = field2Value,
        amount = field3Value,
        transactionType = transactionType,
        result = resultCode,
    )
  }
}
