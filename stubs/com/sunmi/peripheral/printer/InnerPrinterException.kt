// Stand-in for the Sunmi printer library's InnerPrinterException (com.sunmi.peripheral.printer): only the members the app calls.
package com.sunmi.peripheral.printer

class InnerPrinterException(message: String) : Exception(message)
