/*
 * Exception for a target that is not found, optionally carrying a StarIO10ErrorCode.
 */
package com.starmicronics.stario10

class StarIO10NotFoundException : StarIO10Exception {

    internal constructor(message: String) : super(message = message)

    internal constructor(message: String, errorCode: StarIO10ErrorCode) :
        super(message = message, errorCode = errorCode)
}
