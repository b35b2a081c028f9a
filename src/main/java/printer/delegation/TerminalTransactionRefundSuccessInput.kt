/*
 * Builds the GraphQL input for a successful refund from the transaction id, the refund type and
 * the full terminal data as a nested object.
 */
package printer.delegation

import com.apollographql.apollo.api.InputType
import inputs.TransactionRefundType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

data class TerminalTransactionRefundSuccessInput(
  val terminalTransactionId: String,
  val type: TransactionRefundType,
  val terminalTransactionDataInput: TerminalTransactionDataInput

): InputType {
  override fun marshaller() = InputFieldMarshaller { writer ->
    writer.run {
      writeString("terminalTransactionId", terminalTransactionId)
      // The enum is sent as its refundTypeName string.
      writeString("type", type.refundTypeName)
      writeObject("terminalTransactionDataInput", terminalTransactionDataInput.marshaller())
    }
  }
}
