/*
 * Describes one payment job sent to a terminal; the secondary constructor builds it from a
 * TransactionInfo.
 */
package at.ready2order.ready2pay.models

import payment.PaymentProvider
import payment.TransactionInfo
import payment.TransactionType

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TerminalJob(
    val identifier: PaymentProvider,
    val transactionType: TransactionType,
    val authorizationAttribute: String?,
    val secret: String?,
    val email: String?,
    val credentials: String?,
    val transactionId: String?,
    val referenceId: String?,
    val currency: String?,
    val value: Double
) {
    /**
     * Only the exact type "charge" gives AUTHORIZATION, and any other value becomes REFUND.
     * terminalPassword fills secret and terminalId fills credentials. authorizationAttribute and
     * email become empty strings, not null.
     */
    constructor(transactionInfo: TransactionInfo) : this(
        transactionInfo.provider,
        if (transactionInfo.type == "charge") TransactionType.AUTHORIZATION else TransactionType.REFUND,
        "",
        transactionInfo.terminalPassword,
        "",
        transactionInfo.terminalId,
        transactionInfo.transactionId,
        transactionInfo.referenceId,
        transactionInfo.currencyCode,
        transactionInfo.amount
    )
}
