/*
 * Names the interface through which a spool job reached the printer.
 */
package com.starmicronics.stario10

enum class SpoolJobReceivedInterface {
    Unknown,
    UsbPrinterClass,
    UsbAOA,
    UsbiAP,
    Bluetooth,
    Lan,
    CloudPRNT,
    WebPRNT,
    SMCS
}
