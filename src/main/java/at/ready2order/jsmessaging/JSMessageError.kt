/*
 * Base exception for JS messages that carries a numeric error code.
 */
package at.ready2order.jsmessaging

abstract class JSMessageError(message: String, cause: Throwable? = null, val errorCode: Int) :
    Exception(message, cause)
