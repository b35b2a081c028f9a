/*
 * Builds the GraphQL input for a successful terminal transaction by pairing the transaction id
 * with the terminal data.
 */
package printer.delegation

import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

data class TerminalTransactionSuccessInput(
  val terminalTransactionId: String,
  val terminalTransactionDataInput: TerminalTransactionDataInput

): InputType {
  override fun marshaller() = InputFieldMarshaller { writer ->
    writer.run {
      writeString("terminalTransactionId", terminalTransactionId)
      // The nested data uses its own marshaller, so its undefined optional fields are also left
      // out of the sub-object.
      writeObject("terminalTransactionDataInput", terminalTransactionDataInput.marshaller())
    }
  }
}
