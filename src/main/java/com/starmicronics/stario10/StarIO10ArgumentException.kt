/*
 * Exception for invalid arguments, such as an empty interface list, optionally carrying an error
 * code.
 */
package com.starmicronics.stario10

class StarIO10ArgumentException : StarIO10Exception {

    internal constructor(message: String) : super(message = message)

    internal constructor(message: String, errorCode: StarIO10ErrorCode) :
        super(message = message, errorCode = errorCode)
}
