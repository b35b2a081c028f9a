package app.graphql.refund

import app.graphql.refund.RefundFailureTransactionMutation.TerminalTransactionRefundFailure
import j6.k_2

object TerminalTransactionRefundFailureMapper : (k_2) -> TerminalTransactionRefundFailure {
  override fun invoke(reader: k_2): TerminalTransactionRefundFailure {
    // Values are read by index into FIELDS, so reordering that array changes which value lands in
    // each property. Every field is required, hence !!.
    return TerminalTransactionRefundFailure(
      __typename = reader.b(TerminalTransactionRefundFailure.FIELDS[0])!!,
      terminalTransactionId = reader.b(TerminalTransactionRefundFailure.FIELDS[1])!!,
      terminalTransaction = reader.f(TerminalTransactionRefundFailure.FIELDS[2], RefundBillFieldsMapper)!!
    )
  }
}
