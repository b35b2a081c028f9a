/*
 * Exception for unsupported models; its internal constructors take a message and an optional error
 * code.
 */
package com.starmicronics.stario10

class StarIO10UnsupportedModelException : StarIO10Exception {

    internal constructor(message: String) : super(message = message)

    internal constructor(message: String, errorCode: StarIO10ErrorCode) :
        super(message = message, errorCode = errorCode)
}
