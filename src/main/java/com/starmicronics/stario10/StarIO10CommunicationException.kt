/*
 * Exception for communication failures; without an explicit code its errorCode stays None.
 */
package com.starmicronics.stario10

class StarIO10CommunicationException : StarIO10Exception {

    internal constructor(message: String) : super(message = message)

    internal constructor(message: String, errorCode: StarIO10ErrorCode) :
        super(message = message, errorCode = errorCode)
}
