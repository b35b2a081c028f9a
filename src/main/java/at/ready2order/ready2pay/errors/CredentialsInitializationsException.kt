/*
 * Error code -8 with a fixed message; keeps the given cause, which may be null.
 */
package at.ready2order.ready2pay.errors

class CredentialsInitializationsException(
    cause: Throwable?
) : TransactionException(-8, "Failed to initialize terminal credentials.", cause)
