/*
 * Serializes one payment terminal transaction as a GraphQL input object through Apollo's
 * InputFieldMarshaller. The marshaller writes the three required fields unconditionally, then
 * writes each Input-wrapped field only when it is defined, so an absent field is left out of the
 * object rather than sent as null. The success and refund success inputs nest this object by
 * passing its marshaller to writeObject.
 */
package printer.delegation

import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.internal.InputFieldMarshaller

/**
 * Payment terminal data for one transaction. The terminal provider id, card name and amount are required;
 * every other field is optional.
 */
data class TerminalTransactionDataInput(
  val terminalProviderId: Int,
  val cardName: String,
  val amount: Double,
  val merchantReceipt: Input<String>,
  val customerReceipt: Input<String>,
  val aid: Input<String>,
  val cardHolderVerificationMethod: Input<String>,
  val expiryDate: Input<String>,
  val pan: Input<String>,
  val traceNumber: Input<String>,
  val additionalText: Input<String>,
  val currencyCode: Input<String>,
  val receiptNumber: Input<String>,
  val rawResponse: Input<String>

) : InputType {
  /**
   * Returns a new marshaller on each call, and the properties are read only when the writer runs
   * the lambda.
   */
  override fun marshaller() = InputFieldMarshaller { writer ->
    writer.run {
      writeInt("terminalProviderId", terminalProviderId)
      writeString("cardName", cardName)
      writeDouble("amount", amount)
      // The check is on defined, not on the value: a defined Input holding null is still written
      // as an explicit null, while an absent one writes nothing.
      if (merchantReceipt.defined) {
        writeString("merchantReceipt", merchantReceipt.value)
      }
      if (customerReceipt.defined) {
        writeString("customerReceipt", customerReceipt.value)
      }
      if (aid.defined) {
        writeString("aid", aid.value)
      }
      if (cardHolderVerificationMethod.defined) {
        writeString("cardHolderVerificationMethod", cardHolderVerificationMethod.value)
      }
      if (expiryDate.defined) {
        writeString("expiryDate", expiryDate.value)
      }
      if (pan.defined) {
        writeString("pan", pan.value)
      }
      if (traceNumber.defined) {
        writeString("traceNumber", traceNumber.value)
      }
      if (additionalText.defined) {
        writeString("additionalText", additionalText.value)
      }
      if (currencyCode.defined) {
        writeString("currencyCode", currencyCode.value)
      }
      if (receiptNumber.defined) {
        writeString("receiptNumber", receiptNumber.value)
      }
      if (rawResponse.defined) {
        writeString("rawResponse", rawResponse.value)
      }
    }
  }
}
