package app.graphql.refund

import app.graphql.refund.RefundFailureTransactionMutation.Data
import j6.j_2
import w6.a_2

class DataMapper : j_2<Data> {
  override fun a(reader: a_2): Data {
    // This field is declared non-null, so a missing value fails here with a NullPointerException.
    val terminalTransactionRefundFailure = reader.f(Data.FIELDS[0], TerminalTransactionRefundFailureMapper)!!

    return Data(
      terminalTransactionRefundFailure = terminalTransactionRefundFailure
    )
  }
}
