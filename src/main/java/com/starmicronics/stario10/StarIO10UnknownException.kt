/*
 * Exception for unclassified failures, optionally carrying a StarIO10ErrorCode with its message.
 */
package com.starmicronics.stario10

class StarIO10UnknownException : StarIO10Exception {

    internal constructor(message: String) : super(message = message)

    internal constructor(message: String, errorCode: StarIO10ErrorCode) :
        super(message = message, errorCode = errorCode)
}
