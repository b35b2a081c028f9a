/*
 * Positive error code 1998 with a fixed message, one below the 1999 used for the provider.
 */
package at.ready2order.ready2pay.errors

class TerminalJobNotInitializedException : TransactionException(
    errorCode = 1998,
    message = "TerminalJob has not been initialized yet."
)
