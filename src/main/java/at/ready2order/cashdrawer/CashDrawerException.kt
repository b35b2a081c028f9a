package at.ready2order.cashdrawer

/**
 * Base of the cash drawer failures; its subclasses are declared in this package.
 */
abstract class CashDrawerException(message: String, cause: Throwable? = null) : Exception(message, cause)
