package at.ready2order.cashdrawer

/**
 * Sealed, so every subclass must be declared in this package and module.
 */
sealed class CashDrawerException(message: String) : Exception(message)
