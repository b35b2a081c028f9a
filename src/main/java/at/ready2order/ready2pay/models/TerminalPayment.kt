package at.ready2order.ready2pay.models

/**
 * A payment as the terminal reported it. Amounts are in cents; authorizationResult holds the
 * provider's raw result data as JSON.
 */
data class TerminalPayment(
    val resultCode: String? = null,
    val transactionType: String? = null,
    val paymentType: String? = null,
    val cardHolderVerificationMethod: String? = null,
    val requiresSignature: Boolean = false,
    val signature: String? = null,
    val authorizationResult: String? = null,
    val merchantReceipt: String? = null,
    val customerReceipt: String? = null,
    val transactionId: String? = null,
    val sequenceNumber: String? = null,
    val cardType: String? = null,
    val traceNumber: String? = null,
    val pan: String? = null,
    val expiryDate: String? = null,
    val cardName: String? = null,
    val terminalId: String? = null,
    val aid: String? = null,
    val receiptNumber: String? = null,
    val turnoverNumber: String? = null,
    val vuNumber: String? = null,
    val additionalText: String? = null,
    val responseText: String? = null,
    val currencyCode: String? = null,
    val amount: Long = 0L,
    val providerType: Int = 0,
    val os: String? = null,
    val osVersion: String? = null,
    val appVersionName: String? = null,
    val appVersionCode: Int = 0
)
