package com.starmicronics.stario10

/**
 * Thrown when the printer cannot print; status may carry the printer's last status.
 */
class StarIO10UnprintableException : StarIO10Exception {
    /**
     * Get last status on the error.
     */
    var status: StarPrinterStatus? = null
        /**
         * Null when constructed without a status.
         */
        internal set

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
     */
    internal constructor(
        message: String,
        errorCode: StarIO10ErrorCode = StarIO10ErrorCode.None,
        status: StarPrinterStatus? = null,
    ) : super(message = message, errorCode = errorCode) {
        this.status = status
    }
}
