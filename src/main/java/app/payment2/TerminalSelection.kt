/*
 * Either the payment provider is unknown, or one given provider is specified.
 */
package app.payment2

import payment.PaymentProvider

sealed class TerminalSelection {
    object Unknown : TerminalSelection()
    class Specified(val providerIdentifier: PaymentProvider) : TerminalSelection()
}
