/*
 * Rebuilds RefundTransactionMutation.TerminalTransaction from a response by reading its five
 * FIELDS in order and turning the status and transaction type strings into enum constants. It is
 * the inverse of that class's marshaller, which writes the same constants back out through
 * rawValue.
 */
package app.graphql.refund

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseReader

object TerminalTransactionReader : Function1<ResponseReader, RefundTransactionMutation.TerminalTransaction> {
    override fun invoke(reader: ResponseReader): RefundTransactionMutation.TerminalTransaction {
        val field0 = RefundTransactionMutation.TerminalTransaction.FIELDS[0]
        val field0Value = reader.readString(field0)!!

        val field1 = RefundTransactionMutation.TerminalTransaction.FIELDS[1]
        // status is declared with forEnum but read as a plain string, which safeValueOf then
        // resolves.
        val field1Value = reader.readString(field1)!!

        // Unknown status names fall back to UNKNOWN__
        val status = TerminalTransactionStatus.safeValueOf(field1Value)

        val field2 = RefundTransactionMutation.TerminalTransaction.FIELDS[2]
        val field2Value = reader.readString(field2)!!

        val field3 = RefundTransactionMutation.TerminalTransaction.FIELDS[3]
        // The amount stays typed as Any; its concrete type comes from the adapter registered for
        // the custom scalar.
        val field3Value = reader.readCustomType<Any>(field3 as ResponseField.CustomTypeField)!!

        val field4 = RefundTransactionMutation.TerminalTransaction.FIELDS[4]
        val field4Value = reader.readString(field4)!!

        // Unknown transaction type names fall back to UNKNOWN__
        val transactionType = TerminalTransactionType.safeValueOf(field4Value)

        return RefundTransactionMutation.TerminalTransaction(
            typename = field0Value,
            status = status,
            id = field2Value,
            amount = field3Value,
            transactionType = transactionType
        )
    }
}
