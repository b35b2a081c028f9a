/*
 * Error codes with fixed integer values grouped by category: each group starts at a multiple of
 * 1000 and numbers its entries upward from there, so DeviceHasError is 1000 and PrintingTimeout
 * 1002.
 */
package com.starmicronics.stario10

enum class StarIO10ErrorCode(val value: Int) {

    /**
     * None, 0, is the errorCode an exception keeps when it is built without a code.
     */
    None(0),

    // - Printer Error -
    DeviceHasError(1000),
    PrinterHoldingPaper(1001),
    PrintingTimeout(1002),

    // - Communication Error -
    BluetoothUnavailable(2000),
    NetworkUnavailable(2001),
    UsbUnavailable(2002),

    // - Spooler Error -
    SpoolerIsDisabled(3000),
    SpoolerBufferIsNotEnough(3001),
    SpoolerJobIdNotExists(3002),

    // - Authentication Error -
    InvalidPassword(4000),
    NeedToChangePassword(4001),

    // - JSON Error -
    JsonFormatError(5000),

    // - StarConfiguration Error -
    StarConfigurationFormatError(6000),
    StarConfigurationParameterError(6001),
    StarConfigurationSpecifiedFileError(6002),
}
