package com.starmicronics.stario10

/**
 * Exception that is thrown by library functions.
 *
 * @param message the detail message string.
 */
open class StarIO10Exception : Exception {

    /**
     * Stays None unless a constructor taking an error code sets it; only library code can change
     * it.
     */
    var errorCode: StarIO10ErrorCode = StarIO10ErrorCode.None
        internal set

    /**
     * Constructs StarIO10Exception.
     *
     * @param message the detail message string
     */
    internal constructor(message: String) : super(message)

    /**
     * Constructs StarIO10Exception.
     *
     * @param message the detail message string
     * @param errorCode must be one of the value from [StarIO10ErrorCode]
     */
    internal constructor(message: String, errorCode: StarIO10ErrorCode) : this(message = message) {
        this.errorCode = errorCode
    }

    override fun toString(): String {
        // Appends the code name, for example "...: message errorCode: None".
        return String.format("%s errorCode: %s", super.toString(), errorCode.name)
    }
}
