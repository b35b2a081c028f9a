package printer.delegation

import api.InputType
import serialization.InputSerializer

/**
 * Reports a failed refund with the same two fields as a failed transaction.
 */
data class TerminalTransactionRefundFailureInput(
  val terminalTransactionId: String,
  val providerErrorCode: String

): InputType {
  /**
   * Both fields are required and are always written.
   */
  override fun serialize() = InputSerializer { writer ->
    writer.run {
      writeString("terminalTransactionId", terminalTransactionId)
      writeString("providerErrorCode", providerErrorCode)
    }
  }
}
