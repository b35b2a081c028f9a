/*
 * Builds the GraphQL input that reports a failed terminal transaction from two required strings,
 * the transaction id and the provider error code.
 */
package printer.delegation

import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

data class TerminalTransactionFailureInput(
  val terminalTransactionId: String,
  val providerErrorCode: String

): InputType {
  override fun marshaller() = InputFieldMarshaller { writer ->
    writer.run {
      writeString("terminalTransactionId", terminalTransactionId)
      writeString("providerErrorCode", providerErrorCode)
    }
  }
}
