package printer.delegation

import api.InputType
import serialization.InputSerializer

/**
 * Reports a failed terminal transaction by its id and the provider's error code.
 */
data class TerminalTransactionFailureInput(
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
