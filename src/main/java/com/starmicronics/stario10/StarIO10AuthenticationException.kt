/*
 * Exception for authentication failures; its constructors are internal, so only this module
 * creates it.
 */
package com.starmicronics.stario10

class StarIO10AuthenticationException : StarIO10Exception {

    internal constructor(message: String) : super(message = message)

    internal constructor(message: String, errorCode: StarIO10ErrorCode) :
        super(message = message, errorCode = errorCode)
}
