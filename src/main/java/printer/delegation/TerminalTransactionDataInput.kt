package printer.delegation

import api.InputType
import api.Optional
import serialization.InputSerializer

/**
 * Payment terminal data for one transaction. The terminal type, card name and amount are required;
 * every other field is optional.
 */
data class TerminalTransactionDataInput(
  val terminalType: TerminalType,
  val cardName: String,
  val amount: Double,
  val merchantReceipt: Optional<String>,
  val customerReceipt: Optional<String>,
  val aid: Optional<String>,
  val cardHolderVerificationMethod: Optional<String>,
  val expiryDate: Optional<String>,
  val pan: Optional<String>,
  val traceNumber: Optional<String>,
  val additionalText: Optional<String>,
  val currencyCode: Optional<String>,
  val receiptNumber: Optional<String>,
  val rawResponse: Optional<String>

) : InputType {
  /**
   * Fields are written in declaration order, with the required fields first.
   */
  override fun serialize() = InputSerializer { writer ->
    writer.run {
      // Writes the provider name of the terminal type, not the enum constant name.
      writeString("terminalType", terminalType.toProviderName())
      writeString("cardName", cardName)
      // The amount is written without a field name
      writeDouble(amount)
      // An undefined optional is left out entirely rather than written as null, so readers must
      // treat absent keys as unset. The same rule applies to every check below.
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
