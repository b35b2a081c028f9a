package com.starmicronics.stario10

/**
 * Thrown when the host device is in a state that does not allow the operation.
 */
class StarIO10IllegalHostDeviceStateException : StarIO10Exception {

    /**
     * Constructs StarIO10Exception.
     *
     * @param message the detail message string
     */
    internal constructor(message: String) : super(message = message)

    /**
     * Constructs StarIO10Exception.
     *
     * @param message the detail message string
     * @param errorCode must be one of the value from [StarIO10ErrorCode]
     */
    internal constructor(message: String, errorCode: StarIO10ErrorCode) : super(
        message = message,
        errorCode = errorCode,
    )
}
