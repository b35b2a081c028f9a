/*
 * Exception for bad responses; an optional StarIO10ErrorCode is stored alongside the message.
 */
package com.starmicronics.stario10

class StarIO10BadResponseException : StarIO10Exception {

    internal constructor(message: String) : super(message = message)

    internal constructor(message: String, errorCode: StarIO10ErrorCode) :
        super(message = message, errorCode = errorCode)
}
