/*
 * Reads the refund success payload: two strings first, then the nested terminal transaction and
 * bill, each handed to its own reader object through readObject, mirroring the shape of the
 * refundTransaction query document.
 */
package app.graphql.refund

import com.apollographql.apollo.api.internal.ResponseReader

object RefundSuccessReader : Function1<ResponseReader, RefundTransactionMutation.TerminalTransactionRefundSuccess> {
    override fun invoke(reader: ResponseReader): RefundTransactionMutation.TerminalTransactionRefundSuccess {
        val field0 = RefundTransactionMutation.TerminalTransactionRefundSuccess.FIELDS[0]
        val field0Value = reader.readString(field0)!!

        val field1 = RefundTransactionMutation.TerminalTransactionRefundSuccess.FIELDS[1]
        val field1Value = reader.readString(field1)!!

        val field2 = RefundTransactionMutation.TerminalTransactionRefundSuccess.FIELDS[2]
        // readObject passes TerminalTransactionReader a reader for the nested object; a null
        // transaction or bill throws, since both are declared non-null in FIELDS.
        val field2Value = reader.readObject(field2, TerminalTransactionReader)!!

        val field3 = RefundTransactionMutation.TerminalTransactionRefundSuccess.FIELDS[3]
        val field3Value = reader.readObject(field3, BillReader)!!

        return RefundTransactionMutation.TerminalTransactionRefundSuccess(
            typename = field0Value,
            terminalTransactionId = field1Value,
            terminalTransaction = field2Value,
            bill = field3Value
        )
    }
}
