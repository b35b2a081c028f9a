package printer.delegation

import api.InputType
import serialization.InputSerializer

/**
 * A successful refund. It carries its refund type and the full terminal data.
 */
data class TerminalTransactionRefundSuccessInput(
  val terminalTransactionId: String,
  val type: RefundType,
  val terminalTransactionDataInput: TerminalTransactionDataInput

): InputType {
  override fun serialize() = InputSerializer { writer ->
    writer.run {
      writeString("terminalTransactionId", terminalTransactionId)
      // Writes the refund type's name property rather than the enum constant.
      writeString("type", type.refundTypeName)
      // The terminal data is nested as an object, not flattened.
      writeObject("terminalTransactionDataInput", terminalTransactionDataInput.serialize())
    }
  }
}
